/*
 * Robolectric tests of the launch screen's sync. The sync pulls categories, jokes, ratings and
 * settings from the JokeServer into Realm and preferences, then opens MainActivity or shows an
 * error with Try again. Each test starts its own server, because the failure cases need no server
 * or a wrong one. launchAndExpectMain and launchAndExpectError start the splash and check where it
 * ended, and the data checks read Realm directly.
 */
package com.valmedor.funnyjokes.ui.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.valmedor.funnyjokes.AppConfig;
import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.TestSupport;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.ui.adapter.BaseJokeListPresenter;
import com.valmedor.funnyjokes.ui.main.MainActivity;

import io.realm.Realm;

import java.net.URI;
import java.util.Date;

import jokeserver.JokeServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private JokeServer server;
    private ActivityController<SplashActivity> splash;

    @After
    public void tearDown() {
        if (splash != null) {
            splash.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }


    private JokeModel joke(int id) {
        // Reads from the default Realm, so the values are whatever the sync and the presenter
        // stored.
        return Realm.getDefaultInstance().where(JokeModel.class).equalTo("id", id).findFirst();
    }

    private void launchAndExpectMain() {
        if (splash != null) {
            // The earlier splash is destroyed first, because each launch replaces the field.
            splash.pause().stop().destroy();
        }
        splash = TestSupport.launch();
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    private void launchAndExpectError(String message) {
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(TestSupport.pumpUntil(() -> splash.get().btnTryAgain.getVisibility() == View.VISIBLE));
        assertEquals(message, splash.get().txtLoading.getText().toString());
        // peek leaves the intent in place, unlike getNext; nothing started means the error stopped
        // the flow.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    /** The launcher start syncs the server's data and settings into an empty store (from time 0), then opens Main. */
    @Test
    public void syncStoresServerDataAndOpensMain() throws Exception {
        server = TestSupport.startServer();
        // In seconds, the unit of the stored timestamp.
        long before = System.currentTimeMillis() / 1000;
        // This timestamp lies in the future; after the sync it falls in [before, before + 1000),
        // which shows the sync wrote the current time over it.
        TestSupport.prefs().setLastUpdateTimestamp(before + 1000);
        launchAndExpectMain();
        Realm realm = Realm.getDefaultInstance();
        assertEquals(4, realm.where(CategoryModel.class).findAll().size());
        assertEquals("Work and School", realm.where(CategoryModel.class).equalTo("id", 3).findFirst().getName());
        assertEquals(24, realm.where(JokeModel.class).findAll().size());
        assertEquals(14, joke(1).getRating().getVotesUp());
        assertEquals(joke(1).getRating(), realm.where(com.valmedor.funnyjokes.data.model.RatingModel.class).equalTo("id", 1).findFirst());
        // The server's settings land in preferences: a banner interval of 60 and the exit ad
        // turned off.
        assertEquals(60, TestSupport.prefs().getBannerRefreshInterval());
        assertFalse(TestSupport.prefs().isExitAdEnabled());
        assertTrue(TestSupport.prefs().getLastUpdateTimestamp() >= before && TestSupport.prefs().getLastUpdateTimestamp() < before + 1000);
    }

    /** Later syncs take the server's changed ratings, and a full one keeps the user's saw, vote and favourite flags. */
    @Test
    public void resyncKeepsUserFlags() throws Exception {
        server = TestSupport.startServer();
        launchAndExpectMain();
        // An empty anonymous subclass gives access to the presenter's vote and favourite methods
        // without any view.
        BaseJokeListPresenter<MvpView> presenter = new BaseJokeListPresenter<MvpView>() {
        };
        assertTrue(presenter.toggleFavorite(app, joke(1)));
        assertTrue(presenter.voteDown(app, joke(2)));
        assertTrue(presenter.voteUp(app, joke(3)));
        Realm.getDefaultInstance().executeTransaction(r -> r.where(CategoryModel.class).equalTo("id", 2).findFirst().setSaw(true));
        Date added = joke(1).getAddedToFavoriteDate();
        // Votes for joke 5 directly on the server, so the local store stays unchanged until the
        // next sync.
        assertTrue(MyApplication.getComponent(app).getJokeService().vote(5, "up").execute().body().isSuccessful());
        // This later launch picks up joke 5's new count of 7.
        launchAndExpectMain();
        assertEquals(7, joke(5).getRating().getVotesUp());
        // Timestamp 0 forces a full sync, which has to keep the local flags set above.
        TestSupport.prefs().setLastUpdateTimestamp(0);
        launchAndExpectMain();
        assertTrue(TestSupport.prefs().getLastUpdateTimestamp() > 0);
        assertTrue(joke(1).isFavorite());
        assertEquals(added, joke(1).getAddedToFavoriteDate());
        // getVote reads -1 for a down vote, 1 for an up vote and 0 for none.
        assertEquals(-1, joke(2).getVote());
        assertEquals(1, joke(3).getVote());
        assertEquals(0, joke(4).getVote());
        assertFalse(joke(4).isFavorite());
        assertTrue(Realm.getDefaultInstance().where(CategoryModel.class).equalTo("id", 2).findFirst().isSaw());
        assertFalse(Realm.getDefaultInstance().where(CategoryModel.class).equalTo("id", 1).findFirst().isSaw());
    }

    /** Offline, a bad signature or a dead server end on the error with Try again (kept on re-creation), or in Main when the store has data. */
    @Test
    public void failedSyncShowsErrorOrOpensStoredData() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the splash report that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        launchAndExpectError("Please check your Internet connection and try again");
        splash.pause().stop().destroy();
        shadowOf(cm).setActiveNetworkInfo(online);
        // The server uses the same port as the app's BASE_URL but a different key, so requests
        // fail the signature check.
        server = new JokeServer(URI.create(AppConfig.BASE_URL).getPort(), "another key");
        server.start();
        launchAndExpectError("Invalid request signature");
        splash.pause().stop().destroy();
        // With no server listening, the splash reports invalid data.
        server.stop();
        launchAndExpectError("Invalid data has been received");
        // Re-creation keeps the error text and the Try again button.
        splash.recreate();
        assertEquals("Invalid data has been received", splash.get().txtLoading.getText().toString());
        assertEquals(View.VISIBLE, splash.get().btnTryAgain.getVisibility());
        server = TestSupport.startServer();
        // Once the server is back, Try again reaches MainActivity.
        splash.get().btnTryAgain.performClick();
        assertTrue(TestSupport.pumpUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        server.stop();
        // Cleared so that tearDown does not stop the server a second time.
        server = null;
        // There is no server, but the store now holds data, so the launch still opens MainActivity
        // with all 24 jokes.
        launchAndExpectMain();
        assertEquals(24, MyApplication.getComponent(app).getDatabaseManager().getJokeCount());
    }
}
