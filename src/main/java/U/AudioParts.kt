/*
 * Audio capture parts: the result of a packet read, a stream interface, a microphone stream over
 * AudioRecord, callbacks and a settings builder. AudioRecordStream builds its AudioRecord when it
 * is constructed, and start must succeed before reads deliver audio. AmplitudeTask reports the
 * source's amplitude to the callback.
 */
package U

import android.media.AudioFormat
import android.media.AudioRecord
import java.nio.ByteBuffer

// A stream read: sizeInBytes bytes written at the buffer's position (which stays put), at timestampNs.
class PacketInfo(val sizeInBytes: Int, val timestampNs: Long)

interface PacketReader {
    fun read(buffer: ByteBuffer): PacketInfo
}

interface AudioStream : PacketReader {
    // Starts the stream; throws AudioStreamException when it can't.
    fun start()
}

class AudioStreamException(message: String) : Exception(message)

// The microphone through AudioRecord, set up from the audio settings.
class AudioRecordStream(settings: AudioSettings) : AudioStream {
    private val record = settings.run {
        // A channel count of 1 gives mono; any other count, 0 included, gives stereo.
        val channelMask = if (channels == 1) AudioFormat.CHANNEL_IN_MONO else AudioFormat.CHANNEL_IN_STEREO
        // The buffer is twice the minimum: a minimum of 3840 bytes gives 7680.
        AudioRecord(source, captureRate, channelMask, format, AudioRecord.getMinBufferSize(captureRate, channelMask, format) * 2)
    }

    override fun start() {
        try {
            // An IllegalStateException from startRecording is rethrown as AudioStreamException, so
            // callers handle a single exception type.
            record.startRecording()
        } catch (e: IllegalStateException) {
            throw AudioStreamException("Unable to start AudioRecord: $e")
        }
        // startRecording can return without an error while the record is still not recording;
        // checking the state catches that case.
        if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) throw AudioStreamException("AudioRecord is not recording")
    }

    // AudioRecord writes at the start of the buffer it is given, hence the slice at the position.
    override fun read(buffer: ByteBuffer) = PacketInfo(record.read(buffer.slice(), buffer.remaining()), System.nanoTime())
}

interface AudioCallback {
    fun onAmplitude(value: Double)

    fun onError(t: Throwable)
}

class AmplitudeTask(private val kind: Int, private val source: AudioSource, private val callback: AudioCallback) : Runnable {
    override fun run() {
        when (kind) {
            // The amplitude is read when the task runs, not when it is created; other kinds do
            // nothing.
            0 -> callback.onAmplitude(source.amplitude)
        }
    }
}

class AudioSettings(val source: Int, val format: Int, val channels: Int, val captureRate: Int, val encodeRate: Int) {
    class Builder {
        /**
         * Every field starts at 0 until it is set.
         */
        var source = 0
        var format = 0
        var channels = 0
        var captureRate = 0
        var encodeRate = 0

        fun build() = AudioSettings(source, format, channels, captureRate, encodeRate)
    }

    companion object {
        fun builder() = Builder()
    }
}
