/*
 * Passes to checkState whether the current thread is the main looper's thread, together with the
 * message to use when it is not.
 */
package E1

import android.os.Looper

object Threads {
    fun checkMainThread() = mlfields.Checks.checkState("Not in application's main thread", Looper.getMainLooper().isCurrentThread)
}
