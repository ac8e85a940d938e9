package c3

interface Flow {
    suspend fun E(collector: FlowCollector)
}

fun interface FlowCollector {
    suspend fun emit(value: Any?)
}

class FlowOf(private vararg val values: Any?) : Flow {
    override suspend fun E(collector: FlowCollector) {
        for (v in values) collector.emit(v)
    }
}
