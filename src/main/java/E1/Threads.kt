package E1

import android.os.Looper

object Threads {
    fun b() = D1.Preconditions.e("Not in application's main thread", Looper.getMainLooper().isCurrentThread)
}
