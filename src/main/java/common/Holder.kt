package common

import d1.b_2

// The work-initializer factory; value carries an autofill's edit state.
class Holder(private val executor: b_2?, private val store: b_2?, private val work: b_2?, guard: b_2?, flag: Boolean) :
    provider.ValueSource {
    @JvmField var value: Any? = null

    override fun get(): Any? = runtime.Initializer(executor!!.get(), store!!.get(), work!!.get())
}
