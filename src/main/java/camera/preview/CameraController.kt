/*
 * Starts a camera preview asynchronously and keeps the preview's target size in step with the
 * display. CameraController.start requests the camera provider future and hands it, with every
 * callback, to a PreviewStarter that runs on the main thread once the future completes; start
 * itself sets none of the controller's nullable fields. DisplayChangeListener rewrites the
 * use-case options whenever a display changes, either to a fixed 16:9 selector or to a target
 * resolution adjusted for rotation.
 */
package camera.preview

import A.ResolutionOptions
import Q.CameraProvider
import R.UseCaseBuilder
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.util.Size
import android.view.Display
import java.util.concurrent.Executor
import u.CameraSelector

class CameraController(val context: Context, val textureRegistry: TextureRegistry) {
    var provider: CameraProvider? = null
    var displayState: TextureEntry? = null
    var useCase: ImageAnalysis? = null
    var displayListener: DisplayManager.DisplayListener? = null
    var camera: BoundCamera? = null
    /**
     * Resizes the current texture entry's buffer to each size it receives; while displayState is
     * null the call does nothing.
     */
    val listener = { size: Size -> displayState?.bufferSize = size }

    // The requested size is landscape; at a portrait display rotation (0 or 180) it is turned upright.
    fun targetResolution(size: Size): Size {
        val displays = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // For a 1280x720 request at rotation 0 this returns 720x1280; at rotation 1 or 3 the size
        // comes back unchanged. The default display is read on every call, so the result follows
        // the current rotation.
        return if (displays.getDisplay(Display.DEFAULT_DISPLAY).rotation % 2 == 0) Size(size.height, size.width) else size
    }

    fun start(
        resolution: Size?,
        fixedAspect: Boolean,
        selector: CameraSelector,
        torch: Boolean,
        onResult: ResultSink,
        onError: ResultSink,
        onState: Consumer,
        onTorch: Consumer,
    ) {
        // start returns before the provider is ready; everything after this point happens in
        // PreviewStarter once the future completes.
        val future = CameraProvider.getInstance(context)
        // Posting to a Handler on the main looper makes the starter below run on the main thread.
        val main = Executor(Handler(context.mainLooper)::post)
        val starter = PreviewStarter(
            this, future, onError, resolution, fixedAspect, selector, onResult, main, torch, onState, onTorch,
        )
        future.addListener(starter, main)
    }
}

class DisplayChangeListener(
    private val fixedAspect: Boolean,
    private val size: Size,
    private val options: UseCaseBuilder,
    private val controller: CameraController,
) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {}

    override fun onDisplayRemoved(displayId: Int) {}

    /**
     * Runs for a change on any display, since displayId is not checked.
     */
    override fun onDisplayChanged(displayId: Int) {
        if (fixedAspect) {
            // With fixedAspect the rotation is not consulted; the requested size goes into a
            // resolution strategy under a 16:9 aspect strategy.
            options.mutableConfig.insert(ResolutionOptions.RESOLUTION_SELECTOR, N.ResolutionSelector(N.AspectRatioStrategy.RATIO_16_9, N.ResolutionStrategy(size, 1), null))
        } else {
            // Otherwise the target resolution is recomputed from the current rotation on each
            // change, so a 1280x720 request is stored as 720x1280 while the display is at rotation
            // 0.
            options.mutableConfig.insert(ResolutionOptions.TARGET_RESOLUTION, controller.targetResolution(size))
        }
    }
}
