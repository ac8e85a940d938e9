/*
 * A surface processor node that runs tasks on its executor, a config that counts output targets,
 * and a closable surface output whose only state is a closed flag.
 */
package K

import java.io.Closeable
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer

// A surface-processor node: outputs go to processor on executor; released is set once the node is released.
open class SurfaceProcessorNode(private val executor: Executor, val processor: Consumer<SurfaceOutput>) {
    val released = AtomicBoolean()

    /**
     * If the executor rejects the task, the fallback runs on the calling thread instead, so a
     * rejected task still gets its fallback. Other exceptions pass through.
     */
    fun execute(task: Runnable, fallback: Runnable) = try {
        executor.execute(task)
    } catch (x: RejectedExecutionException) {
        fallback.run()
    }
}

class OutConfig(val targets: Int)

class SurfaceOutput : Closeable {
    /**
     * Only close sets this flag, and closing again leaves it true.
     */
    var closed = false

    override fun close() {
        closed = true
    }
}
