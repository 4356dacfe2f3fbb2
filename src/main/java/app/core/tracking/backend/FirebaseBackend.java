/*
 * Backend that only writes each call and its arguments to the debug log with a [Firebase] prefix;
 * the Context passed to the constructor is not kept.
 */
package app.core.tracking.backend;

import android.content.Context;

import app.core.tracking.event.EventHit;
import app.core.tracking.event.ScreenHit;
import debug.log.ErrorLogger;

public class FirebaseBackend implements TrackerBackend {
    //region Construction
    public FirebaseBackend(Context context) {
    }
    //endregion

    //region TrackerBackend
    @Override
    public void setDryRun(boolean dryRun) {
        // The dry-run flag is only logged; this backend holds no state to change.
        ErrorLogger.debug("[Firebase] setDryTest: %b", dryRun);
    }

    @Override
    public void setDeviceId(String deviceId) {
        ErrorLogger.debug("[Firebase] onSetDeviceId: %s", deviceId);
    }

    @Override
    public void setUserId(String userId) {
        ErrorLogger.debug("[Firebase] onSetUserId: %s", userId);
    }

    @Override
    public void trackInstall() {
        ErrorLogger.debug("[Firebase] trackInstall");
    }

    @Override
    public void runApp(int runCount) {
        ErrorLogger.debug("[Firebase] runApp: %d", runCount);
    }

    @Override
    public void trackScreenView(ScreenHit screen) {
        // toString is called on the hit, so screen must be non-null; TrackerDispatcher rejects
        // null hits before they reach any backend.
        ErrorLogger.debug("[Firebase] trackScreenView: %s", screen.toString());
    }

    @Override
    public void trackEvent(EventHit event) {
        ErrorLogger.debug("[Firebase] trackEvent: %s", event.toString());
    }
    //endregion
}
