package E

interface c_2 {
    fun b(result: Any?)

    fun e(throwable: Throwable)
}
