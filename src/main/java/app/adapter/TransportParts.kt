package app.adapter

import d1.b_2
import java.net.URL

class PairFactory(target: Any?, state: Any?, kind: Int, flag: Boolean) : DispatchAdapter(target, state, kind, flag)

class TransportResponse(val code: Int, val location: URL?, val waitMillis: Long)

class SchedulerFactory(
    private val executor: b_2,
    private val backends: b_2,
    private val work: b_2,
    private val store: b_2,
    guard: b_2
) : provider.ValueSource {
    override fun get(): Any? = runtime.Scheduler(executor.get(), backends.get(), work.get(), store.get())
}
