package U

import java.nio.ByteBuffer

// A stream read: a bytes written at the buffer's position (which stays put), timestamp b in ns.
class PacketInfo(val a: Int, val b: Long)

interface i_2 {
    fun a(buffer: ByteBuffer): PacketInfo
}

interface AudioStream : i_2 {
    // Starts the stream; throws h_2 when it can't.
    fun d()
}

class h_2(message: String) : Exception(message)

interface AudioCallback {
    fun onAmplitude(value: Double)

    fun onError(t: Throwable)
}

class c_2(private val kind: Int, private val source: f_2, private val callback: AudioCallback) : Runnable {
    override fun run() {
        when (kind) {
            0 -> callback.onAmplitude(source.t)
        }
    }
}

class l_2(val source: Int, val format: Int, val channels: Int, val captureRate: Int, val encodeRate: Int) {
    class Builder {
        var l = 0
        var n = 0
        var k = 0
        var m = 0
        var j = 0

        fun c() = l_2(l, n, k, m, j)
    }

    companion object {
        fun a() = Builder()
    }
}
