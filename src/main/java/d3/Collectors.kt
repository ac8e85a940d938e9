/*
 * Guards flow collection: SafeCollector checks two conditions before every emit, and
 * AbortFlowException is a cancellation that records which collector was aborted.
 */
package d3

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

class AbortFlowException(val owner: FlowCollector<Any?>) : CancellationException("Flow was aborted, no more elements needed")

// Forwards only while not released and only from the context it was made in.
class SafeCollector(private val downstream: FlowCollector<Any?>, private val context: CoroutineContext) : FlowCollector<Any?> {
    private var released = false

    override suspend fun emit(value: Any?) {
        // check throws IllegalStateException with this message, so once release is called, every
        // later emit fails before anything reaches downstream.
        check(!released) { "Emission after the collector was released" }
        // The whole coroutine context is compared, so an emit from a context with any element
        // changed, such as a different dispatcher, also fails.
        check(coroutineContext == context) { "Flow invariant is violated: emission from another context" }
        downstream.emit(value)
    }

    fun release() {
        released = true
    }
}
