/*
 * Defers a single call of the owner's consumer, with a fixed argument, until run.
 */
package ui

import app.adapter.MultiAdapter
import java.util.function.Consumer

// Kind 13 hands arg to the owner's consumer.
class TaskRunnable(kind: Int, private val owner: MultiAdapter, private val arg: Any?) : Runnable {
    /**
     * The cast is unchecked, so an owner instance that isn't a Consumer fails with
     * ClassCastException only when run.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() = (owner.instance as Consumer<Any?>).accept(arg)
}
