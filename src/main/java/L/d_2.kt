package L

import java.util.concurrent.Executor
import java.util.function.Consumer

class d_2(executor: Executor, processor: Consumer<K.p_2>) : K.g_2(executor, processor) {
    val g = e
}
