/*
 * Hosts the main pager and routes what the pages report into the toolbar title. Each page's
 * fragment reports its count through the two listener methods, which store it in counts under the
 * page type and redraw the title. A page change also redraws the title and sends a tracking hit.
 * Ads follow the same order as on the category screen: init before the pages, register after them,
 * and the banner on every resume. Back goes through three steps: close the search box, show the
 * exit ad once, then leave.
 */
package com.valmedor.funnyjokes.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.Menu;
import android.widget.LinearLayout;

import app.core.ui.view.TextView;
import butterknife.BindView;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.analytics.AnalyticsTracker;
import com.valmedor.funnyjokes.data.repository.AppPreferences;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.ui.adapter.BaseActivity;
import com.valmedor.funnyjokes.ui.adapter.JokePagerAdapter;
import com.valmedor.funnyjokes.ui.list.category.CategoryFragment;
import com.valmedor.funnyjokes.ui.list.joke.JokeFragment;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages Categories, Fresh, Top, Random and Favourites with a row of icon tabs. The title shows the
 * current page and, once its list reported it, the page's count. The search box's text filters the
 * Categories page; a search submitted on another page opens SearchActivity. A start shows the
 * update prompt or the rate prompt when the remote settings call for one.
 */
public class MainActivity extends BaseActivity implements
        CategoryFragment.OnCategoryCountListener, JokeFragment.JokeCountListener, MaterialSearchView.OnQueryTextListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.layTabs)
    LinearLayout layTabs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.searchView)
    MaterialSearchView searchView;
    @BindView(R.id.layBanner)
    LinearLayout layBanner;

    private JokePagerAdapter adapter;
    /**
     * Counts reported by the lists, keyed by page type; a type without a count is left out of the
     * title.
     */
    private SparseIntArray counts = new SparseIntArray();
    /**
     * The exit ad shows on the first back only, so a second back leaves the app.
     */
    private boolean exitAdShown = false;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.main_activity);

        getAppComponent().getAdManager().init(this);
        searchView.setOnQueryTextListener(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }

        // Page types 0 to 4 are the keys that trackPage and counts use, so a new page type needs
        // its own case in trackPage to be tracked.
        List<Screen> pages = new ArrayList<>();
        pages.add(new Screen(0, getString(R.string.menu_categories)));
        pages.add(new Screen(1, getString(R.string.menu_fresh)));
        pages.add(new Screen(2, getString(R.string.menu_top)));
        pages.add(new Screen(3, getString(R.string.menu_random)));
        pages.add(new Screen(4, getString(R.string.menu_favorites)));
        // The category is null here, unlike on the category screen.
        adapter = showPages(viewPager, layTabs, null, pages);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
                trackPage(position);
            }
        });
        // Called once here because the listener fires only on page changes, not for the page shown
        // first.
        updateTitle();

        getAppComponent().getAdManager().register(this);
        // A null bundle means a fresh start, so a rotation or restore does not show the prompt
        // again.
        if (b == null) {
            showPrompt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tracked on every resume as well as on page changes, so coming back to the screen counts
        // as a view of the current page.
        trackPage(viewPager.getCurrentItem());
        getAppComponent().getAdManager().showBanner(this, layBanner);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        layBanner.removeAllViews();
    }

    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        else if (!exitAdShown && getAppComponent().getAdManager().isExitAdReady(this)) {
            exitAdShown = true;
            getAppComponent().getAdManager().showExitAd(this);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        return true;
    }

    /**
     * Searches the current page in SearchActivity. On the Categories page the text already
     * filters the list, and returning true keeps the search box and its filter open.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        Screen page = adapter.getPageAt(viewPager.getCurrentItem());
        if (page.getType() == 0) {
            return true;
        }
        openSearch(page, null, query);
        return false;
    }

    /**
     * The Categories page lists the categories whose names contain the text; an empty text, as
     * when the search box closes, shows them all.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        // Every CategoryFragment the fragment manager holds is told, so the filter reaches the
        // page whether or not it is on screen.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryFragment) {
                ((CategoryFragment) fragment).showPhrase(query, true);
            }
        }
        return false;
    }

    @Override
    public void onCategoryCount(int count) {
        // The Categories page always keeps its count under type 0.
        counts.put(0, count);
        updateTitle();
    }

    @Override
    public void onJokesLoaded(Screen screen, int jokeCount) {
        // A later report for the same type replaces the earlier count.
        counts.put(screen.getType(), jokeCount);
        updateTitle();
    }

    private void updateTitle() {
        Screen page = adapter.getPageAt(viewPager.getCurrentItem());
        // -1 stands for no count yet. For example, Top with 25 jokes shows the formatted title
        // with 25, while before its list reports it shows the plain title. A count of 0 is shown
        // as 0.
        int count = counts.get(page.getType(), -1);
        toolbarTitle.setText(count < 0 ? page.getTitle() : getString(R.string.title_page_count, page.getTitle(), count));
    }

    private void trackPage(int position) {
        Screen page = adapter.getPageAt(position);
        // Types outside 0 to 4 send no hit.
        switch (page.getType()) {
            case 0: AnalyticsTracker.trackCategories(this); break;
            case 1: AnalyticsTracker.trackFresh(this); break;
            case 2: AnalyticsTracker.trackTop(this); break;
            case 3: AnalyticsTracker.trackRandom(this); break;
            case 4: AnalyticsTracker.trackFavorite(this); break;
        }
    }

    /**
     * At most one prompt a start: the update prompt when a newer version is out and the settings
     * enable it, else the rate prompt once the rate thresholds are reached.
     */
    private void showPrompt() {
        final AppPreferences prefs = (AppPreferences) getAppComponent().getManager();
        // Both conditions must hold for the update prompt, and when they do, the rate prompt is
        // not considered on this start.
        if (!prefs.isAppUpdated() && prefs.isAppUpdateDialogEnabled()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.update_message)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openStorePage();
                            AnalyticsTracker.trackUpdateUpdate(MainActivity.this);
                        }
                    })
                    .setNegativeButton(R.string.later, null)
                    .show();
            // The show is tracked as soon as show() returns, not when the user answers.
            AnalyticsTracker.trackUpdateShow(this);
        }
        else if (prefs.shouldAskForRate()) {
            // Rate sets rate state 1 and Never 2, which keep the prompt away; Later changes nothing.
            DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // One listener serves all three buttons and tells them apart by which.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        prefs.setRateState(1);
                        openStorePage();
                        AnalyticsTracker.trackRateRate(MainActivity.this);
                    }
                    else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        prefs.setRateState(2);
                        AnalyticsTracker.trackRateNever(MainActivity.this);
                    }
                    else {
                        // Only the neutral Later button reaches this branch.
                        AnalyticsTracker.trackRateLater(MainActivity.this);
                    }
                }
            };
            new AlertDialog.Builder(this)
                    .setMessage(R.string.rate_message)
                    .setCancelable(prefs.isRateDialogCancelable())
                    .setPositiveButton(R.string.rate, onClick)
                    .setNeutralButton(R.string.later, onClick)
                    .setNegativeButton(R.string.never, onClick)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            AnalyticsTracker.trackRateDismiss(MainActivity.this);
                        }
                    })
                    .show();
            AnalyticsTracker.trackRateShow(this);
        }
    }

    private void openStorePage() {
        // getStoreUrl is inherited, not declared here, and the URL opens in whatever app handles
        // it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreUrl())));
    }
}
