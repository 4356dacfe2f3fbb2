/*
 * Robolectric tests for CategoryFragment inside MainActivity, run against a local JokeServer that
 * serves four categories. setUp builds MainActivity from the intent the launch screen started,
 * takes the CategoryFragment from the fragment manager and waits until its adapter holds four
 * categories. The tests then read names, counts and started intents from its RecyclerView.
 */
package com.valmedor.funnyjokes.ui.list.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.TestSupport;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.ui.category.CategoryActivity;
import com.valmedor.funnyjokes.ui.main.MainActivity;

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
public class CategoryFragmentTest {
    private JokeServer server;
    private ActivityController<MainActivity> controller;
    private CategoryFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Intent next = shadowOf(TestSupport.launch().get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) fragment = (CategoryFragment) f;
        }
        // Fails setUp when the categories never arrive, rather than letting a test read an empty
        // list.
        assertTrue(TestSupport.pumpUntil(() -> names().size() == 4));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than the on-screen rows, so rows that are not laid out
        // still count.
        for (Object item : ((CategoryAdapter) fragment.rvList.getAdapter()).getData()) {
            names.add(((CategoryItem) item).category.getName());
        }
        return names;
    }

    private View row(int position, int id) {
        // The position is an adapter position, and the row's view is looked up through its view
        // holder.
        return fragment.rvList.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Categories come sorted by name; a phrase filters them case-insensitively, an empty one shows all. */
    @Test
    public void sortedByNameAndFilteredByPhrase() {
        assertEquals(Arrays.asList("Animals", "Food", "Gadgets", "Work and School"), names());
        // After sorting, row 1 is Food, and its count view reads 6.
        assertEquals("6", ((TextView) row(1, R.id.txtCount)).getText().toString());
        // "OO" matches Food and Work and School when case is ignored; Animals and Gadgets contain
        // no "oo".
        fragment.showPhrase("OO", true);
        assertTrue(TestSupport.pumpUntil(() -> names().equals(Arrays.asList("Food", "Work and School"))));
        // An empty phrase clears the filter and brings back all four categories.
        fragment.showPhrase("", true);
        assertTrue(TestSupport.pumpUntil(() -> names().size() == 4));
    }

    /** A tap on a category's name opens CategoryActivity for that category. */
    @Test
    public void tapOpensCategoryActivity() {
        // In sorted order, row 2 is Gadgets, whose id is 4.
        row(2, R.id.txtCategory).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        CategoryModel category = intent.getParcelableExtra(CategoryActivity.ARG_CATEGORY);
        assertEquals("Gadgets", category.getName());
        assertEquals(4, category.getId());
    }
}
