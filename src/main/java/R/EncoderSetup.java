package R;

import app.adapter.DispatchAdapter;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;

// Sets up the recorder's video encoder, retried at most c times (e so far, f the scheduled retry).
public class EncoderSetup {
    public final Recorder g;
    public final int c;
    public final Callable<Y.Encoder> factory;
    public int e;
    public ScheduledFuture<?> f;

    public EncoderSetup(Recorder g, int c, Callable<Y.Encoder> factory) {
        this.g = g;
        this.c = c;
        this.factory = factory;
    }

    public void a() {
        VideoEncoderSession session = new VideoEncoderSession();
        g.d0 = session;
        E.Futures.addCallback(session.a(factory), new DispatchAdapter(15, this, session), g.d);
    }
}
