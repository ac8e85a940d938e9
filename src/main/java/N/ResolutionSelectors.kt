package N

import android.util.Size
import kotlin.math.abs

class a_2(private val ratio: Float) {
    fun matches(size: Size) = abs(size.width.toFloat() / size.height - ratio) < 0.01f

    companion object {
        val c = a_2(16f / 9)
    }
}

class c_2(val size: Size, fallbackRule: Int) {
    init {
        // Closest higher, then lower: the only rule the provider knows.
        require(fallbackRule == 1)
    }
}

class b_2(val aspectRatio: a_2, val strategy: c_2, val filter: ((List<Size>) -> List<Size>)?)
