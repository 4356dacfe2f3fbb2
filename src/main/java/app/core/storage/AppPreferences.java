/*
 * Thin wrapper over one private SharedPreferences file named after the package; writers are
 * synchronized and save with apply, readers return the caller's default when a key is missing.
 */
package app.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences
{
    protected SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public synchronized void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public synchronized void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public synchronized void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public synchronized void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }
}
