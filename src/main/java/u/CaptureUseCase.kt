package u

import android.util.Size

// A use case of capture type k; attaching sets the stream spec i and the surface resolution r.
open class CaptureUseCase(val k: Int, val h: A.UseCaseConfig) {
    var i: A.SurfaceStreamSpec? = null
    var r: Size? = null

    fun d() = r

    // Camera defaults, then this use case's options, then the extended ones win.
    fun p(cameraInfo: A.CameraInfoInternal, extended: A.UseCaseConfig?, cameraDefault: A.UseCaseConfig?) =
        A.UseCaseConfig().also { m -> listOfNotNull(cameraDefault, h, extended).forEach { m.options.putAll(it.options) } }
}
