/*
 * Feeds audio into buffers taken from a provider. requestBuffer runs only after the source is
 * started and a provider is set. It asks the provider for a buffer and hands the result, together
 * with this source and the provider, to a DispatchAdapter of kind 16.
 */
package U;

import app.adapter.DispatchAdapter;
import java.util.concurrent.Executor;

// An audio source: its buffer provider, the real audio stream and the silent one used while retrying (a retry of the
// real stream is pending, at most every retryIntervalNs after the failure at lastFailureNs); the callback and its
// executor; the last amplitude and its timestamp; the sample format.
public class AudioSource {
    public boolean started, retrying, muted;
    public Y.BufferProvider bufferProvider;
    public AudioStream audioStream;
    public final SilentStream silentStream = new SilentStream();
    public long lastFailureNs, amplitudeTimestampNs;
    /**
     * 3_000_000_000 ns is 3 seconds.
     */
    public long retryIntervalNs = 3_000_000_000L;
    public byte[] zeroBytes;
    public Executor callbackExecutor;
    public AudioCallback callback;
    public int audioFormat;
    public double amplitude;

    public AudioSource(AudioSettings settings) {
        // The AudioRecord is created here, when the source is constructed, and the sample format
        // is copied from the same settings.
        audioStream = new AudioRecordStream(settings);
        audioFormat = settings.getFormat();
    }

    // Asks the provider for the next buffer.
    public void requestBuffer() {
        // Before start, or without a provider, the call does nothing.
        if (started && bufferProvider != null) {
            // With Runnable::run, the adapter runs on the thread that completes the buffer future.
            // Encoder completes it inside acquireBuffer, so the adapter runs before this call
            // returns.
            E.Futures.addCallback(bufferProvider.acquireBuffer(), new DispatchAdapter(16, this, bufferProvider), Runnable::run);
        }
    }
}
