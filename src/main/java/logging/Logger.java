/*
 * Static helpers over android.util.Log at the debug, info and error levels.
 */
package logging;

import android.util.Log;

/**
 * The project's log calls over android's Log.
 */
public final class Logger {
    private Logger() {
    }

    /**
     * args fill the format's placeholders, so debug("T", "%d ms", 5) logs "5 ms".
     */
    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
