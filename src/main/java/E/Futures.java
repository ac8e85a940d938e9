/*
 * CompletableFuture helpers: delivering a future's outcome to a FutureCallback on a chosen
 * executor, and deriving a separate view of a future.
 */
package E;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

public final class Futures {
    public static void addCallback(CompletableFuture<?> future, FutureCallback callback, Executor executor) {
        // The handler runs on the given executor. With Runnable::run, it runs on the completing
        // thread, or at once on the calling thread if the future is already done.
        future.whenCompleteAsync((value, t) -> {
            if (t == null) {
                callback.onSuccess(value);
            } else {
                // A failure can arrive wrapped in a CompletionException; the wrapper is removed
                // when it has a cause, so the callback gets the original throwable.
                callback.onFailure(t instanceof CompletionException && t.getCause() != null ? t.getCause() : t);
            }
        }, executor);
    }

    // Cancelling the returned view leaves the source future alone.
    public static CompletableFuture<?> nonCancellationPropagating(CompletableFuture<?> future) {
        // The new stage completes with the same value. A failure of the source reaches it wrapped
        // in a CompletionException.
        return future.thenApply(v -> v);
    }
}
