package H

object b_2 {
    @JvmField
    val a = A.W0()
}
