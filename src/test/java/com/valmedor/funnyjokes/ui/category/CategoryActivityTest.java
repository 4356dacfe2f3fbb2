/*
 * Opens CategoryActivity for the category with id 2 after the launch has run, then checks its four
 * tab pages and its search. page finds a page fragment by the Screen type stored in its arguments
 * under JokeFragment.SCREEN, which is how each tab is tied to what it lists.
 */
package com.valmedor.funnyjokes.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.TestSupport;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.ui.list.joke.JokeFragment;
import com.valmedor.funnyjokes.ui.search.SearchActivity;

import io.realm.Realm;

import java.util.HashSet;
import java.util.Set;

import jokeserver.JokeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    private JokeServer server;
    private ActivityController<CategoryActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The tests read jokes from Realm right after this launch. Its controller is not kept, so
        // it is never destroyed here.
        TestSupport.launch();
    }

    @After
    public void tearDown() {
        // controller is null when a test fails before building the activity.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private JokeFragment page(int type) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            Screen screen = f.getArguments().getParcelable("JokeFragment.SCREEN");
            // Returns null until the tab's page has been created.
            if (screen.getType() == type) return (JokeFragment) f;
        }
        return null;
    }

    /** The title is the category's name and pages 1..4 list that category's jokes only. */
    @Test
    public void pagesListOnlyTheCategorysJokes() {
        Set<String> food = new HashSet<>();
        Realm realm = Realm.getDefaultInstance();
        // Marks jokes 1 and 8 as favourites inside a write transaction. Only one of them is
        // expected on this category's fourth page.
        realm.executeTransaction(r -> {
            r.where(JokeModel.class).equalTo("id", 1).findFirst().addToFavorite();
            r.where(JokeModel.class).equalTo("id", 8).findFirst().addToFavorite();
        });
        // Collects the texts of every category 2 joke; each listed row must come from this set.
        for (JokeModel joke : realm.where(JokeModel.class).equalTo("categoryId", 2).findAll()) food.add(joke.getJoke());
        realm.close();
        // The name Food in this model becomes the toolbar title.
        Intent intent = new Intent().putExtra(CategoryActivity.ARG_CATEGORY, new CategoryModel(2, "Food", 2, 6, null));
        controller = Robolectric.buildActivity(CategoryActivity.class, intent).setup();
        CategoryActivity activity = controller.get();
        assertEquals("Food", activity.toolbarTitle.getText().toString());
        assertEquals(4, activity.layTabs.getChildCount());
        // The expected count per page is 6 on each of the first three pages and 1 on the fourth.
        int[] counts = {6, 6, 6, 1};
        for (int i = 0; i < 4; i++) {
            activity.layTabs.getChildAt(i).performClick();
            final int type = i + 1;
            // Clicking a tab creates its page. Waiting for a positive count keeps the test from
            // reading a list that is still loading.
            assertTrue(TestSupport.pumpUntil(() -> page(type) != null && page(type).getJokeCount() > 0));
            assertEquals(counts[i], page(type).getJokeCount());
            RecyclerView list = page(type).getView().findViewById(R.id.rvList);
            int rows = 0;
            for (int row = 0; row < list.getChildCount(); row++) {
                TextView text = list.getChildAt(row).findViewById(R.id.txtJoke);
                // Only rows with a txtJoke view are counted as jokes. At least one such row must
                // show on each page.
                if (text != null) {
                    rows++;
                    assertTrue(food.contains(text.getText().toString()));
                }
            }
            assertTrue(rows > 0);
        }
    }

    /** A search from the category's screen opens SearchActivity for the current page, listing only that category's matches. */
    @Test
    public void searchStaysInsideTheCategory() {
        Intent intent = new Intent().putExtra(CategoryActivity.ARG_CATEGORY, new CategoryModel(2, "Food", 2, 6, null));
        controller = Robolectric.buildActivity(CategoryActivity.class, intent).setup();
        CategoryActivity activity = controller.get();
        // The menu is filled after setup, so the test waits for items before triggering search.
        TestSupport.pumpUntil(() -> activity.toolbar.getMenu().size() > 0);
        activity.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        // The search view's first child is taken as its text field.
        EditText input = (EditText) activity.searchView.getChildAt(0);
        input.setText("fridge");
        // The IME search action submits the query and starts SearchActivity, whose intent is taken
        // below.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        SearchActivity found = search.get();
        // The expected title is the page name, the query and the match count: a single Food joke
        // on the Fresh page contains fridge.
        assertTrue(TestSupport.pumpUntil(() -> "Fresh: fridge (1)".equals(((TextView) found.findViewById(R.id.toolbarTitle)).getText().toString())));
        RecyclerView list = found.getSupportFragmentManager().findFragmentById(R.id.list).getView().findViewById(R.id.rvList);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.txtJoke)).getText().toString().startsWith("The fridge light"));
        // The search activity is torn down here because tearDown only handles controller.
        search.pause().stop().destroy();
    }
}
