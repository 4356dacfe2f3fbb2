/*
 * Owns the device and user managers, created in the constructor through overridable factories,
 * plus listener lists for id changes. notifyListeners pushes the current ids to those listeners.
 * incrementAppRuns counts launches in preferences and reports them to the tracker dispatcher once
 * CoreApplication has finished initializing. A typeface cache is created lazily.
 */
package app.core.storage.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import app.core.CoreApplication;
import app.core.storage.AppPreferences;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public abstract class AppManager<DM extends DeviceManager, UM extends UserManager>
{
    private final Context context;
    private final AppPreferences prefs;

    private DM deviceManager;
    private UM userManager;

    private final List<DeviceListener> deviceListeners = new ArrayList<>();
    private final List<UserListener> userListeners = new ArrayList<>();

    private boolean debug;

    private WeakHashMap<CharSequence, Typeface> typefaceCache;

    public AppManager(Context context, AppPreferences prefs) {
        this.context = context.getApplicationContext();
        this.prefs = prefs;

        // The factories are called from the constructor, so subclass overrides run before subclass
        // fields are assigned.
        deviceManager = createDeviceManager(this.context, this.prefs);
        userManager = createUserManager(this.context, this.prefs);
    }

    /**
     * Device listeners always get a call, because getDeviceId creates an id if needed; user
     * listeners get one only when a non-empty user id is stored.
     */
    public final void notifyListeners(Context context, boolean debug) {
        final String deviceId = deviceManager.getDeviceId();
        for (final DeviceListener listener : deviceListeners) {
            if (listener != null) {
                listener.onDeviceChanged(this, deviceId);
            }
        }

        String userId = userManager.getUserId();
        if(! TextUtils.isEmpty(userId)) {
            for (UserListener listener : userListeners) {
                if (listener != null) {
                    listener.onUserChanged(this, userId);
                }
            }
        }
    }

    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    public final AppPreferences getPrefs() {
        return prefs;
    }

    protected DM createDeviceManager(Context context, AppPreferences prefs) {
        //noinspection unchecked
        return (DM) new DefaultDeviceManager(context, prefs);
    }

    public final DM getDeviceManager() {
        return deviceManager;
    }

    protected UM createUserManager(Context context, AppPreferences prefs) {
        //noinspection unchecked
        return (UM) new DefaultUserManager(context, prefs);
    }

    public final UM getUserManager() {
        return userManager;
    }

    public final void addDeviceListener(DeviceListener listener) {
        addDeviceListener(listener, false);
    }

    /**
     * With forceNow the listener is called at once only if a device id is already stored; unlike
     * getDeviceId, getStoredDeviceId never generates one.
     */
    public final void addDeviceListener(DeviceListener listener, boolean forceNow) {
        if (listener != null) {
            deviceListeners.add(listener);
            if (forceNow) {
                String deviceId = deviceManager.getStoredDeviceId();
                if(! TextUtils.isEmpty(deviceId)) {
                    listener.onDeviceChanged(this, deviceId);
                }
            }
        }
    }

    public final void addUserListener(UserListener listener) {
        addUserListener(listener, false);
    }

    /**
     * With forceNow the listener receives the current user id immediately, skipped when it is null
     * or empty.
     */
    public final void addUserListener(UserListener listener, boolean forceNow) {
        if (listener != null) {
            userListeners.add(listener);
            if(forceNow) {
                String userId = userManager.getUserId();
                if(! TextUtils.isEmpty(userId)) {
                    listener.onUserChanged(this, userId);
                }
            }
        }
    }

    /**
     * WeakHashMap holds keys weakly, so an entry can vanish once nothing else references its key.
     */
    public final WeakHashMap<CharSequence, Typeface> getTypefaceCache() {
        if(typefaceCache == null) {
            typefaceCache = new WeakHashMap<>();
        }
        return typefaceCache;
    }

    /**
     * Reads the stored count (0 when absent), adds one and saves it. On a first launch 0 becomes
     * 1, which also triggers trackInstall, and the new count is then reported with runApp. Before
     * CoreApplication sets its flag nothing is tracked, though the count is still saved.
     */
    public final int incrementAppRuns()
    {
        final int appRuns = prefs.getInt(KEY_APP_RUNS, 0) + 1;
        prefs.putInt(KEY_APP_RUNS, appRuns);

        if (CoreApplication.isInitialized()) {
            if (appRuns == 1) {
                CoreApplication.getComponent(context).getTrackerDispatcher().trackInstall();
            }
            CoreApplication.getComponent(context).getTrackerDispatcher().runApp(appRuns);
        } else if (debug) {
            Timber.d("DI is not created");
        }

        return appRuns;
    }

    /**
     * Defaults to 1 rather than 0, so before the first incrementAppRuns this reports one run.
     */
    public final int getAppRuns() {
        return prefs.getInt(KEY_APP_RUNS, 1);
    }

    private static final String KEY_APP_RUNS = "AbstractApplicationManager.KEY_APP_RUNS";

    public interface DeviceListener<AM extends AppManager>
    {
        void onDeviceChanged(AM manager, String deviceId);
    }

    public interface UserListener<AM extends AppManager> {
        void onUserChanged(AM manager, String userId);
    }
}
