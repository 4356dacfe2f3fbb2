/*
 * Concrete UserManager built by AppManager.createUserManager unless a subclass overrides that
 * factory.
 */
package app.core.storage.manager;

import android.content.Context;

import app.core.storage.AppPreferences;

public class DefaultUserManager extends UserManager
{
    public DefaultUserManager(Context context, AppPreferences prefs) {
        super(context, prefs);
    }
}
