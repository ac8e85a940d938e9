package R;

import android.view.Surface;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

// A video-encoder session: encoder d, input surface e; l completes with d once the session is terminated.
public class VideoEncoderSession implements recording.EncoderSession {
    public Y.Encoder d;
    public Surface e;
    public Executor g;
    public SurfaceListener h;
    public EncoderSessionState i = EncoderSessionState.INITIALIZING;
    public final CompletableFuture<Y.Encoder> l = new CompletableFuture<>();

    public CompletableFuture<Y.Encoder> a(Callable<Y.Encoder> factory) {
        try {
            d = factory.call();
        } catch (Exception x) {
            return CompletableFuture.failedFuture(x);
        }
        i = EncoderSessionState.READY;
        return CompletableFuture.completedFuture(d);
    }

    @Override
    public void terminate() {
        i = EncoderSessionState.RELEASED;
        l.complete(d);
    }
}
