/*
 * Static wrappers over android.util.Log at debug, warn and error levels, each passing the tag and
 * message straight through. The three-argument warn also passes the throwable to Log.w, which logs
 * its stack trace.
 */
package D1;

import android.util.Log;

public final class Logger extends mlfields.CameraLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }
}
