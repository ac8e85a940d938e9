package capture

import d1.b_2

// The uploader's factory; the uploader works on the event store.
class WorkerFactory(context: inject.InstanceProvider, backends: b_2, private val store: b_2, work: b_2, executor: b_2, guard: b_2) :
    provider.ValueSource {
    override fun get(): Any? = g1.g_2(store.get())
}
