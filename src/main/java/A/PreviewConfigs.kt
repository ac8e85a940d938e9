package A

import camera.preview.Device

object ResolutionOptions {
    const val q = "resolutionSelector"
    const val m = "targetResolution"

    fun o(config: PreviewConfig) = require(!(q in config.options.map && m in config.options.map)) {
        "A resolution selector and a target resolution can't be combined"
    }
}

class MutableOptions(val map: HashMap<String, Any?> = HashMap()) {
    fun z(key: String, value: Any?) {
        map[key] = value
    }

    companion object {
        fun v(options: MutableOptions) = MutableOptions(HashMap(options.map))
    }
}

class PreviewConfig(val options: MutableOptions) {
    companion object {
        const val M = "targetRotation"
    }
}

class CameraInfo(val b: Device) {
    fun c() = b.rotation
}

class CameraControl(private val device: Device) {
    fun r(torch: Boolean) = device.o().set(if (torch) 1 else 0)
}
