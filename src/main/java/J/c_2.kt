package J

import android.util.Size

object c_2 {
    @JvmField
    val d = Size(1280, 720)
}
