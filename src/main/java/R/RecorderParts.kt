package R

import android.util.Range
import android.view.Surface
import java.util.function.Consumer

enum class F_2 { CONFIGURING, PENDING_RECORDING, PENDING_PAUSED, IDLING, RECORDING, PAUSED, STOPPING, RESETTING, ERROR }

enum class V_2 { INITIALIZING, READY, RELEASED }

enum class X_2 { ACTIVE, INACTIVE }

class b0_2(val options: Any?, val durationNs: Long)

class t_2(private val recorder: G_2) : Consumer<Surface?> {
    override fun accept(surface: Surface?) = recorder.C(surface)
}

class RangeValue {
    var value: Range<Int>? = null

    fun b(range: Range<Int>) {
        value = range
    }
}

// Audio spec: sample-rate range d, channel count e (-1 unspecified), source and format (-1 unspecified).
class a_2(val d: Range<Int>, val e: Int, val source: Int = -1, val format: Int = -1) {
    companion object {
        @JvmField
        val g = Range(0, Int.MAX_VALUE)
    }
}

object k_2 {
    @JvmField
    val e = Range(0, Int.MAX_VALUE)
}
