/*
 * A preview use case that passes the attached stream size to a surface provider, on that
 * provider's executor. It reports resolution info from the size it holds. CameraSelector only
 * records a back flag.
 */
package u

import A.PreviewConfig
import android.util.Size
import camera.preview.ResolutionInfo
import camera.preview.StreamSpec
import camera.preview.UseCase
import java.util.concurrent.Executor

class Preview(config: PreviewConfig) : UseCase(config.options) {
    private var surfaceRequest: ((Size) -> Unit)? = null

    fun setSurfaceProvider(executor: Executor, provider: (Size) -> Unit) {
        // Wrapping here makes every later request hop to the given executor; a second call
        // replaces the earlier provider.
        surfaceRequest = { executor.execute { provider(it) } }
    }

    // Once bound, the preview asks its surface provider for a surface of the stream's size.
    override fun attach(size: Size) {
        super.attach(size)
        // Nothing is requested while no provider has been set.
        surfaceRequest?.invoke(size)
    }

    /**
     * Yields null while the inherited size is still null.
     */
    fun resolutionInfo() = size?.let { ResolutionInfo(StreamSpec(it)) }
}

class CameraSelector(val back: Boolean)
