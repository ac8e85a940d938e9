/*
 * PairFactory forwards its arguments to DispatchAdapter, TransportResponse holds a code, an
 * optional location and a wait in milliseconds, and SchedulerFactory builds a new
 * runtime.Scheduler on every get() from the current values of four providers.
 */
package app.adapter

import d1.Provider
import java.net.URL

class PairFactory(target: Any?, state: Any?, kind: Int, flag: Boolean) : DispatchAdapter(target, state, kind, flag)

class TransportResponse(val code: Int, val location: URL?, val waitMillis: Long)

class SchedulerFactory(
    private val executor: Provider,
    private val backends: Provider,
    private val work: Provider,
    private val store: Provider,
    guard: Provider
) : provider.ValueSource {
    override fun get(): Any? = runtime.Scheduler(executor.get(), backends.get(), work.get(), store.get())
}
