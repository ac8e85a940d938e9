/*
 * Creates a new video encoder session for a recorder and configures it with the encoder factory.
 * The resulting future is delivered to a DispatchAdapter of kind 15, which holds this setup and
 * the session, on the recorder's executor.
 */
package R;

import app.adapter.DispatchAdapter;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;

// Sets up the recorder's video encoder, retried at most maxRetries times.
public class EncoderSetup {
    public final Recorder recorder;
    public final int maxRetries;
    public final Callable<Y.Encoder> factory;
    public int retryCount;
    public ScheduledFuture<?> retryFuture;

    public EncoderSetup(Recorder recorder, int maxRetries, Callable<Y.Encoder> factory) {
        this.recorder = recorder;
        this.maxRetries = maxRetries;
        this.factory = factory;
    }

    public void setUp() {
        VideoEncoderSession session = new VideoEncoderSession();
        // The recorder is pointed at the new session before configure runs, replacing its
        // reference to any earlier session.
        recorder.videoEncoderSession = session;
        // configure returns a future that is already completed or already failed, but the callback
        // is still queued on recorder.executor rather than run inline.
        E.Futures.addCallback(session.configure(factory), new DispatchAdapter(15, this, session), recorder.executor);
    }
}
