package w0

// A flow whose body emits into the collector it is given.
class o_2(private val body: suspend c3.e_2.() -> Unit) {
    suspend fun f(collector: c3.e_2) = collector.body()
}

fun interface p_2 {
    suspend fun test(value: Any?): Boolean
}

fun interface q_2 {
    suspend fun test(value: Any?): Boolean
}
