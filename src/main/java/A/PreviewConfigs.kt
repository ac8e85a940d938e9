package A

import camera.preview.Device

object A0_2 {
    const val q = "resolutionSelector"
    const val m = "targetResolution"

    fun o(config: x0) = require(!(q in config.options.map && m in config.options.map)) {
        "A resolution selector and a target resolution can't be combined"
    }
}

class Q0(val map: HashMap<String, Any?> = HashMap()) {
    fun z(key: String, value: Any?) {
        map[key] = value
    }

    companion object {
        fun v(options: Q0) = Q0(HashMap(options.map))
    }
}

class x0(val options: Q0) {
    companion object {
        const val M = "targetRotation"
    }
}

interface w0_2 {
    fun c(): Int
}

class d_2(val b: Device) : w0_2 {
    override fun c() = b.rotation
}

class c_2(private val device: Device) {
    fun r(torch: Boolean) = device.o().set(if (torch) 1 else 0)
}
