/*
 * Provides the cameras in Device.all and binds use cases to the first device facing the requested
 * way, choosing an output size for each one. The single provider is built when the class is first
 * loaded. getInstance wraps that provider in an already-complete future.
 */
package Q

import A.MutableOptions
import A.ResolutionOptions
import E.ProviderFuture
import android.content.Context
import android.util.Size
import camera.preview.BoundCamera
import camera.preview.Device
import camera.preview.UseCase
import camera.preview.UseCaseRepository
import kotlin.math.max
import kotlin.math.min
import u.CameraSelector

class CameraProvider private constructor(private val devices: List<Device>) {
    val useCaseRepository = UseCaseRepository()

    fun cameras() = devices

    fun bindToLifecycle(owner: Context, selector: CameraSelector, vararg useCases: UseCase?): BoundCamera {
        // Throws NoSuchElementException when no device faces the way the selector asks.
        val device = devices.first { it.back == selector.back }
        device.open()
        // Null use cases are skipped. Each other use case is attached at its chosen size and then
        // added to the repository's bound list.
        for (useCase in useCases.filterNotNull()) {
            useCase.attach(pick(device.sizes, useCase.options))
            useCaseRepository.bound += useCase
        }
        return BoundCamera(device)
    }

    // Output sizes are landscape, so the requested size is compared long edge to long edge. The closest size at
    // or above it wins, else the largest; a selector first keeps the sizes of its aspect ratio, if any.
    private fun pick(sizes: List<Size>, options: MutableOptions): Size {
        val selector = options.map[ResolutionOptions.RESOLUTION_SELECTOR] as N.ResolutionSelector?
        val bound = selector?.strategy?.size ?: options.map[ResolutionOptions.TARGET_RESOLUTION] as Size? ?: return sizes[0]
        var fits = sizes.sortedBy { it.width * it.height }
        if (selector != null) {
            // The selector's filter runs first. If no remaining size has the ratio, every sorted
            // size is kept, so the list stays non-empty whenever sizes is.
            fits = (selector.filter?.invoke(fits) ?: fits).filter(selector.aspectRatio::matches).ifEmpty { fits }
        }
        val long = max(bound.width, bound.height)
        val short = min(bound.width, bound.height)
        // For example, bound 720x1280 gives long 1280 and short 720. From 640x480, 1280x720 and
        // 1920x1080 sorted by area, 1280x720 is the first that reaches both. A bound above every
        // size falls back to the largest one.
        return fits.firstOrNull { it.width >= long && it.height >= short } ?: fits.last()
    }

    companion object {
        /**
         * Built even when Device.all is empty; getInstance then hands back a future holding null.
         */
        private val instance = CameraProvider(Device.all)

        // The future holds no provider when the hardware has no camera.
        fun getInstance(context: Context) = ProviderFuture(instance.takeIf { Device.all.isNotEmpty() })
    }
}
