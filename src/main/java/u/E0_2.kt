package u

import android.util.Size

// A use case of capture type k; attaching sets the stream spec i and the surface resolution r.
open class E0_2(val k: Int, val h: A.x1_2) {
    var i: A.q_2? = null
    var r: Size? = null

    fun d() = r

    // Camera defaults, then this use case's options, then the extended ones win.
    fun p(cameraInfo: A.N_2, extended: A.x1_2?, cameraDefault: A.x1_2?) =
        A.x1_2().also { m -> listOfNotNull(cameraDefault, h, extended).forEach { m.o.putAll(it.o) } }
}
