/*
 * Minimal flow and predicate types. SafeFlow runs its body with the collector as receiver, and the
 * two suspendable predicates decide what take and drop stages keep.
 */
package w0

import kotlinx.coroutines.flow.FlowCollector

// A flow whose body emits into the collector it is given.
class SafeFlow(private val body: suspend FlowCollector<Any?>.() -> Unit) {
    suspend fun collect(collector: FlowCollector<Any?>) = collector.body()
}

fun interface TakePredicate {
    suspend fun test(value: Any?): Boolean
}

fun interface DropPredicate {
    suspend fun test(value: Any?): Boolean
}
