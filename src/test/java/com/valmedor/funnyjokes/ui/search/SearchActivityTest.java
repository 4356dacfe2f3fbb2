/*
 * Robolectric tests for SearchActivity, run against a local JokeServer. The activity is started
 * with a Screen extra whose title names the page and whose description is the query. rows() reads
 * the first 12 characters of each laid-out joke row, and shows() waits until both the toolbar
 * title and those rows match.
 */
package com.valmedor.funnyjokes.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.TestSupport;
import com.valmedor.funnyjokes.data.screen.Screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jokeserver.JokeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private JokeServer server;
    private ActivityController<SearchActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.launch();
    }

    @After
    public void tearDown() {
        // Only the last controller is destroyed here, so a test that starts a second activity
        // destroys the first one itself.
        controller.pause().stop().destroy();
        server.stop();
    }

    private SearchActivity start(Screen screen) {
        controller = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra(SearchActivity.ARG_SCREEN, screen)).setup();
        return controller.get();
    }

    private List<String> rows() {
        RecyclerView list = controller.get().getSupportFragmentManager().findFragmentById(R.id.list).getView().findViewById(R.id.rvList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txtJoke);
            // Rows without txtJoke are skipped; the 12-character prefix keeps expected values
            // short and needs jokes of at least 12 characters.
            if (text != null) rows.add(text.getText().toString().substring(0, 12));
        }
        return rows;
    }

    private boolean shows(String title, String... rows) {
        return TestSupport.pumpUntil(() -> title.equals(controller.get().toolbarTitle.getText().toString())
                && rows().equals(Arrays.asList(rows)));
    }

    /** Case-insensitive substring results in the page's order, count in the title; a new query; re-creation keeps both. */
    @Test
    public void searchNewQueryAndRecreate() {
        SearchActivity activity = start(new Screen(1, "Fresh", "FRIDGE"));
        // Two Fresh jokes contain "fridge" in some case, listed in the page's order; the title
        // reads page: query (count).
        assertTrue(shows("Fresh: FRIDGE (2)", "Our smart fr", "The fridge l"));
        EditText input = (EditText) activity.searchView.getChildAt(0);
        input.setText("cat");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shows("Fresh: cat (1)", "My cat sits "));
        // Re-creation has to keep the last query, not the one from the starting intent.
        controller.recreate();
        assertTrue(shows("Fresh: cat (1)", "My cat sits "));
    }

    /** A missing screen or an empty query closes the screen. */
    @Test
    public void noQueryCloses() {
        // A null Screen extra makes the activity finish at once.
        assertTrue(start(null).isFinishing());
        // Destroyed here, because the next start replaces the controller that tearDown uses.
        controller.pause().stop().destroy();
        assertTrue(start(new Screen(2, "Top", "")).isFinishing());
    }
}
