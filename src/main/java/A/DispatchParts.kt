/*
 * Holds encoder-profile value types, the quirk list for the running device and two Runnable
 * dispatchers. DeviceQuirks compares Build.BRAND and Build.MODEL once, when an instance is
 * created, and constructs only the matching quirks; get and getAll then search that fixed list by
 * class. TwoArgTask and OneArgTask choose their action from an integer kind and cast their stored
 * arguments to match it, so each kind must be given arguments of the types it expects.
 */
package A

import android.os.Build
import android.util.Size
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk
import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk
import app.adapter.DispatchAdapter
import java.util.concurrent.Executor

// Encoder profiles of one quality: default duration, file format, audio and video profiles.
interface EncoderProfiles {
    fun defaultDuration(): Int
    fun fileFormat(): Int
    fun audioProfiles(): List<*>
    fun videoProfiles(): List<*>
}

class SimpleEncoderProfiles(private val duration: Int, private val format: Int, private val audio: List<*>, private val video: List<*>) : EncoderProfiles {
    override fun defaultDuration() = duration
    override fun fileFormat() = format
    override fun audioProfiles() = audio
    override fun videoProfiles() = video

    companion object {
        @JvmStatic
        fun create(duration: Int, format: Int, audio: List<*>, video: List<*>) = SimpleEncoderProfiles(duration, format, audio, video)
    }
}

// Video profile: codec, media type, bitrate, frame rate, width, height, profile, bit depth, chroma, HDR.
class VideoProfile(
    val codec: Int, val mediaType: String, val bitrate: Int, val frameRate: Int, val width: Int, val height: Int, val profile: Int,
    val bitDepth: Int, val chromaSubsampling: Int, val hdrFormat: Int
) {
    /**
     * A new Size is built from width and height on every call.
     */
    fun resolution() = Size(width, height)
}

class SurfaceNodeHolder(var node: Any?)

class DualSurfaceNodeHolder(var node: Any?)

// The quirks that apply to this device (Build.BRAND/Build.MODEL at creation).
class DeviceQuirks {
    /**
     * The match ignores case: Build.BRAND "Motorola" with Build.MODEL "Moto E20" gives
     * "Motorola/Moto E20", which equals the second entry. Only matching entries have their
     * constructor called.
     */
    private val quirks = listOf(
        "motorola/moto c" to ::ExtraSupportedQualityQuirk,
        "motorola/moto e20" to ::PreviewGreenTintQuirk,
        "google/pixel 4a" to ::ImageCaptureFailedForSpecificCombinationQuirk
    ).filter { it.first.equals(Build.BRAND + "/" + Build.MODEL, true) }.map { it.second() }

    /**
     * Returns the first applicable quirk that is an instance of type, or null when none is.
     */
    fun get(type: Class<*>) = quirks.firstOrNull(type::isInstance)

    /**
     * Returns an empty list when no applicable quirk is an instance of type.
     */
    fun getAll(type: Class<*>) = quirks.filter(type::isInstance)
}

class TwoArgTask(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        // Kinds 15 and 19 hand the output to the node's processor on the thread running this task;
        // any kind not listed does nothing.
        when (kind) {
            15, 19 -> (first as K.SurfaceProcessorNode).processor.accept(second as K.SurfaceOutput)
            // Kind 22 only hands second to the executor; second then runs wherever that executor
            // runs it.
            22 -> (first as Executor).execute(second as Runnable)
            27 -> (first as U.AudioCallback).onError(second as Throwable)
        }
    }
}

class OneArgTask(private val kind: Int, private val target: Any?) : Runnable {
    override fun run() {
        // A kind not listed does nothing; an argument of the wrong type makes the cast throw
        // ClassCastException.
        when (kind) {
            4 -> (target as K.SurfaceOutput).close()
            // Kind 12 reads the adapter's state as an EncoderSetup and calls setUp, which gives
            // the recorder a new encoder session.
            12 -> ((target as DispatchAdapter).state as R.EncoderSetup).setUp()
        }
    }
}
