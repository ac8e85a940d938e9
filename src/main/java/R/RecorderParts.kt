/*
 * Recorder enums, a recording event, a listener that forwards surfaces to the recorder, a holder
 * for a bitrate range, and an audio spec that marks an unspecified channel count, source or format
 * as -1.
 */
package R

import android.util.Range
import android.view.Surface
import java.util.function.Consumer

enum class RecorderState { CONFIGURING, PENDING_RECORDING, PENDING_PAUSED, IDLING, RECORDING, PAUSED, STOPPING, RESETTING, ERROR }

enum class EncoderSessionState { INITIALIZING, READY, RELEASED }

enum class AudioState { ACTIVE, INACTIVE }

class RecordingEvent(val options: Any?, val durationNs: Long)

class SurfaceListener(private val recorder: Recorder) : Consumer<Surface?> {
    /**
     * Every accepted surface, null included, replaces the recorder's latest surface.
     */
    override fun accept(surface: Surface?) = recorder.setLatestSurface(surface)
}

class RangeValue {
    /**
     * Null until set is first called.
     */
    var value: Range<Int>? = null

    fun set(range: Range<Int>) {
        value = range
    }
}

// Audio spec: sample-rate range, channel count (-1 unspecified), source and format (-1 unspecified).
class AudioSpec(val sampleRate: Range<Int>, val channelCount: Int, val source: Int = -1, val format: Int = -1) {
    companion object {
        @JvmField
        val DEFAULT_SAMPLE_RATE_RANGE = Range(0, Int.MAX_VALUE)
    }
}

object BitrateRanges {
    @JvmField
    val ANY = Range(0, Int.MAX_VALUE)
}
