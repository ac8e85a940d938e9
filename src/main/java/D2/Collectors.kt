/*
 * Flow collectors for take-while and drop-while. Each wraps a downstream collector and decides,
 * value by value, whether to forward what it receives.
 */
package D2

import kotlinx.coroutines.flow.FlowCollector

// Forwards values while the predicate holds, then aborts the upstream with itself as owner.
class TakeWhileCollector(private val predicate: w0.TakePredicate, private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The first value that fails the predicate is not forwarded, and because emit throws, no
        // later value reaches this collector.
        if (!predicate.test(value)) throw d3.AbortFlowException(this)
        downstream.emit(value)
    }
}

// Drops values while the predicate holds; after the first miss (kept in the flag) forwards all.
class DropWhileCollector(private val passed: S2.BooleanFlag, private val downstream: FlowCollector<Any?>, private val predicate: w0.DropPredicate) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Once the flag is set, the predicate is no longer called. The flag is held outside the
        // collector, so whoever shares it sees when dropping ended.
        if (!passed.value && !predicate.test(value)) passed.value = true
        if (passed.value) downstream.emit(value)
    }
}
