package app.core.tracking.backend;

import android.content.Context;

import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.e;
import com.google.android.gms.analytics.h;

import app.core.tracking.event.EventHit;
import app.core.tracking.event.ScreenHit;
import debug.log.ErrorLogger;

/**
 * Screen views and events go through tracker, which is obtained with trackerXmlId. Install, run
 * and id calls are only logged.
 */
public class GoogleAnalyticsBackend implements TrackerBackend {
    //region Construction
    private d_2 analytics;
    private h tracker;

    public GoogleAnalyticsBackend(Context context, int trackerXmlId) {
        analytics = d_2.a(context);
        tracker = analytics.a(trackerXmlId);
    }
    //endregion

    //region TrackerBackend
    @Override
    public void setDryRun(boolean dryRun) {
        // Unlike the other setters here, the dry-run flag is passed on to analytics and is not
        // just logged.
        analytics.a(dryRun);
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
        // screen.name is used as is. It is non-null only because the dispatcher validated the hit
        // first.
        tracker.a(screen.name);
        tracker.a(new e.d_2().a());
    }

    @Override
    public void trackEvent(EventHit event) {
        // Category and action are non-null here only because the dispatcher validated the event
        // before this call.
        tracker.a(new e.a_2()
                .a(event.category)
                .b(event.action)
                .a());
    }

    //endregion
}
