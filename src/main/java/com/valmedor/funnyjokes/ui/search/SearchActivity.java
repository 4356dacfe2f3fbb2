/*
 * Shows a joke list for a search query in a toolbar screen, with a banner ad below it. onCreate
 * reads the category and Screen from the intent or from saved state, and closes the screen if the
 * Screen is missing or its description is empty. It then sets up the toolbar and, on first
 * creation only, places a JokeFragment. The Screen's description doubles as the query: a submitted
 * search overwrites it and replaces the fragment. The fragment reports back through the listener
 * callbacks, which put the result count in the title or set the activity result to OK.
 */
package com.valmedor.funnyjokes.ui.search;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.core.ui.view.TextView;

import butterknife.BindView;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.analytics.AnalyticsTracker;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.ui.adapter.BaseActivity;
import com.valmedor.funnyjokes.ui.list.joke.JokeFragment;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SearchActivity extends BaseActivity implements
        JokeFragment.JokeFavoriteListener, JokeFragment.JokeCountListener, JokeFragment.JokeVoteListener, MaterialSearchView.OnQueryTextListener {
    /**
     * Keys shared by the launching intent's extras and the saved-state bundle, so both restore
     * paths read the same names.
     */
    public static final String ARG_CATEGORY = "SearchActivity.ARG_CATEGORY";
    public static final String ARG_SCREEN = "SearchActivity.ARG_SCREEN";
    private static final String ARG_SIZE = "SearchActivity.ARG_SIZE";

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.searchView)
    MaterialSearchView searchView;
    @BindView(R.id.layBanner)
    LinearLayout layBanner;

    private CategoryModel category = null;
    private Screen screen = null;
    /**
     * Number of jokes found; -1 means the count is not known yet and selects the title format
     * without a count.
     */
    private int resultSize;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        if (getIntent() == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_an_error_occured), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.search_activity);

        getAppComponent().getAdManager().init(this);
        searchView.setOnQueryTextListener(this);

        // A fresh start reads the intent; a recreation reads what onSaveInstanceState stored, with
        // -1 as the count if none was saved.
        if (b == null) {
            this.category = getIntent().getParcelableExtra(ARG_CATEGORY);
            this.screen = getIntent().getParcelableExtra(ARG_SCREEN);
            this.resultSize = -1;
        }
        else {
            this.category = b.getParcelable(ARG_CATEGORY);
            this.screen = b.getParcelable(ARG_SCREEN);
            this.resultSize = b.getInt(ARG_SIZE, -1);
        }

        // The description is the search text shown in the title and passed to the fragment, so
        // without it there is nothing to search and the activity closes.
        if(screen == null || TextUtils.isEmpty(screen.getDescription())) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_an_error_occured), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setupToolbar();
        registerAds();

        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on first creation.
        if (b == null) {
            showJokeList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.trackSearch(this);
        getAppComponent().getAdManager().showBanner(this, layBanner);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the banner container's child views as the activity goes away.
        layBanner.removeAllViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);

        b.putParcelable(ARG_CATEGORY, category);
        b.putParcelable(ARG_SCREEN, screen);
        b.putInt(ARG_SIZE, resultSize);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        searchView.setMenuItem(menu.findItem(R.id.action_search));

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The new query is written into the shared Screen before showJokeList builds a fragment
        // from it, and the same Screen object is what onSaveInstanceState stores.
        screen.setDescription(query);
        showJokeList();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }

    @Override
    public void onJokesLoaded(final Screen screen, final int resultSize) {
        // Example: a report of 12 results switches the title from title_search to
        // title_search_size, with 12 as its last argument.
        this.resultSize = resultSize;
        updateTitle();
    }

    @Override
    public void onJokeFavoriteChanged(JokeModel joke) {
        // Sets the result to OK so the activity that started this one can tell that a favourite or
        // vote changed.
        setResult(RESULT_OK);
    }

    @Override
    public void onJokeVoted(JokeModel joke, String vote) {
        setResult(RESULT_OK);
    }

    private void registerAds() {
        getAppComponent().getAdManager().register(this);
    }

    private void setupToolbar() {
        // Both the toolbar title and the action bar title are blanked so that only toolbarTitle
        // shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        updateTitle();
    }

    private void showJokeList() {
        getSupportFragmentManager().beginTransaction().replace(R.id.list, JokeFragment.newInstance(screen, category)).commit();

        updateTitle();
        AnalyticsTracker.trackSearchQuery(this, screen.getDescription());
    }

    /**
     * Picks the format by resultSize: below zero it uses the screen title and description only;
     * zero or more adds the count.
     */
    private void updateTitle() {
        if (resultSize < 0) {
            toolbarTitle.setText(getString(R.string.title_search, screen.getTitle(), screen.getDescription()));
        }
        else {
            toolbarTitle.setText(getString(R.string.title_search_size, screen.getTitle(), screen.getDescription(), resultSize));
        }
    }
}
