/*
 * Recorder helpers: defaults for an unspecified audio source and format, choice of encode and
 * capture sample rates, readable names for capture targets, and one shared scheduler.
 */
package D1

import android.media.AudioFormat
import android.media.MediaRecorder
import android.util.Range
import android.util.Rational
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import kotlin.math.abs
import kotlin.math.roundToInt

class f6

class SampleRates(val captureRate: Int, val encodeRate: Int)

object AudioSettingsUtil {
    /**
     * Listed in ascending order, so among rates equally far from the target, the lower one is
     * chosen.
     */
    private val rates = intArrayOf(8000, 11025, 16000, 22050, 24000, 32000, 44100, 48000)

    /**
     * The value -1 marks the source as unspecified and maps to CAMCORDER; any other value is kept.
     */
    fun source(spec: R.AudioSpec) = if (spec.source == -1) MediaRecorder.AudioSource.CAMCORDER else spec.source

    fun format(spec: R.AudioSpec) = if (spec.format == -1) AudioFormat.ENCODING_PCM_16BIT else spec.format

    // The encode rate is the common rate in range closest to target; the capture rate is it times captureToEncode.
    fun sampleRates(range: Range<Int>, target: Int, channels: Int, source: Int, captureToEncode: Rational): SampleRates {
        // For example, range 10000..30000 and target 23000 keep 11025, 16000, 22050 and 24000. Of
        // these, 22050 is 950 away and 24000 is 1000 away, so 22050 is chosen. When no listed rate
        // lies in the range, the target clamped into the range is used.
        val encode = rates.filter { range.contains(it) }.minByOrNull { abs(it - target) } ?: range.clamp(target)
        // The product is rounded to the nearest integer: encode 22050 with a ratio of 2/1 gives a
        // capture rate of 44100.
        return SampleRates((encode * captureToEncode.toDouble()).roundToInt(), encode)
    }
}

object TargetNames {
    fun nameOf(target: Int) = when (target) {
        1 -> "PREVIEW"
        2 -> "VIDEO_CAPTURE"
        4 -> "IMAGE_CAPTURE"
        else -> "UNKNOWN($target)"
    }
}

object CameraScheduler {
    /**
     * There is one daemon thread named camera-scheduler, so scheduled tasks run one at a time and
     * the thread does not keep the JVM alive.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor { Thread(it, "camera-scheduler").apply { isDaemon = true } }

    fun instance(): ScheduledExecutorService = scheduler
}
