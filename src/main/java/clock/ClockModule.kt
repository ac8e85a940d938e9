/*
 * Reports wall-clock time in milliseconds; class and method are both open to subclass overrides.
 */
package clock

open class ClockModule {
    open fun now() = System.currentTimeMillis()
}
