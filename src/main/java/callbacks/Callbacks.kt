/*
 * Camera callback glue: AnalysisHandler bundles a kind, controller and executor, and
 * StateForwarder passes observed values to a Consumer.
 */
package callbacks

import camera.preview.CameraController
import camera.preview.Consumer
import java.util.concurrent.Executor

class AnalysisHandler(val kind: Int, val controller: CameraController, val executor: Executor)

// Kind 4 hands on the camera state, kind 5 whether the torch is on.
class StateForwarder(private val kind: Int, private val consumer: Consumer) {
    /**
     * For kind 5 the value is compared with the Int 1, so 1 gives true and anything else gives
     * false, including null and a Long 1.
     */
    fun forward(value: Any?) = consumer.accept(if (kind == 5) value == 1 else value)
}
