/*
 * Checks the AdManager from the app component against a MainActivity opened the way the app opens
 * it. The server starts, the splash runs, and the intent the splash started builds Main. Each test
 * then changes the manager's network, size or interval settings and watches views, dialogs, log
 * lines or ad listener calls. Teardown takes Main through pause, stop and destroy before
 * destroying the splash and stopping the server.
 */
package com.valmedor.funnyjokes.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.TestSupport;
import com.valmedor.funnyjokes.data.repository.AppPreferences;
import com.valmedor.funnyjokes.ui.joke.JokeActivity;
import com.valmedor.funnyjokes.ui.main.MainActivity;
import com.valmedor.funnyjokes.ui.splash.SplashActivity;

import java.time.Duration;

import jokeserver.JokeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private JokeServer server;
    private ActivityController<SplashActivity> splash;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private AdManager ads;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        splash = TestSupport.launch();
        // getNextStartedActivity consumes the intent the splash started. launch only peeked at it,
        // so it is still there to take.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        main = controller.get();
        // Settings changed on this manager below are expected to affect later showBanner calls and
        // resumes of Main.
        ads = MyApplication.getComponent(main).getAdManager();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        splash.destroy();
        server.stop();
    }

    /** The synced network (AD_MOB) fills Main's banner, the joke banner takes the size name; FACEBOOK gives its banner; others none. */
    @Test
    public void bannerFollowsNetwork() {
        LinearLayout banner = main.findViewById(R.id.layBanner);
        // Setup has already filled the banner container with one child, an AdMob AdView, because
        // the synced network is AD_MOB.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        ads.setJokeBannerSize("LARGE_BANNER");
        FrameLayout container = new FrameLayout(main);
        // A JokeActivity that is only built, never created, is enough to choose the joke banner
        // path. LARGE_BANNER then gives a TextView whose minimum height is 100 dp, which is 100 px
        // at density 1.0 and 200 px at density 2.0.
        ads.showBanner(Robolectric.buildActivity(JokeActivity.class).get(), container);
        assertEquals((int) (100 * main.getResources().getDisplayMetrics().density), ((TextView) container.getChildAt(0)).getMinHeight());
        ads.setBannerNetwork("FACEBOOK");
        ads.showBanner(main, container);
        // The container already held a view, yet index 0 now holds the Facebook AdView, so
        // showBanner puts its new view in front of anything there.
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        ads.setBannerNetwork("NONE");
        // A fresh container lets the NONE case show that nothing at all is added.
        container = new FrameLayout(main);
        ads.showBanner(main, container);
        assertEquals(0, container.getChildCount());
    }

    /** The exit ad needs the setting and the native ad that register loads on Main; it shows in a dialog. */
    @Test
    public void exitAdNeedsSettingAndNativeAd() {
        // The exit-ad setting is off at this point, which alone makes isExitAdReady false even
        // with Main registered.
        assertFalse(ads.isExitAdReady(main));
        ((AppPreferences) MyApplication.getComponent(main).getManager()).setExitAdEnabled(true);
        assertTrue(ads.isExitAdReady(main));
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ads.setInterstitialNetwork("FACEBOOK");
        // Switching the interstitial network to FACEBOOK makes the manager not ready until
        // register loads that network's native ad on Main.
        assertFalse(ads.isExitAdReady(main));
        ads.register(main);
        ads.showExitAd(main);
        assertEquals("Ad", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.native_ad_title)).getText().toString());
    }

    /** Resumes reach the manager, which shows a ready interstitial only once the interval passed since the last. */
    @Test
    public void interstitialAfterInterval() {
        ads.setInterstitialInterval(60);
        // Clearing the log leaves only this test's shows to count under the Ads tag.
        ShadowLog.clear();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.pause().resume();
        controller.pause().resume();
        // Three resumes with 60 s of looper time before the second give exactly one Ads line. The
        // gap lets one show through, and the resume right after it falls inside the new interval.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }

    /** A resume requests Main's banner again once the synced refresh interval (60 s) passed since the last request, not before. */
    @Test
    public void bannerRequestedAgainAfterRefreshInterval() {
        // A one-element array lets the anonymous listener change a count the test then reads.
        final int[] requests = {0};
        ((AdView) ((LinearLayout) main.findViewById(R.id.layBanner)).getChildAt(0)).setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                requests[0]++;
            }
        });
        // 59 s of looper time stays under the 60 s refresh interval, so this resume must not
        // request an ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        controller.pause().resume();
        assertEquals(0, requests[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().resume();
        controller.pause().resume();
        // One more second reaches 60 s. The next resume requests once, and the resume straight
        // after is inside the interval again, so the total is one load.
        assertEquals(1, requests[0]);
    }
}
