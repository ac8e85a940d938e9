package J

import android.util.Size

object Resolutions {
    @JvmField
    val d = Size(1280, 720)
}
