package F

import android.util.Range
import android.util.Size

class f_2(val a: A.x1_2?, val b: A.x1_2?)

class k_2(val a: Map<*, *>, val b: Int)

object g_2 {
    const val VIDEO_CAPTURE = 3

    // Extended and camera default configs per use case; a set target frame rate joins the extended one.
    fun v(useCases: List<u.E0_2>, extended: A.A1_2, cameraDefaults: n.b0_2, frameRate: Range<Int>) = useCases.associateWith {
        val e = A.x1_2().apply { extended.c(it.k)?.let { c -> o.putAll(c.o) } }
        if (frameRate != A.q_2.h) e.o[A.x1_2.y] = frameRate
        f_2(e, cameraDefaults.c(it.k))
    }

    fun z(useCase: u.E0_2) = useCase.k == VIDEO_CAPTURE
}

// A config's "sizes" that fit the sensor, largest first.
class l_2(cameraInfo: A.N_2, private val sensor: Size?) {
    fun b(config: A.x1_2) = (config.g("sizes", emptyList<Size>()) as List<*>).map { it as Size }
        .filter { sensor == null || it.width <= sensor.width && it.height <= sensor.height }
        .sortedByDescending { it.width * it.height }
}
