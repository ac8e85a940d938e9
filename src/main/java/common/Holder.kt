/*
 * Builds a new runtime.Initializer on every get() from the current values of the executor, store
 * and work providers.
 */
package common

import d1.Provider

// The work-initializer factory; value carries an autofill's edit state.
class Holder(private val executor: Provider?, private val store: Provider?, private val work: Provider?, guard: Provider?, flag: Boolean) :
    provider.ValueSource {
    @JvmField var value: Any? = null

    /**
     * The providers are nullable but must be set by now: !! throws NullPointerException if any of
     * the three is null.
     */
    override fun get(): Any? = runtime.Initializer(executor!!.get(), store!!.get(), work!!.get())
}
