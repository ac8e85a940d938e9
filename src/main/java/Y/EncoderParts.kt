package Y

import android.media.MediaCodecList
import android.media.MediaFormat
import android.util.Log
import android.util.Range
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

interface VideoEncoderInfo : media.EncoderInfo {
    fun i(): Range<Int>
}

class CodecVideoEncoderInfo(private val bitrates: Range<Int>) : VideoEncoderInfo {
    override fun i() = bitrates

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
// An encoder: output format e, info h, pending input-buffer futures o.
class Encoder : media.EncoderErrorSink, BufferProvider {
    var e = MediaFormat()
    var h: media.EncoderInfo? = null
    val o = HashSet<InputBufferFuture>()
    var started = false
    var paused = false
    var released = false
    var errorCode = -1

    private val buffers = ArrayDeque(List(4) { ByteBuffer.allocateDirect(8192) })

    // The future stays in o until its callback drops it; it is completed while a buffer is free.
    override fun a() = InputBufferFuture().also {
        o.add(it)
        E.Futures.addCallback(it, app.adapter.DispatchAdapter(14, EncoderCallback(this), it), Runnable::run)
        buffers.removeFirstOrNull()?.let { buffer -> it.complete(InputBuffer(buffer)) }
    }

    fun m() {
        started = true
        paused = false
    }

    fun f() {
        paused = true
    }

    fun release() {
        released = true
    }

    fun b(code: Int, message: String?, t: Throwable) = reportError(code, message, t)

    override fun reportError(code: Int, message: String?, cause: Throwable) {
        Log.e("Encoder", "Encoder error $code: $message", cause)
        errorCode = code
    }
}

class InputBufferFuture : CompletableFuture<InputBuffer>()

class EncoderCallback(val l: Encoder)

interface BufferProvider {
    fun a(): CompletableFuture<InputBuffer>
}

// An input buffer c; f is set once it is submitted or cancelled.
class InputBuffer(val c: ByteBuffer) {
    val f = AtomicBoolean()
    var timeUs = 0L
    var submitted = false

    fun b(us: Long) {
        timeUs = us
    }

    fun c() = f.compareAndSet(false, true).also { submitted = it }

    fun a() = f.compareAndSet(false, true)
}
