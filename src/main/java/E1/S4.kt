package E1

import android.os.Looper

object S4 {
    fun b() = D1.J5.e("Not in application's main thread", Looper.getMainLooper().isCurrentThread)
}
