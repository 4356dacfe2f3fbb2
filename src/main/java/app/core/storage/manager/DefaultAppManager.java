/*
 * Concrete AppManager with the default device and user managers; BaseComponent builds it by
 * default.
 */
package app.core.storage.manager;

import android.content.Context;

import app.core.storage.AppPreferences;

public class DefaultAppManager extends AppManager
{
    public DefaultAppManager(Context context, AppPreferences prefs) {
        super(context, prefs);
    }
}
