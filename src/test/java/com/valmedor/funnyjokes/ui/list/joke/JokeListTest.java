/*
 * Robolectric tests for the joke lists on MainActivity's pages, run against a local JokeServer
 * that holds 24 jokes. list() builds MainActivity once, on the first page a test asks for. It then
 * finds any page's JokeFragment by screen type and waits for its RecyclerView to fill. Tests click
 * buttons in the rows and check the stored joke, the other lists, the server's counts and the
 * intents started. The helpers read jokes from adapter data, not from views.
 */
package com.valmedor.funnyjokes.ui.list.joke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.TestSupport;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.model.RatingModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.ui.joke.JokeActivity;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JokeListTest {
    private JokeServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.launch();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    private RecyclerView list(int page) {
        // Only the first call creates the activity and sets the pager, so the first page a test
        // asks for is the one shown; later calls just wait for their page's fragment.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            ((ViewPager) main.get().findViewById(R.id.viewPager)).setCurrentItem(page);
        }
        RecyclerView[] rv = new RecyclerView[1];
        assertTrue(TestSupport.pumpUntil(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                // A fragment is matched by the type of its Screen argument, which equals its page
                // index.
                if (f instanceof JokeFragment && ((Screen) f.getArguments().getParcelable("JokeFragment.SCREEN")).getType() == page && f.getView() != null) {
                    rv[0] = f.getView().findViewById(R.id.rvList);
                }
            }
            // Favourites (4) may be empty, so for that page a list without items is enough; every
            // other page must hold at least one joke.
            return rv[0] != null && (page == 4 || rv[0].getAdapter().getItemCount() > 0);
        }));
        return rv[0];
    }

    private static JokeModel row(RecyclerView rv, int position) {
        return ((JokeItem) ((JokeAdapter) rv.getAdapter()).getData().get(position)).joke;
    }

    private static JokeModel find(RecyclerView rv, int id) {
        for (Object item : ((JokeAdapter) rv.getAdapter()).getData()) {
            if (((JokeItem) item).joke.getId() == id) {
                return ((JokeItem) item).joke;
            }
        }
        // Null when no row has that id.
        return null;
    }

    private static void click(RecyclerView rv, int position, int viewId) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        TestSupport.pumpUntil(() -> true);
    }



    /**
     * Asks the server for all updates since time 0 with a blocking call and returns the votes-up
     * count for that joke's rating, or -1 when there is none. An IOException is rethrown unchecked
     * so that the method can run inside pumpUntil's condition.
     */
    private static int serverVotesUp(int id) {
        try {
            for (RatingModel rating : MyApplication.getComponent(RuntimeEnvironment.getApplication()).getJokeService()
                    .fetchUpdates(RuntimeEnvironment.getApplication().getPackageName(), 0).execute().body().ratings) {
                if (rating.getId() == id) {
                    return rating.getVotesUp();
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return -1;
    }

    /** The Fresh list shows the newest 20 jokes, then the 4 left, then ends. */
    @Test
    public void pagesOfTwentyThenTheRest() {
        RecyclerView rv = list(1);
        JokeAdapter adapter = (JokeAdapter) rv.getAdapter();
        // The first load brings 20 jokes, newest first, so row 0 is id 24.
        assertEquals(20, adapter.getData().size());
        assertEquals(24, row(rv, 0).getId());
        assertEquals("Gadgets", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtCategory)).getText().toString());
        // Scrolling to the last row makes the list load the remaining 4, ending with id 1 in row
        // 23.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(TestSupport.pumpUntil(() -> adapter.getData().size() == 24));
        assertEquals(1, row(rv, 23).getId());
    }

    /** A vote reaches the store, the server, the counters and the other lists; one vote a joke, none offline. */
    @Test
    public void voteOncePerJokeOnlyOnline() {
        RecyclerView fresh = list(1);
        RecyclerView top = list(2);
        // Row 0 of Fresh is joke 24.
        click(fresh, 0, R.id.btnVoteUp);
        assertTrue(TestSupport.stored(24).isVotedUp());
        assertEquals(8, TestSupport.stored(24).getRating().getVotesUp());
        // The Top list, a separate fragment, shows the same flag and count as the store.
        assertTrue(find(top, 24).isVotedUp());
        assertEquals(8, find(top, 24).getRating().getVotesUp());
        assertTrue(fresh.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnVoteUp).isSelected());
        // The server's count is polled rather than read once, and the test waits for it to reach
        // 8.
        assertTrue(TestSupport.pumpUntil(() -> serverVotesUp(24) == 8));
        // This is a second vote on the same joke: the joke stays voted up, and the store's down
        // count is 1.
        click(fresh, 0, R.id.btnVoteDown);
        assertEquals(1, TestSupport.stored(24).getRating().getVotesDown());
        assertTrue(TestSupport.stored(24).isVotedUp());

        // With no active network, the down vote on joke 23 is refused with a toast and is never
        // stored.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(fresh, 1, R.id.btnVoteDown);
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertFalse(TestSupport.stored(23).isVoted());
        assertEquals(2, TestSupport.prefs().recordUpVote());
        assertEquals(1, TestSupport.prefs().recordDownVote());
    }

    /** A favourite toggled in a list is added to and dropped from the Favourites list; share and a tap on the text start theirs. */
    @Test
    public void favouriteShareAndOpen() {
        // Random is asked for first, so MainActivity opens on it; Favourites and Top are then
        // found among its fragments.
        RecyclerView random = list(3);
        RecyclerView favourites = list(4);
        RecyclerView top = list(2);
        // Here, row 0 of Random is joke 1.
        click(random, 0, R.id.btnFavorite);
        assertTrue(TestSupport.stored(1).isFavorite());
        assertEquals(1, row(favourites, 0).getId());
        assertTrue(find(top, 1).isFavorite());
        // Unfavouriting from the Favourites list empties it and clears the flag in the store and
        // in Random's row.
        click(favourites, 0, R.id.btnFavorite);
        assertEquals(0, favourites.getAdapter().getItemCount());
        assertFalse(TestSupport.stored(1).isFavorite());
        assertFalse(row(random, 0).isFavorite());
        assertEquals(2, TestSupport.prefs().recordFavorite());

        click(random, 0, R.id.btnShare);
        // Share starts a chooser that wraps a text intent carrying the joke's link on the server.
        Intent share = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(server.baseUrl() + "joke/1", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(random, 0, R.id.txtJoke);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(JokeActivity.class.getName(), open.getComponent().getClassName());
        // The tap passes joke id 1, the Random screen (type 3) and a category extra to
        // JokeActivity.
        assertEquals(1, open.getIntExtra("JokeActivity.ARG_JOKE_ID", 0));
        assertEquals(3, ((Screen) open.getParcelableExtra("JokeActivity.SCREEN")).getType());
        assertTrue(open.hasExtra("JokeActivity.CATEGORY"));
    }
}
