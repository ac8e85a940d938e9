/*
 * A shared constant for the 1280 by 720 size.
 */
package J

import android.util.Size

object Resolutions {
    @JvmField
    val HD = Size(1280, 720)
}
