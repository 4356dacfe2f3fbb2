/*
 * Robolectric tests for MainActivity, reached through the launch screen's started intent while a
 * local JokeServer runs. They cover the tabs and toolbar title, the search box on list pages and
 * on the Categories page, the menu actions and back, and the rate and update prompts shown at
 * start. The prompt tests start MainActivity again through startAgain and keep each controller in
 * restarts for tearDown. They also check the shown dialog and the analytics hits it sends.
 */
package com.valmedor.funnyjokes.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.TestSupport;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.ui.adapter.JokePagerAdapter;
import com.valmedor.funnyjokes.ui.search.SearchActivity;

import jokeserver.JokeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private JokeServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Holds the MainActivity instances made by startAgain; tearDown destroys them after the first
     * one.
     */
    private final List<ActivityController<MainActivity>> restarts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Intent next = shadowOf(TestSupport.launch().get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        for (ActivityController<MainActivity> restart : restarts) restart.pause().stop().destroy();
        server.stop();
    }

    private boolean titleIs(String title) {
        // Waits for the title rather than reading it once, and returns whether it ever matched.
        return TestSupport.pumpUntil(() -> title.equals(main.toolbarTitle.getText().toString()));
    }

    /** Five pages 0..4 with tabs; a tab selects its page and the title shows that page's count. */
    @Test
    public void tabsSelectPagesAndTitleShowsCount() {
        assertTrue(titleIs("Categories (4)"));
        assertEquals(5, main.layTabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            // Each page's screen type equals its position, and other tests rely on this when they
            // pick pages by number.
            assertEquals(i, ((JokePagerAdapter) main.viewPager.getAdapter()).getPageAt(i).getType());
        }
        main.layTabs.getChildAt(4).performClick();
        assertEquals(4, main.viewPager.getCurrentItem());
        // Favourites starts empty, so its count reads 0.
        assertTrue(titleIs("Favourites (0)"));
        main.layTabs.getChildAt(2).performClick();
        assertTrue(titleIs("Top (24)"));
        // The selected tab is fully opaque, and the others are drawn at half alpha.
        assertEquals(1f, main.layTabs.getChildAt(2).getAlpha(), 0f);
        assertEquals(0.5f, main.layTabs.getChildAt(4).getAlpha(), 0f);
    }

    /** A submitted query opens SearchActivity with the current page carrying the query. */
    @Test
    public void searchSubmitOpensSearchOfCurrentPage() {
        main.layTabs.getChildAt(1).performClick();
        // Search is opened through the toolbar menu, which has to be filled first, hence the wait.
        TestSupport.pumpUntil(() -> main.toolbar.getMenu().size() > 0);
        main.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertTrue(main.searchView.isSearchOpen());
        // The EditText is taken as the search view's first child.
        EditText input = (EditText) main.searchView.getChildAt(0);
        input.setText("cat");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // The query travels as the Screen's description, alongside the page's type and title.
        Screen screen = intent.getParcelableExtra(SearchActivity.ARG_SCREEN);
        assertEquals(1, screen.getType());
        assertEquals("Fresh", screen.getTitle());
        assertEquals("cat", screen.getDescription());
        // Submitting also closes the search box.
        assertFalse(main.searchView.isSearchOpen());
    }

    /** On the Categories page the search box filters the categories, submitting opens nothing, closing shows all. */
    @Test
    public void searchOnCategoriesPageFiltersCategories() {
        assertTrue(titleIs("Categories (4)"));
        TestSupport.pumpUntil(() -> main.toolbar.getMenu().size() > 0);
        main.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        EditText input = (EditText) main.searchView.getChildAt(0);
        // "oo" leaves Food and Work and School, so the count in the title drops from 4 to 2.
        input.setText("oo");
        assertTrue(titleIs("Categories (2)"));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.searchView.isSearchOpen());
        input.setText("xyz");
        assertTrue(titleIs("Categories (0)"));
        // Back closes the search, which clears the filter and brings back all four categories.
        main.onBackPressed();
        assertTrue(titleIs("Categories (4)"));
    }

    /** Feedback mails, share sends the store link, more apps opens the store; back closes the search, then the screen. */
    @Test
    public void menuActionsAndBack() {
        shadowOf(main).clickMenuItem(R.id.action_feedback);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto", intent.getData().getScheme());
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is a store link that ends in the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + main.getPackageName()));
        shadowOf(main).clickMenuItem(R.id.action_more_apps);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().contains("play.google.com/store/apps/developer"));
        TestSupport.pumpUntil(() -> main.toolbar.getMenu().size() > 0);
        main.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        // The first back closes the open search and keeps the activity; only the second back
        // finishes it.
        main.onBackPressed();
        assertFalse(main.searchView.isSearchOpen());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The newest rate or update prompt event sent to analytics. */
    private String lastPromptHit() {
        // Runs the main looper's queued work first, so that hits sent from click handlers are in
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(main).hits;
        // Scans back from the newest hit, skips other categories, and returns category and action
        // joined by a space, such as "Rate Show".
        for (int i = hits.size() - 1; ; i--) {
            String category = hits.get(i).get("category");
            if ("Rate".equals(category) || "Update".equals(category)) return category + " " + hits.get(i).get("action");
        }
    }

    private AlertDialog startAgain() {
        // Each call goes through the launch screen again and builds a new MainActivity from its
        // intent, which restarts keeps.
        restarts.add(Robolectric.buildActivity(MainActivity.class, shadowOf(TestSupport.launch().get()).getNextStartedActivity()).setup());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog from an earlier start, so a dialog that is no longer
        // showing counts as no prompt.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Once a rate threshold is reached a start shows the rate prompt; Never keeps it away on the next start. */
    @Test
    public void ratePromptUntilNever() {
        assertNull(ShadowDialog.getLatestDialog());
        // Three recorded favourites reach the rate threshold for the next start.
        for (int i = 0; i < 3; i++) TestSupport.prefs().recordFavorite();
        AlertDialog dialog = startAgain();
        assertEquals("Rate Show", lastPromptHit());
        // Neutral is Later, so the prompt comes back on the next start.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("Rate Later", lastPromptHit());
        dialog = startAgain();
        // Negative is Never, after which startAgain finds no dialog showing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Rate Never", lastPromptHit());
        assertNull(startAgain());
    }

    /** A start shows the update prompt when the server's latest version is newer than the app's, not when it is the same. */
    @Test
    public void updatePromptWhenNewerVersion() {
        // Before the server reports a newer version, a start shows no prompt.
        assertNull(startAgain());
        server.setLatestVersion("1.1");
        AlertDialog dialog = startAgain();
        assertEquals("A newer version of the app is out.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Update Show", lastPromptHit());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Update Update", lastPromptHit());
        // restarts.get(1) is the activity from the second startAgain, which shows this dialog, so
        // the store intent is read from it.
        Intent store = shadowOf(restarts.get(1).get()).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("details?id=" + main.getPackageName()));
        // A latest version of 1.0 does not count as newer, so the next start shows nothing.
        server.setLatestVersion("1.0");
        assertNull(startAgain());
    }
}
