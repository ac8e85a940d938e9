package w0

// A flow whose body emits into the collector it is given.
class SafeFlow(private val body: suspend c3.FlowCollector.() -> Unit) {
    suspend fun collect(collector: c3.FlowCollector) = collector.body()
}

fun interface TakePredicate {
    suspend fun test(value: Any?): Boolean
}

fun interface DropPredicate {
    suspend fun test(value: Any?): Boolean
}
