/*
 * Exposes a user id read from preferences once, at construction; getUserId returns that field,
 * null when nothing was stored, and the field is protected so subclasses can change it.
 */
package app.core.storage.manager;

import android.content.Context;

import app.core.storage.AppPreferences;

public abstract class UserManager
{
    private Context context;
    private AppPreferences prefs;

    protected String userId;

    UserManager(Context context, AppPreferences prefs) {
        this.context = context.getApplicationContext();
        this.prefs = prefs;

        userId = prefs.getString(KEY_USER_ID, null);
    }

    public final String getUserId() {
        return userId;
    }

    private static final String KEY_USER_ID = "AbstractUserManager.KEY_USER_ID";
}
