/*
 * Models camera use cases and the state that flows out of them. A use case carries its options
 * and, once attached, a size; UseCaseRepository.unbindAll clears each bound use case's size before
 * emptying the list. LiveValue keeps the latest value and posts it to each ForwardingObserver on
 * its owner's main looper, and the observer passes it on to a StateForwarder.
 */
package camera.preview

import A.CameraControl
import A.CameraInfo
import A.MutableOptions
import android.content.Context
import android.os.Handler
import android.util.Size
import callbacks.AnalysisHandler
import callbacks.StateForwarder

open class UseCase(val options: MutableOptions) {
    var size: Size? = null

    open fun attach(size: Size) {
        this.size = size
    }
}

class ImageAnalysis(options: MutableOptions) : UseCase(options) {
    var analyzer: AnalysisHandler? = null
        private set

    fun setAnalyzer(analyzer: AnalysisHandler) {
        this.analyzer = analyzer
    }
}

class UseCaseRepository {
    val bound = ArrayList<UseCase>()

    fun unbindAll() {
        // Sizes are cleared before the list is emptied, so a use case still held elsewhere no
        // longer reports an attached size.
        bound.forEach { it.size = null }
        bound.clear()
    }
}

class BoundCamera(private val device: Device) {
    /**
     * Each call makes a new CameraControl over the same device; cameraInfo does the same for
     * CameraInfo.
     */
    fun cameraControl() = CameraControl(device)

    fun cameraInfo() = CameraInfo(device)
}

class ResolutionInfo(val streamSpec: StreamSpec)

class StreamSpec(val resolution: Size)

// Each observer gets the current value and every later one, on its owner's main thread.
class LiveValue(private var value: Any?) {
    private val observers = ArrayList<Pair<Handler, ForwardingObserver>>()

    fun observe(owner: Context, observer: ForwardingObserver) {
        // The handler is bound to the owner context's main looper, whatever thread calls observe.
        val handler = Handler(owner.mainLooper)
        observers += handler to observer
        // The value is captured before posting, so the new observer gets the value current at
        // observe time even if set runs before the post executes; that set then posts its own
        // value as well.
        val current = value
        handler.post { observer.onChanged(current) }
    }

    fun set(value: Any?) {
        this.value = value
        // Each handler runs its posts in queue order, so an observer receives values in the order
        // set was called.
        for ((handler, observer) in observers) handler.post { observer.onChanged(value) }
    }
}

class ForwardingObserver(private val forwarder: StateForwarder) {
    fun onChanged(value: Any?) = forwarder.forward(value)
}
