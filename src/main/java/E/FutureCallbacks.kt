/*
 * Receives a future's outcome: the value on success or the throwable on failure.
 */
package E

interface FutureCallback {
    fun onSuccess(result: Any?)

    fun onFailure(throwable: Throwable)
}
