/*
 * Debug-logs one formatted argument under a prefixed tag; tag Uploader logs as
 * TransportRuntime.Uploader.
 */
package mlfields;

import android.util.Log;

public final class TransportLog {
    public static void debug(String tag, String format, Object arg) {
        Log.d("TransportRuntime." + tag, String.format(format, arg));
    }
}
