/*
 * Holds app-wide services built from one application context: preferences, an app manager and a
 * tracker dispatcher. Objects passed to registerListener are sorted by which Callbacks interfaces
 * they implement. CoreApplication calls setDebug and then initWithApp. initWithApp pushes the
 * current device and user ids, runs onReady, marks the component ready and then forwards later id
 * changes from the manager to the registered listeners.
 */
package app.core.base;

import android.content.Context;

import app.core.CoreApplication;
import app.core.storage.AppPreferences;
import app.core.storage.manager.AppManager;
import app.core.storage.manager.DefaultAppManager;
import app.core.tracking.TrackerDispatcher;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseComponent<AM extends AppManager>
{
    private Context context;

    private AppPreferences prefs;

    private AM manager;
    private TrackerDispatcher trackerDispatcher;

    private boolean starting = false;
    private boolean ready = false;

    private List<Callbacks.DebugListener> debugListeners = new ArrayList<>();
    private List<Callbacks.DeviceIdListener> deviceIdListeners = new ArrayList<>();
    private List<Callbacks.UserIdListener> userIdListeners = new ArrayList<>();

    private boolean debug;

    /**
     * The manager and dispatcher are registered before ready is set, so on registration they get
     * nothing; they receive ids through the notifications in initWithApp.
     */
    public BaseComponent(Context context) {
        this.context = context.getApplicationContext();
        prefs = new AppPreferences(context);
        manager = createManager(this.context, this.prefs);
        registerListener(manager);

        trackerDispatcher = new TrackerDispatcher(this.context, prefs);
        registerListener(trackerDispatcher);
    }

    /**
     * Guarded by starting and ready, so a second call returns at once; starting is set before any
     * callback runs, so a re-entrant call from a listener also returns.
     */
    public final void initWithApp(CoreApplication app) {
        if(starting || ready) {
            return;
        }
        starting = true;

        this.ready = false;

        registerListener(app);
        // getDeviceId generates and stores a new UUID when none is saved, so even on a first
        // launch a device id is sent here.
        String deviceId = manager.getDeviceManager().getDeviceId();
        if(deviceId != null) {
            notifyDeviceIdListeners(deviceId);
        }

        String userId = manager.getUserManager().getUserId();
        if(userId != null) {
            notifyUserIdListeners(userId);
        }

        onReady(app.getApplicationContext(), debug);
        manager.notifyListeners(context, debug);

        ready = true;

        notifyDebugListeners(ready, debug);

        // Change listeners are attached only after the initial notifications, so the ids sent
        // above are not repeated through this path.
        manager.addDeviceListener(new AppManager.DeviceListener<AM>() {
            @Override
            public void onDeviceChanged(AM manager, String deviceId) {
                notifyDeviceIdListeners(deviceId);
            }
        });

        manager.addUserListener(new AppManager.UserListener<AM>() {
            @Override
            public void onUserChanged(AM manager, String userId) {
                notifyUserIdListeners(userId);
            }
        });
    }

    /**
     * Runs before initWithApp, so listeners registered in the constructor hear the flag while
     * ready is still false; in debug mode the tracker dispatcher switches to dry run.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;

        ButterKnife.setDebug(debug);

        manager.setDebug(debug);

        trackerDispatcher.setDryRun(debug);

        notifyDebugListeners(ready, debug);
    }

    public void onReady(Context context, boolean debug) {
    }

    public final AM getManager() {
        return manager;
    }

    public final TrackerDispatcher getTrackerDispatcher() {
        return trackerDispatcher;
    }

    /**
     * The cast is unchecked, so a subclass whose AM is not DefaultAppManager needs to override
     * this; otherwise the mismatch shows up only where the manager is used as AM.
     */
    protected AM createManager(Context context, AppPreferences prefs) {
        //noinspection unchecked
        return (AM) new DefaultAppManager(context, prefs);
    }

    /**
     * Null is ignored. One object may implement several listener interfaces and is added to each
     * matching list. Once ready, it also gets the current debug flag and any non-null ids at once,
     * so late registrants still receive current values.
     */
    protected void registerListener(Object object) {
        if(object != null) {
            if(object instanceof Callbacks.DebugListener) {
                debugListeners.add((Callbacks.DebugListener) object);
                if(ready) {
                    ((Callbacks.DebugListener) object).onDebugChanged(debug);
                }
            }
            if(object instanceof Callbacks.DeviceIdListener) {
                deviceIdListeners.add((Callbacks.DeviceIdListener) object);
                if(ready) {
                    String deviceId = manager.getDeviceManager().getDeviceId();
                    if(deviceId != null) {
                        ((Callbacks.DeviceIdListener) object).onDeviceId(deviceId);
                    }
                }
            }
            if(object instanceof Callbacks.UserIdListener) {
                userIdListeners.add((Callbacks.UserIdListener) object);
                if(ready) {
                    String userId = manager.getUserManager().getUserId();
                    if(userId != null) {
                        ((Callbacks.UserIdListener) object).onUserId(userId);
                    }
                }
            }
        }
    }

    private void notifyDebugListeners(boolean ready, boolean debug) {
        for(Callbacks.DebugListener listener : debugListeners) {
            listener.onDebugChanged(debug);
        }
    }

    private void notifyDeviceIdListeners(String deviceId) {
        for(Callbacks.DeviceIdListener listener : deviceIdListeners) {
            listener.onDeviceId(deviceId);
        }
    }

    private void notifyUserIdListeners(String userId) {
        for(Callbacks.UserIdListener listener : userIdListeners) {
            listener.onUserId(userId);
        }
    }
}
