package R

import A.Q0
import camera.preview.ImageAnalysis

// Kind 1 builds a preview (PreviewStarter builds that one itself from j), kind 3 an image analysis.
class O_2(private val kind: Int) {
    val j = Q0()

    fun c(): ImageAnalysis {
        check(kind == 3)
        return ImageAnalysis(Q0.v(j))
    }
}
