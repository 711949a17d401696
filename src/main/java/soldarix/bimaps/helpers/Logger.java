/*
 * Static wrappers that pass each message to android.util.Log under the caller's tag, so all
 * logging goes through one class.
 */
package soldarix.bimaps.helpers;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Every call takes a tag and a message; log is the verbose
 * level, the others go to the level of the same name.
 */
public class Logger {

    private Logger() {
    }

    public static void log(String tag, String message) {
        // Verbose is the lowest Log priority.
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
