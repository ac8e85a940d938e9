/*
 * Future helpers: immediate returns a Completable that is already complete, so its get() returns
 * at once; CombinedFuture is a Completable that carries a ResultCompleter, and ResultCallback
 * takes a success or a failure.
 */
package futures

import async.FutureResult
import common.Completable

interface FutureTransform

interface ResultCallback {
    fun onSuccess(result: Any?)
    fun onFailure(t: Throwable)
}

class CombinedFuture : Completable() {
    @JvmField var completer: resolver.ResultCompleter? = null
}

object FutureUtils {
    @JvmStatic fun immediate(value: Any?): FutureResult = Completable().apply { complete(value) }
}
