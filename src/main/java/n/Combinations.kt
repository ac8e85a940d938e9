package n

import android.util.Range
import android.util.Size

class X_2 {
    val b = HashMap<String, K0_2>()
}

class b0_2(defaults: Map<Int, A.x1_2>) : A.A1_2(defaults)

class Specs(val a: Map<*, *>, val b: Map<*, *>, val c: Int)

// bounds: the size-class limits (e.g. VGA, preview, record); max: the largest output per format.
class K0_2(private val bounds: List<Size>, private val max: Map<Int, Size>, private val fps: Int, private val streams: Int = 3) {
    fun l(format: Int) = bounds + listOfNotNull(max[format])

    // Every stream of one session runs at the first target frame rate a new config asks for.
    fun j(cameraMode: Int, attached: List<*>, configToSizes: Map<*, *>, stabilization: Boolean, video: Boolean, extensions: Boolean): Specs {
        require(attached.size + configToSizes.size <= streams && attached.all {
            ((it as A.f_2).a as D1.SurfaceConfig).let { c -> c.size < l(c.format).size }
        }) { "No supported surface combination" }
        val rate = configToSizes.keys.map { (it as A.x1_2).g(A.x1_2.y, A.q_2.h) as Range<*> }.firstOrNull { it != A.q_2.h } ?: A.q_2.h
        // Each new config gets the first of its sizes that one of the camera's bounds for its format holds,
        // by the same size-class rule as the attached surfaces above.
        val a = configToSizes.entries.associate { (k, v) ->
            val format = (k as A.x1_2).t()
            val bounds = l(format)
            val size = (v as List<*>).firstOrNull {
                D1.X_2.b(format, it as Size, bounds, cameraMode, A.l1.CAPTURE_SESSION_TABLES, null).size < bounds.size
            }
            k to A.q_2(requireNotNull(size as Size?) { "No supported output size" }, null, rate)
        }
        return Specs(a, attached.associateWith { (it as A.f_2).let { s -> A.q_2(s.size, s.c, rate, s.f) } }, fps)
    }
}
