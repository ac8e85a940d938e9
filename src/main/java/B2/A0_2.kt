package B2

// Adjusts a µs timestamp.
fun interface A0_2 {
    fun apply_2(micros: Long): Any?
}
