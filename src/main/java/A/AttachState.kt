/*
 * Plain data holders used when attaching use cases to a camera: camera identity and sensor
 * rectangle, option maps read with defaults, default configs by capture type, stream specs and
 * attach bookkeeping. Config copies the given pairs into a hash map, and UseCaseConfig reads its
 * typed values from that map through retrieve. UseCaseConfigFactory maps a capture type to its
 * default config, and its EMPTY instance holds none.
 */
package A

import android.graphics.Rect
import android.util.Range
import android.util.Size

open class CameraInfoInternal(private val id: String, private val sensor: Rect? = null) {
    fun cameraId() = id
    fun sensorRect() = sensor
}

// Options read with a default; use-case configs read theirs the same way.
open class Config(vararg p: Pair<Any?, Any?>) {
    val options = hashMapOf(*p)
    /**
     * Presence is tested by key, not by value, so a key stored with a null value returns null
     * rather than the default.
     */
    fun retrieve(key: Any?, default: Any?) = if (key in options) options[key] else default
}

class UseCaseConfig(vararg p: Pair<Any?, Any?>) : Config(*p) {
    /**
     * An absent key yields 34; a stored value that is not an Int makes the cast throw
     * ClassCastException.
     */
    fun inputFormat() = retrieve("format", 34) as Int
    fun streamUseCase() = retrieve("streamUseCase", null)
    fun stabilization() = retrieve("stabilization", 0) as Int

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
open class UseCaseConfigFactory(private val defaults: Map<Int, UseCaseConfig> = emptyMap()) {
    /**
     * Returns null for a capture type that has no default.
     */
    fun configFor(captureType: Int) = defaults[captureType]

    companion object {
        val EMPTY = UseCaseConfigFactory()
    }
}

class SurfaceStreamSpec(val resolution: Size, val dynamicRange: Any? = null, val frameRate: Range<*> = FRAME_RATE_UNSPECIFIED, val implementationOptions: Any? = null) {
    companion object {
        /**
         * Other code tells whether a frame rate was set by comparing a range to this one for
         * equality.
         */
        val FRAME_RATE_UNSPECIFIED = Range(0, 0)
    }
}

enum class ConfigSource { CAPTURE_SESSION_TABLES }

class AttachedSurfaceInfo(
    val surfaceConfig: Any?, format: Int, val size: Size, val dynamicRange: Any?, types: List<*>, val implementationOptions: Any?, priority: Int,
    frameRate: Range<*>, strict: Boolean
)

open class SessionConfig

class UseCaseAttachInfo(val sessionConfig: SessionConfig, val useCaseConfig: UseCaseConfig, spec: SurfaceStreamSpec, captureTypes: List<*>) {
    /**
     * Both flags start false, so a new attach info is neither attached nor active.
     */
    var attached = false
    var active = false
}

class SessionConfigBuilder {
    val configs = ArrayList<SessionConfig>()
    fun add(config: SessionConfig) = configs.add(config)
}
