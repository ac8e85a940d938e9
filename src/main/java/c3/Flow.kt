package c3

interface d_2 {
    suspend fun E(collector: e_2)
}

fun interface e_2 {
    suspend fun emit(value: Any?)
}

class p_2(private vararg val values: Any?) : d_2 {
    override suspend fun E(collector: e_2) {
        for (v in values) collector.emit(v)
    }
}
