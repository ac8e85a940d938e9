/*
 * A surface processor node subtype that adds nothing and passes its executor and processor to the
 * base class.
 */
package L

import java.util.concurrent.Executor
import java.util.function.Consumer

class DualSurfaceProcessorNode(executor: Executor, processor: Consumer<K.SurfaceOutput>) : K.SurfaceProcessorNode(executor, processor)
