/*
 * Backend that sends screen views and events to Google Analytics through one Tracker, created at
 * construction from an XML configuration resource id. Dry run is passed to the GoogleAnalytics
 * instance. Device id, user id, install and run-app calls are only written to the debug log.
 */
package app.core.tracking.backend;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.core.tracking.event.EventHit;
import app.core.tracking.event.ScreenHit;
import debug.log.ErrorLogger;

public class GoogleAnalyticsBackend implements TrackerBackend {
    //region Construction
    private GoogleAnalytics analytics;
    private Tracker tracker;

    public GoogleAnalyticsBackend(Context context, int trackerXmlId) {
        analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(trackerXmlId);
    }
    //endregion

    //region TrackerBackend
    @Override
    public void setDryRun(boolean dryRun) {
        // The flag is set on the instance returned by getInstance, not only on this backend's
        // tracker, so it affects every tracker made from that instance.
        analytics.setDryRun(dryRun);
    }

    @Override
    public void setDeviceId(String deviceId) {
        ErrorLogger.debug("[GA] onSetDeviceId: %s", deviceId);
    }

    @Override
    public void setUserId(String userId) {
        ErrorLogger.debug("[GA] onSetUserId: %s", userId);
    }

    @Override
    public void trackInstall() {
        ErrorLogger.debug("[GA] trackInstall");
    }

    @Override
    public void runApp(int runCount) {
        ErrorLogger.debug("[GA] runApp: %d", runCount);
    }

    @Override
    public void trackScreenView(ScreenHit screen) {
        // The screen name is set on the tracker itself, so it also goes with later hits that this
        // tracker sends.
        tracker.setScreenName(screen.name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void trackEvent(EventHit event) {
        // Only category and action are sent; the hit carries no label or value.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(event.category)
                .setAction(event.action)
                .build());
    }

    //endregion
}
