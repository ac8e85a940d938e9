/*
 * Holds a value that is already available. get returns it directly, and addListener passes the
 * listener to the executor at once instead of waiting.
 */
package E

import java.util.concurrent.Executor

// A provider future that is already complete.
class ProviderFuture(private val value: Any?) {
    fun get() = value

    fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
}
