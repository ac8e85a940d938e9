/*
 * Tracks a use case's capture type and its own config, plus the stream spec and resolution it was
 * last attached with. mergeConfigs copies option maps in priority order with putAll and skips null
 * configs. A key present in both currentConfig and extended therefore takes extended's value.
 */
package u

import android.util.Size

// A use case of a capture type; attaching sets its stream spec and surface resolution.
open class CaptureUseCase(val captureType: Int, val currentConfig: A.UseCaseConfig) {
    /**
     * Both stay null until an attach sets them.
     */
    var attachedStreamSpec: A.SurfaceStreamSpec? = null
    var attachedResolution: Size? = null

    fun attachedSurfaceResolution() = attachedResolution

    // Camera defaults, then this use case's options, then the extended ones win.
    fun mergeConfigs(cameraInfo: A.CameraInfoInternal, extended: A.UseCaseConfig?, cameraDefault: A.UseCaseConfig?) =
        A.UseCaseConfig().also { m -> listOfNotNull(cameraDefault, currentConfig, extended).forEach { m.options.putAll(it.options) } }
}
