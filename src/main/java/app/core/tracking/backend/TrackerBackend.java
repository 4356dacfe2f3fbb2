/*
 * Contract that each tracking destination implements; TrackerDispatcher calls these methods on
 * every backend in its list.
 */
package app.core.tracking.backend;

import app.core.tracking.event.EventHit;
import app.core.tracking.event.ScreenHit;

public interface TrackerBackend {
    void setDryRun(boolean dryRun);
    void setDeviceId(String deviceId);
    void setUserId(String userId);
    void trackInstall();
    void runApp(int runCount);
    void trackScreenView(ScreenHit screen);
    void trackEvent(EventHit event);
}
