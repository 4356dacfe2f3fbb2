/*
 * Base for the app's activities. It binds views with ButterKnife once a layout is set, reports
 * each lifecycle step to the application component's activity lifecycle object, and handles the
 * menu actions that screens share. Subclasses build paged screens with showPages, which connects a
 * JokePagerAdapter to a ViewPager and a row of icon tabs. They start searches with openSearch,
 * which hands the query to SearchActivity as a Screen's description.
 */
package com.valmedor.funnyjokes.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.util.IntentUtils;

import butterknife.ButterKnife;

import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.analytics.AnalyticsTracker;
import com.valmedor.funnyjokes.component.AppComponent;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.ui.search.SearchActivity;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow super.setContentView, because the annotated views exist only after
        // the layout is inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is reported after super, while pause, stop and destroy below are reported before
        // super. The lifecycle object is therefore told once the activity is resumed, and before
        // each teardown step runs.
        getAppComponent().getActivityLifecycle().onResume(this);
    }

    @Override
    protected void onPause() {
        getAppComponent().getActivityLifecycle().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        getAppComponent().getActivityLifecycle().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getAppComponent().getActivityLifecycle().onDestroy(this);
        super.onDestroy();
    }

    public final AppComponent getAppComponent() {
        return MyApplication.getComponent(this);
    }

    /**
     * The menu actions that the search menu shares between screens: feedback, share, more apps.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_feedback) {
            startActivity(IntentUtils.sendFeedback(this));
            AnalyticsTracker.trackMenuRate(this);
            return true;
        }
        else if (id == R.id.action_share) {
            startActivity(IntentUtils.share(this, getString(R.string.app_name), getStoreUrl()));
            AnalyticsTracker.trackMenuShare(this);
            return true;
        }
        else if (id == R.id.action_more_apps) {
            // Shows the exit ad when one is ready and otherwise opens the store's developer page;
            // the action is tracked in both cases.
            if (getAppComponent().getAdManager().isExitAdReady(this)) {
                getAppComponent().getAdManager().showExitAd(this);
            }
            else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
            }

            AnalyticsTracker.trackMenuMoreApps(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the joke pages of the category (null for all) in the pager, with a row of icon tabs
     * that select them; the selected tab is drawn at full opacity.
     */
    protected JokePagerAdapter showPages(final ViewPager viewPager, final LinearLayout layTabs, CategoryModel category, List<Screen> pages) {
        final JokePagerAdapter adapter = new JokePagerAdapter(getSupportFragmentManager(), category);
        adapter.setPages(pages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < layTabs.getChildCount(); i++) {
                    // Every child is reset on each selection, so the tab at the selected position
                    // is opaque and all others are dimmed to half.
                    layTabs.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
                }
            }
        });
        for (final Screen page : pages) {
            ImageView tab = new ImageView(this);
            tab.setImageResource(page.getIconResId());
            tab.setContentDescription(page.getTitle());
            // Only the tab added while the row is still empty starts opaque, which matches the
            // pager's initial page 0.
            tab.setAlpha(layTabs.getChildCount() == 0 ? 1f : 0.5f);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from indexOfPage, which returns the first page whose type
                    // equals this page's type.
                    viewPager.setCurrentItem(adapter.indexOfPage(page));
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the row: with four
            // pages, each tab takes a quarter.
            layTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        return adapter;
    }

    /**
     * The app's page in the store, which the share action sends and the prompts open.
     */
    protected String getStoreUrl() {
        // The package name becomes the id parameter, so the link points at this app's own listing.
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    /**
     * Opens SearchActivity for the page, with the query as the page's description, within the
     * category (null for all).
     */
    protected void openSearch(Screen page, CategoryModel category, String query) {
        Intent intent = new Intent(this, SearchActivity.class);
        // Type and title are kept, but the query replaces the description. queryJokes turns that
        // description into a case-insensitive contains filter on the joke text.
        intent.putExtra(SearchActivity.ARG_SCREEN, new Screen(page.getType(), page.getTitle(), query));
        intent.putExtra(SearchActivity.ARG_CATEGORY, category);
        startActivity(intent);
    }
}
