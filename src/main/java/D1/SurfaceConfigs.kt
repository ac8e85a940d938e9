/*
 * Classifies a resolution by pixel area against an ordered list of size bounds, producing a
 * surface config that pairs the format with the index of the bound.
 */
package D1

import android.util.Size

// size: index of the first size-definition bound that holds the resolution (its count when none does).
class SurfaceConfig(val format: Int, val size: Int)

object SurfaceConfigFactory {
    /**
     * For example, bounds 640x480 and 1920x1080 with resolution 1280x720 (921600 pixels) give
     * index 1, and 4000x3000 gives 2. An empty list always gives 0.
     */
    fun create(format: Int, resolution: Size, sizeDefinition: List<Size>, cameraMode: Int, source: A.ConfigSource, streamUseCase: Any?) =
        SurfaceConfig(
            format,
            sizeDefinition.indexOfFirst { it.width * it.height >= resolution.width * resolution.height }
                .let { if (it < 0) sizeDefinition.size else it }
        )
}
