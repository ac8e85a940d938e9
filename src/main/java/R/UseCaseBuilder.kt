/*
 * Collects options in mutableConfig and builds an image analysis from a copy of them.
 */
package R

import A.MutableOptions
import camera.preview.ImageAnalysis

// Kind 1 builds a preview (PreviewStarter builds that one itself from mutableConfig), kind 3 an image analysis.
class UseCaseBuilder(private val kind: Int) {
    val mutableConfig = MutableOptions()

    fun build(): ImageAnalysis {
        // Any kind other than 3 throws IllegalStateException.
        check(kind == 3)
        // The options are copied, so later inserts into mutableConfig don't reach the built
        // analysis.
        return ImageAnalysis(MutableOptions.from(mutableConfig))
    }
}
