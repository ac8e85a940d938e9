/*
 * Owns one encoder for a session. configure creates the encoder with the factory and moves the
 * session from INITIALIZING to READY. terminate sets RELEASED and completes terminatedFuture with
 * whatever encoder the session holds.
 */
package R;

import android.view.Surface;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

// A video-encoder session: its encoder and input surface; terminatedFuture completes with the encoder once the session
// is terminated.
public class VideoEncoderSession implements recording.EncoderSession {
    public Y.Encoder encoder;
    public Surface activeSurface;
    public Executor executor;
    public SurfaceListener surfaceListener;
    public EncoderSessionState state = EncoderSessionState.INITIALIZING;
    public final CompletableFuture<Y.Encoder> terminatedFuture = new CompletableFuture<>();

    public CompletableFuture<Y.Encoder> configure(Callable<Y.Encoder> factory) {
        try {
            // An exception from the factory becomes a failed future instead of being thrown, and
            // the state stays INITIALIZING.
            encoder = factory.call();
        } catch (Exception x) {
            return CompletableFuture.failedFuture(x);
        }
        state = EncoderSessionState.READY;
        return CompletableFuture.completedFuture(encoder);
    }

    @Override
    public void terminate() {
        state = EncoderSessionState.RELEASED;
        // Only the first terminate completes the future; later calls set RELEASED again but cannot
        // change its value. Terminating before configure completes it with null.
        terminatedFuture.complete(encoder);
    }
}
