package U;

import app.adapter.DispatchAdapter;
import java.util.concurrent.Executor;

// An audio source: i started, l its buffer provider, d the real stream and e the silent one used while o (a
// retry of d is pending, at most every f ns after the failure at p); r muted; j/k the callback and its executor;
// u and t the last amplitude time and value; v the sample format.
public class AudioSource {
    public boolean i, o, r;
    public Y.BufferProvider l;
    public AudioStream d;
    public final SilentStream e = new SilentStream();
    public long p, u;
    public long f = 3_000_000_000L;
    public byte[] s;
    public Executor j;
    public AudioCallback k;
    public int v;
    public double t;

    public AudioSource(AudioSettings settings) {
        d = new AudioRecordStream(settings);
        v = settings.getFormat();
    }

    // Asks the provider for the next buffer.
    public void c() {
        if (i && l != null) {
            E.Futures.addCallback(l.a(), new DispatchAdapter(16, this, l), Runnable::run);
        }
    }
}
