/*
 * A CompletableFuture that also counts as a FutureResult, with static helpers that complete it
 * normally or with an error; each helper returns true only when its call is the one that completed
 * the target.
 */
package common

import java.util.concurrent.CompletableFuture

// A completer and the future that waits on it.
open class Completable : CompletableFuture<Any?>(), async.FutureResult

object Completions {
    @JvmStatic fun complete(value: Any?, target: Completable) = target.complete(value)

    @JvmStatic fun completeExceptionally(error: Throwable, target: Completable) = target.completeExceptionally(error)
}
