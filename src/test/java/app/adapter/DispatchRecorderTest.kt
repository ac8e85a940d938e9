/*
 * Robolectric tests of the recording pipeline as driven through DispatchAdapter and the recorder,
 * encoder and audio source types. They cover an encoder profile replacement tied to a device brand
 * and model, and the routing of surface outputs to processor nodes. They also cover recorder state
 * moves after encoder setup, retry after a failed setup, audio buffer filling with muting and
 * retry backoff, error codes from input buffer futures, and audio settings resolution. A direct
 * executor runs every callback inline, so each assert sees the effect of the call before it.
 */
package app.adapter

import android.media.MediaCodec
import android.media.MediaRecorder
import android.util.Range
import android.util.Rational
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class DispatchRecorderTest {
    private val direct = Executor { it.run() }

    @Test
    fun encoderProfilesGetAQuirkProfileOnMotoC() {
        // The provider only knows quality 1, with one video profile of the given size at 1,000,000
        // bits per second; every other quality is null.
        fun adapter(id: String, w: Int, h: Int) = DispatchAdapter(A.CameraInfoInternal(id), object : A.EncoderProfilesProvider {
            override fun hasProfile(q: Int) = getAll(q) != null
            override fun getAll(q: Int): A.EncoderProfiles? = if (q != 1) null
            else A.SimpleEncoderProfiles.create(30, 2, emptyList<Any>(), listOf(A.VideoProfile(2, "video/avc", 1_000_000, 30, w, h, 1, 8, 0, 0)))
        }, A.DeviceQuirks())
        // On a default build quality 4 is missing.
        assertNull(adapter("1", 640, 480).getAll(4))
        // From here on the shadow reports the brand and model for which the adapter substitutes a
        // profile.
        ShadowBuild.setBrand("motorola")
        ShadowBuild.setModel("moto c")
        val moto = adapter("1", 640, 480)
        val profile = moto.getAll(4)!!.videoProfiles()[0] as A.VideoProfile
        // For camera "1" with a 640x480 profile, quality 4 appears as a 1280x720 profile at
        // 3,000,000, and quality 1 returns that same object.
        assertEquals(listOf(1280, 720, 3_000_000), listOf(profile.width, profile.height, profile.bitrate))
        assertTrue(moto.hasProfile(4))
        assertSame(moto.getAll(4), moto.getAll(1))
        // A 1920x1080 profile is kept as is, yet quality 4 still exists.
        val large = adapter("1", 1920, 1080)
        assertTrue(large.hasProfile(4))
        assertEquals(1920, (large.getAll(1)!!.videoProfiles()[0] as A.VideoProfile).width)
        // Camera "0" gets no replacement.
        assertNull(adapter("0", 640, 480).getAll(4))
    }

    @Test
    fun surfaceOutputsGoToTheNodeOrAreClosed() {
        val handed = ArrayList<K.SurfaceOutput>()
        val node = K.SurfaceProcessorNode(direct) { handed.add(it) }
        val out = K.SurfaceOutput()
        // Kind 8 hands the output to a live node through the node's executor.
        DispatchAdapter(8, A.SurfaceNodeHolder(node), K.OutConfig(2)).onSuccess(out)
        // Once the node is released, a later output is closed instead of handed over.
        node.released.set(true)
        val late = K.SurfaceOutput()
        DispatchAdapter(8, A.SurfaceNodeHolder(node), K.OutConfig(2)).onSuccess(late)
        val rejected = K.SurfaceOutput()
        // Kind 10 closes the output when the node's executor rejects the task.
        DispatchAdapter(10, A.DualSurfaceNodeHolder(L.DualSurfaceProcessorNode({ throw RejectedExecutionException() }) { handed.add(it) }), K.OutConfig(1)).onSuccess(rejected)
        assertEquals(listOf(out), handed)
        assertTrue(late.closed && rejected.closed && !out.closed)
    }

    /**
     * Builds a recorder in the given state and lets prepare set fields. It then runs encoder setup
     * with a factory yielding an encoder with a 1 to 9 frame range, so the recorder reacts before
     * returning.
     */
    private fun configured(state: R.RecorderState, prepare: R.Recorder.() -> Unit = {}) = R.Recorder(direct).apply {
        this.state = state
        prepare()
        R.EncoderSetup(this, 0) { Y.Encoder().apply { encoderInfo = Y.CodecVideoEncoderInfo(Range(1, 9)) } }.setUp()
    }

    @Test
    fun recorderStartsResumesOrFinalizesOnAnEncoder() {
        // A recorder that was configuring becomes idle once the encoder is ready.
        assertEquals(R.RecorderState.IDLING, configured(R.RecorderState.CONFIGURING).state)
        val pending = R.Recording()
        // With audio active, the pending recording becomes the one in progress, the video encoder
        // starts and the state moves to RECORDING.
        val started = configured(R.RecorderState.PENDING_RECORDING) { audioState = R.AudioState.ACTIVE; pendingRecording = pending }
        assertTrue(started.inProgressRecording === pending && started.videoEncoder.started && started.state == R.RecorderState.RECORDING)
        // With audio left at its default, a pending paused recording is finalized with error 4 and
        // dropped, and the recorder goes idle.
        val inactive = configured(R.RecorderState.PENDING_PAUSED) { pendingRecording = pending }
        assertEquals(4, pending.error)
        assertTrue(inactive.pendingRecording == null && inactive.state == R.RecorderState.IDLING)
        val running = R.Recording().apply { persistent = true }
        // A paused persistent recording has the new encoder started and then paused. The pending
        // resume event is sent once, clearing its flag.
        val resumed = configured(R.RecorderState.PAUSED) { inProgressRecording = running; shouldSendResumeEvent = true }
        assertTrue(resumed.videoEncoder.started && resumed.videoEncoder.paused && !resumed.shouldSendResumeEvent && running.events.size == 1)

        // With a release future already complete, terminating the session leaves the encoder
        // alone. With one still pending, the encoder is released and that session is recorded as
        // the one to release.
        val stale = configured(R.RecorderState.CONFIGURING) { encoderReleaseFuture = CompletableFuture.completedFuture(null) }
        stale.videoEncoderSession.terminate()
        started.encoderReleaseFuture = CompletableFuture<Any>()
        started.videoEncoderSession.terminate()
        assertTrue(started.videoEncoder.released && started.videoEncoderSessionToRelease === started.videoEncoderSession && !stale.videoEncoder.released)
    }

    @Test
    fun failedEncoderSetupIsRetriedThenErrors() {
        val pending = R.Recording()
        val recorder = R.Recorder(direct).apply { state = R.RecorderState.PENDING_RECORDING; pendingRecording = pending }
        // Every attempt throws IOException, so setup can only retry and then fail.
        val setup = R.EncoderSetup(recorder, 1) { throw IOException("no encoder") }
        setup.setUp()
        // The first failure schedules a retry and leaves the recorder waiting in its pending
        // state.
        assertEquals(1, setup.retryCount)
        assertEquals(R.RecorderState.PENDING_RECORDING, recorder.state)
        // Waits up to five seconds on the scheduled retry. When it fails too, the recorder moves
        // to ERROR and the pending recording gets error 7.
        setup.retryFuture.get(5, TimeUnit.SECONDS)
        assertEquals(R.RecorderState.ERROR, recorder.state)
        assertEquals(7, pending.error)
    }

    @Test
    fun audioBuffersAreFilledMutedAndRetried() {
        val amplitudes = ArrayList<Double>()
        val errors = ArrayList<Throwable>()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Every read returns 4 bytes with -16384 as the first sample, so the amplitude is
            // 16384 / 32767, just over 0.5.
            override fun readInDirectBuffer(b: ByteBuffer, size: Int, blocking: Boolean) = 4.also { b.putShort(b.position(), -16384) }
        })
        val source = U.AudioSource(DispatchAdapter(17, Rational(1, 1), R.AudioSpec(R.AudioSpec.DEFAULT_SAMPLE_RATE_RANGE, -1)).get() as U.AudioSettings).apply {
            started = true; callbackExecutor = direct
            callback = object : U.AudioCallback {
                override fun onAmplitude(value: Double) { amplitudes += value }
                override fun onError(t: Throwable) { errors += t }
            }
        }
        source.audioStream.start()
        // Clears recorded amplitudes, installs a fresh encoder as buffer provider and requests one
        // buffer, then returns the distinct amplitudes seen.
        fun read() = amplitudes.run { clear(); source.bufferProvider = Y.Encoder(); source.requestBuffer(); toSet() }
        val half = setOf(16384 / 32767.0)
        assertEquals(half, read())
        val encoder = source.bufferProvider as Y.Encoder
        val last = Y.InputBuffer(ByteBuffer.allocateDirect(8))
        // Completing the request fills and submits that buffer with a positive timestamp. A new
        // request follows at once, so one future stays pending.
        encoder.pendingBufferFutures.single().complete(last)
        assertTrue(last.submitted && last.timeUs > 0 && encoder.pendingBufferFutures.size == 1)
        source.muted = true
        // Muted reads report amplitude 0.
        assertEquals(setOf(0.0), read())
        // The read above replaced the buffer provider, so a buffer arriving for the old encoder is
        // terminated without being submitted.
        val stale = Y.InputBuffer(ByteBuffer.allocateDirect(8)).also { DispatchAdapter(16, source, encoder).onSuccess(it) }
        assertTrue(stale.terminated.get() && !stale.submitted)

        source.muted = false
        source.retrying = true
        source.lastFailureNs = System.nanoTime()
        // A failure within the retry interval keeps reads silent.
        assertEquals(setOf(0.0), read())
        // Moving the failure back by a full interval lets the next read reach the audio record
        // again and ends retrying.
        source.lastFailureNs -= source.retryIntervalNs
        assertEquals(half, read())
        assertFalse(source.retrying)

        // Of these two buffer request failures, exactly one is passed on to onError.
        DispatchAdapter(16, source, source.bufferProvider).onFailure(IllegalStateException())
        DispatchAdapter(16, source, source.bufferProvider).onFailure(IOException())
        assertEquals(1, errors.size)
    }

    @Test
    fun encoderInputBufferFutureReportsErrors() {
        val encoder = Y.Encoder()
        // Acquires futures until one is still pending, skipping any already completed.
        fun pending() = generateSequence { encoder.acquireBuffer() }.first { !it.isDone }
        pending().complete(null)
        // A null buffer gives code -1, a codec exception gives 1 and any other exception gives 0.
        assertEquals(-1, encoder.errorCode)
        val int = ClassParameter.from(Int::class.javaPrimitiveType, 0)
        // CodecException's constructor is not public, so reflection builds one.
        pending().completeExceptionally(ReflectionHelpers.callConstructor(
            MediaCodec.CodecException::class.java, int, int, ClassParameter.from(String::class.java, "codec")))
        assertEquals(1, encoder.errorCode)
        pending().completeExceptionally(IOException())
        assertEquals(0, encoder.errorCode)
        // Every settled request is removed from the pending list.
        assertTrue(encoder.pendingBufferFutures.isEmpty())
    }

    @Test
    fun audioSettingsAreResolved() {
        val auto = DispatchAdapter(17, Rational(1, 1), R.AudioSpec(R.AudioSpec.DEFAULT_SAMPLE_RATE_RANGE, -1)).get() as U.AudioSettings
        // Channel count -1 with the default range resolves to mono at 44100 Hz from the camcorder
        // source; with a 1:1 ratio the capture and encode rates match.
        assertEquals(listOf(1, 44100, 44100, MediaRecorder.AudioSource.CAMCORDER), listOf(auto.channels, auto.captureRate, auto.encodeRate, auto.source))
        val given = DispatchAdapter(17, Rational(2, 1), R.AudioSpec(Range(8000, 16000), 2)).get() as U.AudioSettings
        // Encode rate 16000 is taken within the 8000 to 16000 range, and times the 2:1 ratio it
        // gives a capture rate of 32000.
        assertEquals(listOf(2, 32000, 16000), listOf(given.channels, given.captureRate, given.encodeRate))
    }
}
