package A

import android.graphics.Rect
import android.util.Range
import android.util.Size

open class CameraInfoInternal(private val id: String, private val sensor: Rect? = null) {
    fun l() = id
    fun m() = sensor
}

// Options read with a default; use-case configs read theirs the same way.
open class Config(vararg p: Pair<Any?, Any?>) {
    val o = hashMapOf(*p)
    fun g(key: Any?, default: Any?) = if (key in o) o[key] else default
}

class UseCaseConfig(vararg p: Pair<Any?, Any?>) : Config(*p) {
    fun t() = g("format", 34) as Int
    fun i() = g("streamUseCase", null)
    fun u() = g("stabilization", 0) as Int

    companion object {
        const val SURFACE_OCCUPANCY_PRIORITY = "surfaceOccupancyPriority"
        const val TARGET_FRAME_RATE = "targetFrameRate"
        const val STRICT_FRAME_RATE = "strictFrameRate"
    }
}

object CameraConfigKeys {
    const val USE_CASE_CONFIG_FACTORY = "useCaseConfigFactory"
}

// Default configs by capture type.
open class UseCaseConfigFactory(private val m: Map<Int, UseCaseConfig> = emptyMap()) {
    fun c(captureType: Int) = m[captureType]

    companion object {
        val EMPTY = UseCaseConfigFactory()
    }
}

class SurfaceStreamSpec(val a: Size, val c: Any? = null, val e: Range<*> = FRAME_RATE_UNSPECIFIED, val f: Any? = null) {
    companion object {
        val FRAME_RATE_UNSPECIFIED = Range(0, 0)
    }
}

enum class ConfigSource { CAPTURE_SESSION_TABLES }

class AttachedSurfaceInfo(
    val a: Any?, format: Int, val size: Size, val c: Any?, types: List<*>, val f: Any?, priority: Int,
    frameRate: Range<*>, strict: Boolean
)

open class SessionConfig

class UseCaseAttachInfo(val a: SessionConfig, val b: UseCaseConfig, spec: SurfaceStreamSpec, captureTypes: List<*>) {
    var e = false
    var f = false
}

class SessionConfigBuilder {
    val configs = ArrayList<SessionConfig>()
    fun a(config: SessionConfig) = configs.add(config)
}
