/*
 * Shows one category, read from the intent under ARG_CATEGORY, as four pages of jokes with tabs
 * and a toolbar that carries its name. onCreate prepares ads before it builds the pages and
 * registers the activity afterwards, and onResume puts the banner into layBanner each time the
 * screen comes back. Back first closes an open search box, and Up simply finishes the activity.
 */
package com.valmedor.funnyjokes.ui.category;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.LinearLayout;

import app.core.ui.view.TextView;

import butterknife.BindView;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.ui.adapter.BaseActivity;
import com.valmedor.funnyjokes.ui.adapter.JokePagerAdapter;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Fresh, Top, Random and Favourites lists of one category, with icon tabs. A search opens
 * SearchActivity for the current page within the category.
 */
public class CategoryActivity extends BaseActivity implements MaterialSearchView.OnQueryTextListener {
    public static final String ARG_CATEGORY = "CategoryActivity.ARG_CATEGORY";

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

    private CategoryModel category;
    private JokePagerAdapter adapter;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.category_activity);

        // The category must be present, because its name is read below without a null check.
        category = getIntent().getParcelableExtra(ARG_CATEGORY);

        getAppComponent().getAdManager().init(this);
        searchView.setOnQueryTextListener(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbarTitle.setText(category.getName());

        List<Screen> pages = new ArrayList<>();
        // Types 1 to 4 match Screen's own icons. The Categories type 0 is left out, since this
        // screen is already inside a category.
        pages.add(new Screen(1, getString(R.string.menu_fresh)));
        pages.add(new Screen(2, getString(R.string.menu_top)));
        pages.add(new Screen(3, getString(R.string.menu_random)));
        pages.add(new Screen(4, getString(R.string.menu_favorites)));
        // The adapter is kept so that a search can find the current page.
        adapter = showPages(viewPager, layTabs, category, pages);

        // Runs after the pages exist, and after the init above has set up the chosen providers.
        getAppComponent().getAdManager().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        getAppComponent().getAdManager().showBanner(this, layBanner);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Takes the banner out of the container so the layout no longer holds it once the activity
        // is gone.
        layBanner.removeAllViews();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Returning true marks Up as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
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

    @Override
    public boolean onQueryTextSubmit(String query) {
        openSearch(adapter.getPageAt(viewPager.getCurrentItem()), category, query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Typing does nothing here; only a submit starts a search.
        return false;
    }
}
