/*
 * Backend that writes every call and its arguments to the debug log and keeps no state.
 * TrackerDispatcher creates one itself when a call arrives while no backend is registered.
 */
package app.core.tracking.backend;

import app.core.tracking.event.EventHit;
import app.core.tracking.event.ScreenHit;
import debug.log.ErrorLogger;

/**
 * Show hits as logs
 */
public class LogBackend implements TrackerBackend {
    //region TrackerBackend
    @Override
    public void setDryRun(boolean dryRun) {
        ErrorLogger.debug("setDryTest: %b", dryRun);
    }

    @Override
    public void setDeviceId(String deviceId) {
        ErrorLogger.debug("onSetDeviceId: %s", deviceId);
    }

    @Override
    public void setUserId(String userId) {
        ErrorLogger.debug("onSetUserId: %s", userId);
    }

    @Override
    public void trackInstall() {
        ErrorLogger.debug("trackInstall");
    }

    @Override
    public void runApp(int runCount) {
        ErrorLogger.debug("runApp: %d", runCount);
    }

    @Override
    public void trackScreenView(ScreenHit screen) {
        // toString needs a non-null hit; a screen named Home logs as name={"Home"}.
        ErrorLogger.debug("trackScreenView: %s", screen.toString());
    }

    @Override
    public void trackEvent(EventHit event) {
        ErrorLogger.debug("trackEvent: %s", event.toString());
    }
    //endregion
}
