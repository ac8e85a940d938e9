/*
 * Logs a message and its throwable at error level under the given tag.
 */
package mlfields;

import android.util.Log;

public class CameraLog {
    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
