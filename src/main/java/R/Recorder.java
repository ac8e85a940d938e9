/*
 * Holds a recorder's state and its recording slots. A recording moves from pending to active
 * through makePendingRecordingActive and becomes in progress through startRecording.
 * startRecording needs videoEncoder to be set first and stamps the start time that
 * inProgressDurationNs measures from.
 */
package R;

import android.view.Surface;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

// The recorder: its state and recordings (pending, active, in progress) guarded by lock, and its current video encoder.
public class Recorder {
    public static final long RETRY_DELAY_MS = 1000;
    public final Object lock = new Object();
    public final Executor executor;
    public final RangeValue videoBitrateRange = new RangeValue();
    public RecorderState state = RecorderState.CONFIGURING;
    public AudioState audioState = AudioState.INACTIVE;
    public Y.Encoder videoEncoder;
    public VideoEncoderSession videoEncoderSession, videoEncoderSessionToRelease;
    public Surface latestSurface;
    public Future<?> encoderReleaseFuture;
    public Recording activeRecording, pendingRecording, inProgressRecording;
    public boolean shouldWaitForNewSurface, shouldSendResumeEvent;
    public int streamId;

    public Recorder(Executor executor) {
        this.executor = executor;
    }

    public static void release(Y.Encoder encoder) {
        // Only sets the encoder's released flag; the recorder's videoEncoder field still refers to
        // it.
        encoder.release();
    }

    public void setLatestSurface(Surface surface) {
        // Receives every surface from SurfaceListener; a null surface replaces the previous one
        // too.
        latestSurface = surface;
    }

    // A non-persistent in-progress recording does not outlive its encoder.
    public void releaseNonPersistentRecording(boolean persistent) {
        if (!persistent) {
            inProgressRecording = null;
        }
    }

    public boolean isPersistentRecordingInProgress() {
        // False when nothing is in progress.
        return inProgressRecording != null && inProgressRecording.persistent;
    }

    public void setState(RecorderState state) {
        this.state = state;
    }

    public void setStreamId(int id) {
        streamId = id;
    }

    public void setIdling() {
        setState(RecorderState.IDLING);
    }

    public Recording makePendingRecordingActive(RecorderState state) {
        // The pending recording becomes the active one, and the pending slot is emptied. The
        // return value is null when nothing was pending.
        activeRecording = pendingRecording;
        pendingRecording = null;
        // PENDING_PAUSED becomes PAUSED; any other given state becomes RECORDING.
        setState(state == RecorderState.PENDING_PAUSED ? RecorderState.PAUSED : RecorderState.RECORDING);
        return activeRecording;
    }

    public void setInProgressRecording(Recording recording, boolean withAudio) {
        // Replaces any recording already in progress.
        inProgressRecording = recording;
    }

    public long inProgressDurationNs() {
        // Needs a recording in progress. For example, started at 1_000_000_000 ns and now at
        // 3_500_000_000 ns gives 2_500_000_000 ns (2.5 s); nanoTime is monotonic, so wall-clock
        // changes don't affect it.
        return System.nanoTime() - inProgressRecording.started;
    }

    public void startRecording(Recording recording, boolean paused) {
        // The start time is stamped before the encoder starts, so the duration counts from this
        // call.
        recording.started = System.nanoTime();
        setInProgressRecording(recording, true);
        // start clears the encoder's paused flag, so the pause for a paused start has to come
        // after it.
        videoEncoder.start();
        if (paused) {
            // A paused start leaves the encoder both started and paused.
            videoEncoder.pause();
        }
    }

    public void finalizeRecording(Recording recording, int error) {
        // Only records the error code; the recording slots and recorder state are left as they
        // are.
        recording.error = error;
    }
}
