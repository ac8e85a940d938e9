/*
 * Opens a camera provider, binds an analysis use case and a preview use case to the controller's
 * context, and reports the preview's oriented size once. Its state lives in fields of controller
 * (provider, displayState, useCase, camera, displayListener), which run fills in as it goes and
 * other code reads. The optional resolution and fixedAspect flag decide which resolution option
 * the preview gets and whether a display listener is added. A missing provider or a failed bind
 * goes to errorCallback and ends the run; success ends with one PreviewSize on resultCallback.
 */
package camera.preview

import A.MutableOptions
import A.PreviewConfig
import A.ResolutionOptions

import Q.CameraProvider

import R.UseCaseBuilder

import android.content.Context
import android.hardware.display.DisplayManager
import android.util.Size

import callbacks.AnalysisHandler
import callbacks.StateForwarder

import java.util.concurrent.Executor

import model.PreviewSize

import u.CameraSelector
import u.Preview

internal class PreviewStarter(
    private val controller: CameraController,
    private val cameraProvider: E.ProviderFuture,
    private val errorCallback: ResultSink,
    private val resolution: Size?,
    private val fixedAspect: Boolean,
    private val config: CameraSelector,
    private val resultCallback: ResultSink,
    private val executor: Executor,
    private val mirrorFront: Boolean,
    private val onStateChanged: Consumer,
    private val onTorchChanged: Consumer,
) : Runnable {

    override fun run() {
        // The result is stored before the null check, so a null provider also clears
        // controller.provider; the camera count read next stays null then and would be sent as 0.
        controller.provider = cameraProvider.get() as CameraProvider?
        val numCameras = controller.provider?.cameras()?.size
        // Returning here skips everything below, including unbinding and the texture entry.
        val provider = controller.provider ?: run {
            errorCallback.accept(CameraUnavailable())
            return
        }

        // Earlier bindings on this provider are removed before new use cases are bound below.
        provider.useCaseRepository.unbindAll()
        // This must be set before the final callback, which reads its id with a non-null
        // assertion.
        controller.displayState = controller.textureRegistry.createEntry()

        val analyzer = AnalysisHandler(6, controller, executor)
        val analysis = UseCaseBuilder(3).build()
        analysis.setAnalyzer(analyzer)
        controller.useCase = analysis

        val options = UseCaseBuilder(1)
        options.mutableConfig.insert(PreviewConfig.TARGET_ROTATION, 0)

        val displayManager = controller.context.applicationContext
            .getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

        // Without a resolution, no resolution option or display listener is set and the preview is
        // built from the rotation option alone.
        val size = resolution
        if (size != null) {
            if (fixedAspect) {
                options.mutableConfig.insert(
                    ResolutionOptions.RESOLUTION_SELECTOR,
                    N.ResolutionSelector(N.AspectRatioStrategy.RATIO_16_9, N.ResolutionStrategy(size, 1), null),
                )
                // Builds a preview from the current options; the result is not used.
                val aspectConfig = PreviewConfig(MutableOptions.from(options.mutableConfig))
                ResolutionOptions.validate(aspectConfig)
                Preview(aspectConfig)
            } else {
                options.mutableConfig.insert(ResolutionOptions.TARGET_RESOLUTION, controller.targetResolution(size))
            }
            // Only the first run on a controller registers a listener; later runs keep it, still
            // holding the size, options and flag captured then.
            if (controller.displayListener == null) {
                val listener = DisplayChangeListener(
                    fixedAspect,
                    size,
                    options,
                    controller,
                )
                controller.displayListener = listener
                displayManager.registerDisplayListener(listener, null)
            }
        }

        val previewConfig = PreviewConfig(MutableOptions.from(options.mutableConfig))
        ResolutionOptions.validate(previewConfig)
        val previewUseCase = Preview(previewConfig)
        // Surface requests go to controller.listener and run on the given executor.
        previewUseCase.setSurfaceProvider(executor, controller.listener)

        // Any exception while binding reports PreviewFailure and returns, so no observers are
        // added and no size is sent, though the texture entry and analysis use case set above stay
        // on the controller.
        try {
            controller.camera = controller.provider?.bindToLifecycle(
                controller.context,
                config,
                controller.useCase,
                previewUseCase,
            )
        } catch (e: Exception) {
            errorCallback.accept(PreviewFailure())
            return
        }

        val cameraValue = controller.camera
        if (cameraValue != null) {
            // Both observers use controller.context as owner and pass camera and torch state
            // changes to the two consumers through StateForwarder.
            cameraValue.cameraInfo().device.cameraState().observe(
                controller.context,
                ForwardingObserver(StateForwarder(4, onStateChanged)),
            )
            cameraValue.cameraInfo().device.torchState().observe(
                controller.context,
                ForwardingObserver(StateForwarder(5, onTorchChanged)),
            )
            if (cameraValue.cameraInfo().device.hasFlashUnit()) {
                cameraValue.cameraControl().enableTorch(mirrorFront)
            }
        }

        // The non-null assertion throws if the bound preview has no resolution info.
        val resolutionInfo = previewUseCase.resolutionInfo()!!
        val resolutionSize = resolutionInfo.streamSpec.resolution
        val resWidth = resolutionSize.width.toDouble()
        val resHeight = resolutionSize.height.toDouble()

        val rotation = controller.camera?.cameraInfo()?.sensorRotationDegrees() ?: 0
        val isLandscape = rotation % 180 == 0

        // Width and height are swapped when the camera is rotated by 90 or 270 degrees.
        val finalWidth = if (isLandscape) resWidth else resHeight
        // For example, a 1920x1080 stream with rotation 90 is reported as 1080 wide and 1920 high,
        // while 0 or 180 keeps 1920x1080; no bound camera counts as rotation 0.
        val finalHeight = if (isLandscape) resHeight else resWidth

        // False when no camera is bound.
        val isFlashAvailable = controller.camera?.cameraInfo()?.let { it.device.hasFlashUnit() } ?: false

        resultCallback.accept(
            PreviewSize(
                finalWidth,
                finalHeight,
                isFlashAvailable,
                controller.displayState!!.id,
                numCameras ?: 0,
            )
        )
    }
}
