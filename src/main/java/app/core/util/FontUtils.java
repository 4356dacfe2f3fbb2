/*
 * Loads Typeface objects from app assets and maps style numbers to font asset paths. loadTypeface
 * looks the path up in a typeface cache held by the application component and reads the asset only
 * on a miss, storing the result back. getFontPath supplies paths that loadTypeface can use.
 */
package app.core.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import app.core.CoreApplication;
import debug.log.ErrorLogger;

import java.util.WeakHashMap;

public class FontUtils {
    public static Typeface loadTypeface(Context context, String path) {
        Typeface result = null;
        if (context != null && path != null && !path.isEmpty()) {
            try {
                // The cache is a WeakHashMap, so an entry can disappear once its key string is no
                // longer strongly referenced elsewhere.
                WeakHashMap<CharSequence, Typeface> cache =
                        CoreApplication.getComponent(context).getManager().getTypefaceCache();
                result = cache.containsKey(path) ? cache.get(path) : null;

                // A stored null counts as a miss, so a failed load is tried again on each later
                // call.
                if (result == null) {
                    ErrorLogger.debug("Creating typeface from assets: %s", path);
                    try {
                        result = Typeface.createFromAsset(context.getAssets(), path);
                        ErrorLogger.debug("Typeface has been created: %s", path);
                    } catch (Exception e) {
                        ErrorLogger.debug(e);
                    }
                    // Runs even when creation failed, and in that case null is cached.
                    cache.put(path, result);
                } else {
                    ErrorLogger.debug("Loaded typeface from cache: %s", path);
                }
            } catch (Exception e) {
                ErrorLogger.error(e);
            }
        } else if (context == null) {
            ErrorLogger.debug("context is null");
        } else if (TextUtils.isEmpty(path)) {
            ErrorLogger.debug("path is null");
        }
        return result;
    }

    public static String getFontPath(Context context, int fontStyle) {
        String path = null;
        // Example: style 2 yields the Roboto bold path; any value outside 1 to 4 yields null,
        // which loadTypeface treats as an empty path.
        switch (fontStyle) {
            case 1: {
                path = "fonts/Roboto/Roboto-Medium.ttf";
                break;
            }
            case 2: {
                path = "fonts/Roboto/Roboto-Bold.ttf";
                break;
            }
            case 3: {
                path = "fonts/Roboto_Condensed/RobotoCondensed-Bold.ttf";
                break;
            }
            case 4: {
                path = "fonts/Roboto/Roboto-Black.ttf";
                break;
            }
        }
        return path;
    }
}
