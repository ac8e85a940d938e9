/*
 * Turns a Rect into a Size of its width and height, dropping its position.
 */
package C

import android.graphics.Rect
import android.util.Size

object SizeUtil {
    fun sizeOf(rect: Rect) = Size(rect.width(), rect.height())
}
