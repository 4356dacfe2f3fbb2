/*
 * Fans tracking calls out to every registered TrackerBackend and keeps the current dry-run flag,
 * device id and user id, so a backend added later is brought to the same state before it joins the
 * list. Device and user ids arrive through the DeviceIdListener and UserIdListener callbacks. Each
 * track method first runs shouldSend, which checks the hit. When no backend has been added yet,
 * shouldSend also installs a LogBackend so the call still reaches one. Hits that fail the check
 * are dropped, or raise an InvalidParameterException when dry run is on.
 */
package app.core.tracking;

import android.content.Context;
import android.text.TextUtils;

import app.core.base.Callbacks.DeviceIdListener;
import app.core.base.Callbacks.UserIdListener;
import app.core.storage.AppPreferences;
import app.core.tracking.backend.LogBackend;
import app.core.tracking.backend.TrackerBackend;
import app.core.tracking.event.EventHit;
import app.core.tracking.event.Hit;
import app.core.tracking.event.ScreenHit;
import debug.log.ErrorLogger;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class TrackerDispatcher implements DeviceIdListener, UserIdListener {
    //region Construction
    private final List<TrackerBackend> backends;
    /**
     * Pushed to each backend on every change and copied onto each newly added one.
     */
    private boolean dryRun;
    /**
     * Both ids stay null until their first callback; after that they are never null, since empty
     * input is stored as the empty string.
     */
    private String deviceId;
    private String userId;

    public TrackerDispatcher(Context context, AppPreferences appPreferences) {
        backends = new ArrayList<>();
        dryRun = false;
        deviceId = null;
        userId = null;
    }
    //endregion

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
        for (TrackerBackend backend : backends) {
            backend.setDryRun(dryRun);
        }
    }

    @Override
    public void onDeviceId(String deviceId) {
        // Null and empty ids are both normalised to the empty string before being stored and
        // forwarded.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        this.deviceId = deviceId;
        for (TrackerBackend backend : backends) {
            backend.setDeviceId(deviceId);
        }
    }

    @Override
    public void onUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        this.userId = userId;
        for (TrackerBackend backend : backends) {
            backend.setUserId(userId);
        }
    }

    public void addBackend(TrackerBackend backend) {
        if (backend == null) {
            return;
        }
        backend.setDryRun(dryRun);
        // A null id means no callback has arrived yet, so nothing is forwarded; the backend
        // receives the id on the next callback instead.
        if (deviceId != null) {
            backend.setDeviceId(deviceId);
        }
        if (userId != null) {
            backend.setUserId(userId);
        }
        backends.add(backend);
    }

    public void trackInstall() {
        // Install and run-app calls carry no hit, so shouldSend only does its empty-list fallback
        // and then returns true.
        if (shouldSend("Track install", null, false)) {
            for (TrackerBackend backend : backends) {
                backend.trackInstall();
            }
        }
    }

    public void runApp(int runCount) {
        if (shouldSend("Run app", null, false)) {
            for (TrackerBackend backend : backends) {
                backend.runApp(runCount);
            }
        }
    }

    public void trackScreenView(ScreenHit screen) {
        if (shouldSend(ScreenHit.class.getSimpleName(), screen, true)) {
            for (TrackerBackend backend : backends) {
                backend.trackScreenView(screen);
            }
        }
    }

    public void trackEvent(EventHit event) {
        if (shouldSend(EventHit.class.getSimpleName(), event, true)) {
            for (TrackerBackend backend : backends) {
                backend.trackEvent(event);
            }
        }
    }

    //region Internal
    private boolean shouldSend(String hitType, Hit hit, boolean notNull) {
        if (backends.isEmpty()) { // No backends: fall back to logging
            LogBackend logBackend = new LogBackend();
            logBackend.setDryRun(dryRun);
            if (deviceId != null) {
                logBackend.setDeviceId(deviceId);
            }
            if (userId != null) {
                logBackend.setUserId(userId);
            }
            // The log backend stays in the list, so backends added later receive calls alongside
            // it.
            backends.add(logBackend);
        }
        try {
            // Screen and event calls pass notNull as true, so a null hit ends in the catch block,
            // like a failed validation.
            if (notNull && hit == null) {
                throw new TrackingException(hitType + " cannot be null");
            }
            // For EventHit and ScreenHit, validate either returns true or throws, so their
            // failures take the catch path rather than this warning.
            if (hit != null && !hit.validate()) {
                ErrorLogger.warn("%s not sent", hitType);
                return false;
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.error(e.getMessage());
            // In dry run a bad hit surfaces as an unchecked InvalidParameterException with the
            // same message; otherwise it is logged and the hit is dropped.
            if (dryRun) {
                throw new InvalidParameterException(e.getMessage());
            }
            return false;
        }
    }
    //endregion
}
