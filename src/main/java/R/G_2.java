package R;

import android.view.Surface;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

// The recorder: state l and recordings (pending p, active o, in progress r) guarded by h; G is the current video encoder.
public class G_2 {
    public static final long u0 = 1000;
    public final Object h = new Object();
    public final Executor d;
    public final RangeValue k = new RangeValue();
    public F_2 l = F_2.CONFIGURING;
    public X_2 a0 = X_2.INACTIVE;
    public Y.l_2 G;
    public W_2 d0, f0;
    public Surface C;
    public Future<?> b0;
    public h_2 o, p, r;
    public boolean i, h0;
    public int streamId;

    public G_2(Executor d) {
        this.d = d;
    }

    public static void r(Y.l_2 encoder) {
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

    public void D(F_2 state) {
        l = state;
    }

    public void E(int id) {
        streamId = id;
    }

    public void y() {
        D(F_2.IDLING);
    }

    public h_2 q(F_2 state) {
        o = p;
        p = null;
        D(state == F_2.PENDING_PAUSED ? F_2.PAUSED : F_2.RECORDING);
        return o;
    }

    public void J(h_2 recording, boolean withAudio) {
        r = recording;
    }

    public long k() {
        return System.nanoTime() - r.started;
    }

    public void H(h_2 recording, boolean paused) {
        recording.started = System.nanoTime();
        J(recording, true);
        G.m();
        if (paused) {
            G.f();
        }
    }

    public void j(h_2 recording, int error) {
        recording.error = error;
    }
}
