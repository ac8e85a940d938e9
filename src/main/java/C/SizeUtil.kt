package C

import android.graphics.Rect
import android.util.Size

object SizeUtil {
    fun g(rect: Rect) = Size(rect.width(), rect.height())
}
