/*
 * Concrete DeviceManager that AppManager.createDeviceManager builds when not overridden; it adds
 * nothing.
 */
package app.core.storage.manager;

import android.content.Context;

import app.core.storage.AppPreferences;

public class DefaultDeviceManager extends DeviceManager
{
    public DefaultDeviceManager(Context context, AppPreferences prefs) {
        super(context, prefs);
    }
}
