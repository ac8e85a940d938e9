package K

import java.io.Closeable
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer

// A surface-processor node: outputs go to processor on executor; e is set once the node is released.
open class SurfaceProcessorNode(private val executor: Executor, val processor: Consumer<SurfaceOutput>) {
    val e = AtomicBoolean()

    fun b(task: Runnable, fallback: Runnable) = try {
        executor.execute(task)
    } catch (x: RejectedExecutionException) {
        fallback.run()
    }
}

class OutConfig(val f: Int)

class SurfaceOutput : Closeable {
    var closed = false

    override fun close() {
        closed = true
    }
}
