package c3

interface Flow {
    suspend fun collect(collector: FlowCollector)
}

fun interface FlowCollector {
    suspend fun emit(value: Any?)
}

class FlowOf(private vararg val values: Any?) : Flow {
    override suspend fun collect(collector: FlowCollector) {
        for (v in values) collector.emit(v)
    }
}
