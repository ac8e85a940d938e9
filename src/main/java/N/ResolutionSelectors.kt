/*
 * Describes a resolution request: an aspect-ratio test, a target size with its fallback rule, and
 * an optional filter over candidate sizes.
 */
package N

import android.util.Size
import kotlin.math.abs

class AspectRatioStrategy(private val ratio: Float) {
    /**
     * The tolerance is 0.01: 1920x1080 (1.7778) matches 16/9, while 1280x960 (1.3333) does not. A
     * height of 0 gives infinity or NaN, which never matches.
     */
    fun matches(size: Size) = abs(size.width.toFloat() / size.height - ratio) < 0.01f

    companion object {
        val RATIO_16_9 = AspectRatioStrategy(16f / 9)
    }
}

class ResolutionStrategy(val size: Size, fallbackRule: Int) {
    init {
        // Closest higher, then lower: the only rule the provider knows.
        require(fallbackRule == 1)
    }
}

class ResolutionSelector(val aspectRatio: AspectRatioStrategy, val strategy: ResolutionStrategy, val filter: ((List<Size>) -> List<Size>)?)
