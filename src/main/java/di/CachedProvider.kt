/*
 * Wraps a factory so the first get() computes the value and later calls return that same value;
 * instances are made only through of.
 */
package di

// Creates the factory's value once, on first get().
class CachedProvider private constructor(factory: d1.Provider) : provider.ValueSource {
    /**
     * lazy is synchronized by default, so concurrent first calls still create the value once; a
     * null result is cached too, and if the factory throws, the next get() tries again.
     */
    private val value by lazy { factory.get() }

    override fun get(): Any? = value

    companion object {
        @JvmStatic fun of(factory: d1.Provider): provider.ValueSource = CachedProvider(factory)
    }
}
