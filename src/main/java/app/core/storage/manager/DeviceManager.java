/*
 * Keeps a per-install device id in preferences, created as a random UUID the first time one is
 * requested and reused afterwards.
 */
package app.core.storage.manager;

import android.content.Context;

import app.core.storage.AppPreferences;

import java.util.UUID;

public abstract class DeviceManager
{
    private Context context;
    private AppPreferences prefs;

    private String deviceId;

    DeviceManager(Context context, AppPreferences prefs) {
        this.context = context.getApplicationContext();
        this.prefs = prefs;

        deviceId = prefs.getString(KEY_DEVICE_ID, null);
    }

    /**
     * Returns the stored id, or stores and returns a fresh UUID when none exists or force is true;
     * the field is updated either way.
     */
    final String refreshDeviceId(boolean force) {
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if(force || deviceId == null) {
            deviceId = generateDeviceId();
        }
        this.deviceId = deviceId;
        return deviceId;
    }

    public final String getDeviceId() {
        return refreshDeviceId(false);
    }

    /**
     * Only reads, so it returns null before any id has been generated.
     */
    public final String getStoredDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, null);
    }

    private String generateDeviceId() {
        String deviceId = UUID.randomUUID().toString();
        prefs.putString(KEY_DEVICE_ID, deviceId);
        return deviceId;
    }

    private static final String KEY_DEVICE_ID = "AbstractDeviceManager.KEY_DEVICE_ID";
}
