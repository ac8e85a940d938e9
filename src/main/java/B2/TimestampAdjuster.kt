/*
 * A single-method interface, so a Kotlin lambda can supply the adjustment.
 */
package B2

// Adjusts a µs timestamp.
fun interface TimestampAdjuster {
    fun apply(micros: Long): Long
}
