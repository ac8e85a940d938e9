/*
 * Keeps preview options in a mutable string-keyed map and rejects a preview config that sets both
 * a resolution selector and a target resolution. CameraInfo and CameraControl read the device's
 * rotation and set its torch state.
 */
package A

import camera.preview.Device

object ResolutionOptions {
    const val RESOLUTION_SELECTOR = "resolutionSelector"
    const val TARGET_RESOLUTION = "targetResolution"

    /**
     * Only the presence of the keys is checked, so both keys stored with null values still throw
     * IllegalArgumentException.
     */
    fun validate(config: PreviewConfig) = require(!(RESOLUTION_SELECTOR in config.options.map && TARGET_RESOLUTION in config.options.map)) {
        "A resolution selector and a target resolution can't be combined"
    }
}

class MutableOptions(val map: HashMap<String, Any?> = HashMap()) {
    fun insert(key: String, value: Any?) {
        map[key] = value
    }

    companion object {
        /**
         * The map is copied shallowly: later inserts into either copy don't reach the other, but
         * the stored values are shared.
         */
        fun from(options: MutableOptions) = MutableOptions(HashMap(options.map))
    }
}

class PreviewConfig(val options: MutableOptions) {
    companion object {
        const val TARGET_ROTATION = "targetRotation"
    }
}

class CameraInfo(val device: Device) {
    fun sensorRotationDegrees() = device.rotation
}

class CameraControl(private val device: Device) {
    /**
     * The torch state takes 1 for on and 0 for off.
     */
    fun enableTorch(torch: Boolean) = device.torchState().set(if (torch) 1 else 0)
}
