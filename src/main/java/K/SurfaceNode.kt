package K

import java.io.Closeable
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer

// A surface-processor node: outputs go to processor on executor; e is set once the node is released.
open class g_2(private val executor: Executor, val processor: Consumer<p_2>) {
    val e = AtomicBoolean()

    fun b(task: Runnable, fallback: Runnable) = try {
        executor.execute(task)
    } catch (x: RejectedExecutionException) {
        fallback.run()
    }
}

class o_2(val f: Int)

class p_2 : Closeable {
    var closed = false

    override fun close() {
        closed = true
    }
}
