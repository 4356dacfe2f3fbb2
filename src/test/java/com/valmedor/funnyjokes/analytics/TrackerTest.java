/*
 * Checks that tracking reaches the analytics backends. App start and run counts appear as log
 * lines prefixed by backend, such as [GA] or [Firebase]. AnalyticsTracker calls land as hit maps
 * in the GoogleAnalytics instance's hits list. Tests read the last entry after each call, and
 * compare list sizes to show a hit was dropped.
 */
package com.valmedor.funnyjokes.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.component.AppComponent;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same list object is read after every call, so it must grow as hits are sent.
     */
    private final List<Map<String, String>> hits = GoogleAnalytics.getInstance(app).hits;

    private List<String> logs() {
        List<String> logs = new ArrayList<>();
        // Only the message text of each log item is kept, so tests can match whole lines such as
        // [GA] runApp: 2.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logs.add(item.msg);
        }
        return logs;
    }

    /** App start tracks the install and run 1 on every backend; a later run is tracked without install. */
    @Test
    public void appStartTracksInstallAndRun() {
        List<String> logs = logs();
        // Passing the log list as the failure message prints every line when the check fails.
        assertTrue(logs.toString(), logs.contains("[GA] trackInstall") && logs.contains("[Firebase] runApp: 1"));
        ShadowLog.clear();
        // Incrementing the run count alone triggers run tracking, and the second run is logged
        // without an install line.
        MyApplication.getComponent(app).getManager().incrementAppRuns();
        logs = logs();
        assertTrue(logs.contains("[GA] runApp: 2") && !logs.contains("[GA] trackInstall"));
    }

    /** Screen names go to Google Analytics as screen views, actions as events; no context sends nothing. */
    @Test
    public void trackerCallsReachGoogleAnalytics() {
        // Each track call returns true when it sent, and the hit it sent is the last in the list.
        assertTrue(AnalyticsTracker.trackFresh(app));
        assertEquals("screenview", hits.get(hits.size() - 1).get("type"));
        assertEquals("Fresh", hits.get(hits.size() - 1).get("screen"));
        assertTrue(AnalyticsTracker.trackVoteUp(app));
        assertEquals("event", hits.get(hits.size() - 1).get("type"));
        assertEquals("Joke", hits.get(hits.size() - 1).get("category"));
        assertEquals("Vote up", hits.get(hits.size() - 1).get("action"));
        // A null context makes the call return false.
        assertFalse(AnalyticsTracker.trackTop(null));
    }

    /** A hit without its fields is dropped, an empty field passes; debug sets dry run: bad hits throw, none is sent. */
    @Test
    public void validationAndDryRun() {
        AppComponent component = MyApplication.getComponent(app);
        int sent = hits.size();
        AnalyticsTracker.trackSearchQuery(app, null);
        // Both a null search query and a null screen name are dropped without a hit, so the count
        // stays at sent.
        component.getTrackerDispatcher().trackScreenView(null);
        assertEquals(sent, hits.size());
        // An empty query counts as present and adds one hit.
        AnalyticsTracker.trackSearchQuery(app, "");
        assertEquals(sent + 1, hits.size());
        // With debug on, Google Analytics runs dry: the valid trackFresh below adds no hit, and
        // the null query now throws InvalidParameterException instead of being dropped.
        component.setDebug(true);
        AnalyticsTracker.trackFresh(app);
        try {
            AnalyticsTracker.trackSearchQuery(app, null);
            fail();
        } catch (InvalidParameterException expected) {
            // The count is still sent + 1: neither the dry-run hit nor the rejected one was
            // stored.
            assertEquals(sent + 1, hits.size());
        }
    }
}
