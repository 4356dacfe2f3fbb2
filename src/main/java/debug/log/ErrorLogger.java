/*
 * Static log calls that pass their format, arguments or throwable unchanged to Timber at debug,
 * warn or error level.
 */
package debug.log;

import timber.log.Timber;

/**
 * Log calls of the app, passed on to Timber.
 */
public final class ErrorLogger {

    /**
     * No instances can be made; every call is static.
     */
    private ErrorLogger() {
    }

    public static void debug(String format, Object... args) {
        Timber.d(format, args);
    }

    public static void debug(Throwable t) {
        Timber.d(t);
    }

    public static void warn(String format, Object... args) {
        Timber.w(format, args);
    }

    public static void error(String format, Object... args) {
        Timber.e(format, args);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }
}
