/*
 * Finds a video encoder's bitrate range through MediaCodecList, and provides an in-memory Encoder
 * that hands out four 8192-byte direct buffers through futures. Each acquireBuffer registers a
 * DispatchAdapter of kind 14 for its future before trying to complete it. An InputBuffer ends
 * exactly once, by either submit or cancel.
 */
package Y

import android.media.MediaCodecList
import android.media.MediaFormat
import android.util.Log
import android.util.Range
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

interface VideoEncoderInfo : media.EncoderInfo {
    fun supportedBitrateRange(): Range<Int>
}

class CodecVideoEncoderInfo(private val bitrates: Range<Int>) : VideoEncoderInfo {
    override fun supportedBitrateRange() = bitrates

    companion object {
        // The first encoder for mime, or null.
        @JvmStatic
        fun find(mime: String) = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.filter { it.isEncoder }
            .firstNotNullOfOrNull { info ->
                info.supportedTypes.firstOrNull { it.equals(mime, true) }
                    ?.let { CodecVideoEncoderInfo(info.getCapabilitiesForType(it).videoCapabilities.bitrateRange) }
            }
    }
}

// Stands in for the hardware codec: start, pause and release only record state, and it encodes nothing,
// so each of its input buffers is handed out once.
class Encoder : media.EncoderErrorSink, BufferProvider {
    var outputFormat = MediaFormat()
    var encoderInfo: media.EncoderInfo? = null
    val pendingBufferFutures = HashSet<InputBufferFuture>()
    var started = false
    var paused = false
    var released = false
    var errorCode = -1

    /**
     * Buffers are never returned to this queue, so a fifth acquireBuffer returns a future that
     * nothing here completes.
     */
    private val buffers = ArrayDeque(List(4) { ByteBuffer.allocateDirect(8192) })

    // The future stays in pendingBufferFutures until its callback drops it; it is completed while a buffer
    // is free.
    override fun acquireBuffer() = InputBufferFuture().also {
        pendingBufferFutures.add(it)
        // The callback is registered before completion, so with Runnable::run the adapter runs
        // inside complete(), before acquireBuffer returns.
        E.Futures.addCallback(it, app.adapter.DispatchAdapter(14, EncoderCallback(this), it), Runnable::run)
        buffers.removeFirstOrNull()?.let { buffer -> it.complete(InputBuffer(buffer)) }
    }

    fun start() {
        started = true
        // Starting clears the paused flag, so a second start resumes a paused encoder.
        paused = false
    }

    fun pause() {
        paused = true
    }

    fun release() {
        released = true
    }

    fun notifyError(code: Int, message: String?, t: Throwable) = reportError(code, message, t)

    override fun reportError(code: Int, message: String?, cause: Throwable) {
        Log.e("Encoder", "Encoder error $code: $message", cause)
        // Only the latest code is kept; -1 means no error has been reported.
        errorCode = code
    }
}

class InputBufferFuture : CompletableFuture<InputBuffer>()

class EncoderCallback(val encoder: Encoder)

interface BufferProvider {
    fun acquireBuffer(): CompletableFuture<InputBuffer>
}

// An input buffer; terminated is set once it is submitted or cancelled.
class InputBuffer(val byteBuffer: ByteBuffer) {
    val terminated = AtomicBoolean()
    var timeUs = 0L
    var submitted = false

    fun setPresentationTimeUs(us: Long) {
        timeUs = us
    }

    /**
     * Whichever of submit and cancel runs first wins. submitted is true only when submit won, and
     * a second call returns false.
     */
    fun submit() = terminated.compareAndSet(false, true).also { submitted = it }

    /**
     * After a submit this returns false and leaves submitted true.
     */
    fun cancel() = terminated.compareAndSet(false, true)
}
