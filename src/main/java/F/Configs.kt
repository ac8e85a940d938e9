/*
 * Builds the extended and camera-default config pair for each use case, recognises video capture
 * by its capture type, and lists the output sizes in a config that fit within a sensor.
 */
package F

import android.util.Range
import android.util.Size

class ConfigPair(val extendedConfig: A.UseCaseConfig?, val cameraDefaultConfig: A.UseCaseConfig?)

class StreamSpecsResult(val streamSpecs: Map<*, *>, val suggestedLimit: Int)

object UseCaseConfigUtil {
    const val VIDEO_CAPTURE = 3

    // Extended and camera default configs per use case; a set target frame rate joins the extended one.
    fun configsByUseCase(useCases: List<u.CaptureUseCase>, extended: A.UseCaseConfigFactory, cameraDefaults: n.CameraDefaultConfigs, frameRate: Range<Int>) = useCases.associateWith {
        // The config starts empty and the factory's defaults are copied into it, so the frame-rate
        // write below leaves the factory's map unchanged. A capture type with no default leaves
        // the config empty.
        val merged = A.UseCaseConfig().apply { extended.configFor(it.captureType)?.let { c -> options.putAll(c.options) } }
        // Range(15, 30) is stored under TARGET_FRAME_RATE. Range(0, 0) counts as unspecified and
        // leaves the key absent.
        if (frameRate != A.SurfaceStreamSpec.FRAME_RATE_UNSPECIFIED) merged.options[A.UseCaseConfig.TARGET_FRAME_RATE] = frameRate
        // The camera default is null when cameraDefaults has nothing for this capture type.
        ConfigPair(merged, cameraDefaults.configFor(it.captureType))
    }

    fun isVideoCapture(useCase: u.CaptureUseCase) = useCase.captureType == VIDEO_CAPTURE
}

// A config's "sizes" that fit the sensor, largest first.
class SupportedOutputSizes(cameraInfo: A.CameraInfoInternal, private val sensor: Size?) {
    /**
     * For example, with a 1920x1080 sensor, 4032x3024 is dropped and 1920x1080 then 1280x720 are
     * returned. A null sensor keeps every size, and an element that is not a Size throws
     * ClassCastException.
     */
    fun sizesFor(config: A.UseCaseConfig) = (config.retrieve("sizes", emptyList<Size>()) as List<*>).map { it as Size }
        .filter { sensor == null || it.width <= sensor.width && it.height <= sensor.height }
        .sortedByDescending { it.width * it.height }
}
