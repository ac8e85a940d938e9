/*
 * Starts the camera controller once for a 1280x720 target on the back camera with the torch on,
 * printing what reaches the preview and error callbacks and ignoring state and torch updates.
 * Idling the main looper lets posted work run; nothing is asserted.
 */
package camera.preview

import android.os.Looper
import android.util.Size
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import u.CameraSelector

// The host's part of the scanner's start, run with: mvn -q test -Dtest=PreviewStart -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner::class)
class PreviewStart {
    @Test
    fun run() {
        val controller = CameraController(RuntimeEnvironment.getApplication(), TextureRegistry())
        controller.start(Size(1280, 720), false, CameraSelector(true), true, ::println, ::println, {}, {})
        shadowOf(Looper.getMainLooper()).idle()
    }
}
