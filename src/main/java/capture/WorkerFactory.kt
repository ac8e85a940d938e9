/*
 * Creates a new Uploader on each get(), passing it whatever the store provider currently returns.
 */
package capture

import d1.Provider

// The uploader's factory; the uploader works on the event store.
class WorkerFactory(context: inject.InstanceProvider, backends: Provider, private val store: Provider, work: Provider, executor: Provider, guard: Provider) :
    provider.ValueSource {
    override fun get(): Any? = g1.Uploader(store.get())
}
