package C

import android.graphics.Rect
import android.util.Size

object v_2 {
    fun g(rect: Rect) = Size(rect.width(), rect.height())
}
