/*
 * Robolectric tests for JokeActivity, the pager that shows one joke per page, run against a local
 * JokeServer that setUp starts and tearDown stops. setUp opens the reader at joke 3 of the Random
 * screen and waits until the title reads "3 of 24". Each test then drives the reader with clicks
 * and menu items and reads the results back from the pager's adapter, the toolbar, the store and
 * the started intents.
 */
package com.valmedor.funnyjokes.ui.joke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.TestSupport;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.ui.list.joke.JokeFragment;
import com.valmedor.funnyjokes.ui.main.MainActivity;



import jokeserver.JokeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JokeActivityTest {
    private JokeServer server;
    private ActivityController<JokeActivity> reader;
    /**
     * Built only by the test that needs the joke lists next to the reader, and null otherwise,
     * which is why tearDown checks it.
     */
    private ActivityController<MainActivity> main;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.launch();
        // The extras carry joke id 3 and a Random screen (type 3); if the reader never lands on
        // that joke, the assertion below fails setUp.
        reader = Robolectric.buildActivity(JokeActivity.class, new Intent(RuntimeEnvironment.getApplication(), JokeActivity.class)
                .putExtra("JokeActivity.ARG_JOKE_ID", 3).putExtra("JokeActivity.SCREEN", new Screen(3, "Random"))).setup();
        pager = reader.get().findViewById(R.id.viewPager);
        assertTrue(TestSupport.pumpUntil(() -> title().equals("3 of 24")));
    }

    @After
    public void tearDown() {
        reader.pause().stop().destroy();
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    private String title() {
        return ((TextView) reader.get().findViewById(R.id.toolbarTitle)).getText().toString();
    }

    private void click(int viewId) {
        reader.get().findViewById(viewId).performClick();
        // The condition is true at once, so the call never waits for a result; it only runs
        // pumpUntil's pass after the click, before the caller asserts.
        TestSupport.pumpUntil(() -> true);
    }

    private void menu(int itemId) {
        shadowOf(reader.get()).clickMenuItem(itemId);
        TestSupport.pumpUntil(() -> true);
    }

    private JokeModel shown() {
        // Reads the joke at the pager's current position, so it follows both swipes and menu
        // jumps.
        return ((JokeAdapter) pager.getAdapter()).getJoke(pager.getCurrentItem());
    }


    /** The reader opens at the joke, pages with its title, goes to the first and a random joke, and to more apps. */
    @Test
    public void pagesThroughJokes() {
        assertEquals(3, shown().getId());
        // Position 5 is the sixth page, hence "6 of 24": titles count from 1, pager positions from
        // 0.
        pager.setCurrentItem(5);
        TestSupport.pumpUntil(() -> true);
        assertEquals("6 of 24", title());
        menu(R.id.action_goto1);
        assertEquals("1 of 24", title());
        assertEquals(0, pager.getCurrentItem());
        menu(R.id.action_random);
        // Random picks any position, so the expected title is built from it; position 9 would read
        // "10 of 24".
        assertEquals((pager.getCurrentItem() + 1) + " of 24", title());
        menu(R.id.action_more_apps);
        assertEquals(Intent.ACTION_VIEW, shadowOf(reader.get()).getNextStartedActivity().getAction());
    }

    /** Vote, favourite and share act on the shown joke and reach the store and the events; one vote a joke. */
    @Test
    public void voteFavouriteAndShare() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.viewPager)).setCurrentItem(3);
        JokeFragment[] lists = new JokeFragment[5];
        // Files MainActivity's JokeFragments by screen type, then waits until Random (3) and
        // Favourites (4) have views and Random's list has more than two rows, so that row 2 can be
        // checked later.
        assertTrue(TestSupport.pumpUntil(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof JokeFragment && f.getView() != null) {
                    lists[((Screen) f.getArguments().getParcelable("JokeFragment.SCREEN")).getType()] = (JokeFragment) f;
                }
            }
            return lists[3] != null && lists[4] != null && ((RecyclerView) lists[3].getView().findViewById(R.id.rvList)).getChildCount() > 2;
        }));
        click(R.id.btnVoteUp);
        assertTrue(TestSupport.stored(3).isVotedUp());
        assertEquals(10, TestSupport.stored(3).getRating().getVotesUp());
        assertTrue(reader.get().findViewById(R.id.btnVoteUp).isSelected());
        assertEquals(Activity.RESULT_OK, shadowOf(reader.get()).getResultCode());
        // A down vote after the up vote leaves the down button unselected, which is the
        // one-vote-a-joke rule seen from the reader.
        click(R.id.btnVoteDown);
        assertEquals(1, TestSupport.stored(3).getRating().getVotesDown());
        assertFalse(reader.get().findViewById(R.id.btnVoteDown).isSelected());
        // Moves off and back to position 2, the page of joke 3.
        pager.setCurrentItem(3);
        pager.setCurrentItem(2);
        TestSupport.pumpUntil(() -> true);
        // The pager keeps several pages as children in no set order, so the favourite is clicked
        // on the child whose text matches the shown joke.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((TextView) pager.getChildAt(i).findViewById(R.id.txtJoke)).getText().toString().equals(shown().getJoke())) {
                pager.getChildAt(i).findViewById(R.id.btnFavorite).performClick();
            }
        }
        TestSupport.pumpUntil(() -> true);
        assertTrue(TestSupport.stored(3).isFavorite());
        // The vote made in the reader also shows in Random's list, and the favourite adds one joke
        // to Favourites.
        assertTrue(((RecyclerView) lists[3].getView().findViewById(R.id.rvList)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnVoteUp).isSelected());
        assertEquals(1, lists[4].getJokeCount());
        click(R.id.btnShare);
        Intent share = shadowOf(reader.get()).getNextStartedActivity();
        // Share starts a chooser that wraps an intent whose text is the server's base URL plus
        // "joke/3".
        assertEquals(server.baseUrl() + "joke/3", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        menu(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(reader.get()).getNextStartedActivity().getAction());
    }
}
