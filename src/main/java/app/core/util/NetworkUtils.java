/*
 * Reports whether the active network is connected or connecting and logs the result; a missing
 * ConnectivityManager and a missing active network both count as offline.
 */
package app.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import debug.log.ErrorLogger;

public final class NetworkUtils {
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        // context must be non-null, since getSystemService is called on it directly.
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            boolean isOnline = (networkInfo != null && networkInfo.isConnectedOrConnecting());
            ErrorLogger.debug(isOnline ? "Online" : "Offline");
            return isOnline;
        } else {
            ErrorLogger.debug("ConnectivityManager is null");
            return false;
        }
    }
}
