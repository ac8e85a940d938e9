package A

import android.graphics.Rect
import android.util.Range
import android.util.Size

open class N_2(private val id: String, private val sensor: Rect? = null) {
    fun l() = id
    fun m() = sensor
}

// Options read with a default; use-case configs read theirs the same way.
open class H_2(vararg p: Pair<Any?, Any?>) {
    val o = hashMapOf(*p)
    fun g(key: Any?, default: Any?) = if (key in o) o[key] else default
}

class x1_2(vararg p: Pair<Any?, Any?>) : H_2(*p) {
    fun t() = g("format", 34) as Int
    fun i() = g("streamUseCase", null)
    fun u() = g("stabilization", 0) as Int

    companion object {
        const val x = "surfaceOccupancyPriority"
        const val y = "targetFrameRate"
        const val z = "strictFrameRate"
    }
}

object F_2 {
    const val a = "useCaseConfigFactory"
}

// Default configs by capture type.
open class A1_2(private val m: Map<Int, x1_2> = emptyMap()) {
    fun c(captureType: Int) = m[captureType]

    companion object {
        val a = A1_2()
    }
}

class q_2(val a: Size, val c: Any? = null, val e: Range<*> = h, val f: Any? = null) {
    companion object {
        val h = Range(0, 0)
    }
}

enum class l1 { CAPTURE_SESSION_TABLES }

class f_2(
    val a: Any?, format: Int, val size: Size, val c: Any?, types: List<*>, val f: Any?, priority: Int,
    frameRate: Range<*>, strict: Boolean
)

open class f1_2

class t1_2(val a: f1_2, val b: x1_2, spec: q_2, captureTypes: List<*>) {
    var e = false
    var f = false
}

class e1 {
    val configs = ArrayList<f1_2>()
    fun a(config: f1_2) = configs.add(config)
}
