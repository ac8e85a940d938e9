package R;

import android.view.Surface;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

// A video-encoder session: encoder d, input surface e; l completes with d once the session is terminated.
public class W_2 implements recording.EncoderSession {
    public Y.l_2 d;
    public Surface e;
    public Executor g;
    public t_2 h;
    public V_2 i = V_2.INITIALIZING;
    public final CompletableFuture<Y.l_2> l = new CompletableFuture<>();

    public CompletableFuture<Y.l_2> a(Callable<Y.l_2> factory) {
        try {
            d = factory.call();
        } catch (Exception x) {
            return CompletableFuture.failedFuture(x);
        }
        i = V_2.READY;
        return CompletableFuture.completedFuture(d);
    }

    @Override
    public void terminate() {
        i = V_2.RELEASED;
        l.complete(d);
    }
}
