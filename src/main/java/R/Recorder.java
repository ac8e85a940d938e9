package R;

import android.view.Surface;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

// The recorder: state l and recordings (pending p, active o, in progress r) guarded by h; G is the current video encoder.
public class Recorder {
    public static final long RETRY_DELAY_MS = 1000;
    public final Object h = new Object();
    public final Executor d;
    public final RangeValue k = new RangeValue();
    public RecorderState l = RecorderState.CONFIGURING;
    public AudioState a0 = AudioState.INACTIVE;
    public Y.Encoder G;
    public VideoEncoderSession d0, f0;
    public Surface C;
    public Future<?> b0;
    public Recording o, p, r;
    public boolean i, h0;
    public int streamId;

    public Recorder(Executor d) {
        this.d = d;
    }

    public static void release(Y.Encoder encoder) {
        encoder.release();
    }

    public void C(Surface surface) {
        C = surface;
    }

    // A non-persistent in-progress recording does not outlive its encoder.
    public void v(boolean persistent) {
        if (!persistent) {
            r = null;
        }
    }

    public boolean o() {
        return r != null && r.persistent;
    }

    public void D(RecorderState state) {
        l = state;
    }

    public void E(int id) {
        streamId = id;
    }

    public void y() {
        D(RecorderState.IDLING);
    }

    public Recording q(RecorderState state) {
        o = p;
        p = null;
        D(state == RecorderState.PENDING_PAUSED ? RecorderState.PAUSED : RecorderState.RECORDING);
        return o;
    }

    public void J(Recording recording, boolean withAudio) {
        r = recording;
    }

    public long k() {
        return System.nanoTime() - r.started;
    }

    public void H(Recording recording, boolean paused) {
        recording.started = System.nanoTime();
        J(recording, true);
        G.m();
        if (paused) {
            G.f();
        }
    }

    public void j(Recording recording, int error) {
        recording.error = error;
    }
}
