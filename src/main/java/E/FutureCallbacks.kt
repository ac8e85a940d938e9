package E

interface FutureCallback {
    fun b(result: Any?)

    fun e(throwable: Throwable)
}
