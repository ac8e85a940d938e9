/*
 * Drives CameraController.start against the shared Device list under Robolectric. Preview results
 * and errors go into out, while camera states and torch states get their own lists. Each test
 * installs one fake camera, starts, and idles the main looper so posted callbacks have run before
 * it asserts. The device list is shared by every test, so restoreHardware puts the copy taken at
 * construction back afterwards.
 */
package camera.preview

import android.os.Looper
import android.util.Size
import model.PreviewSize
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import u.CameraSelector

@RunWith(RobolectricTestRunner::class)
class PreviewStarterTest {
    private val controller = CameraController(RuntimeEnvironment.getApplication(), TextureRegistry())
    private val out = ArrayList<Any>()
    private val states = ArrayList<Any?>()
    private val torches = ArrayList<Any?>()
    private val hardware = Device.all.toList()

    @After
    fun restoreHardware() {
        Device.all.clear()
        Device.all += hardware
    }

    private fun camera(flash: Boolean = true): Device {
        // Sizes are listed largest first, with a sensor rotation of 90.
        val device = Device(true, 90, flash, listOf(Size(1920, 1080), Size(1280, 720), Size(640, 480)))
        Device.all.clear()
        Device.all += device
        return device
    }

    private fun start(size: Size? = null, fixedAspect: Boolean = false, back: Boolean = true, torch: Boolean = false) {
        controller.start(size, fixedAspect, CameraSelector(back), torch, { out += it }, { out += it }, { states += it }, { torches += it })
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun startReportsPreviewSize() {
        camera()
        start()
        // With no target size the 1920x1080 stream is used, and the reported preview comes with
        // width and height swapped: 1080 by 1920.
        assertEquals(listOf(PreviewSize(1080.0, 1920.0, true, controller.displayState!!.id, 1)), out)
        assertEquals(Size(1920, 1080), controller.displayState!!.bufferSize)
    }

    @Test
    fun resolutionOptions() {
        camera()
        start(Size(640, 480))
        val listener = controller.displayListener
        start(Size(640, 480), fixedAspect = true)
        // A second start keeps the display listener registered by the first.
        assertSame(listener, controller.displayListener)
        // The target resolution gets the 640x480 stream; the 16:9 selector the closest higher, 1280x720.
        assertEquals(listOf(480.0 to 640.0, 720.0 to 1280.0), out.map { (it as PreviewSize).width to it.height })
    }

    @Test
    fun stateAndTorchReachConsumers() {
        val device = camera()
        start(torch = true)
        // Setting the device state to CLOSED reaches the consumer only after the looper runs,
        // following the OPEN reported on start.
        device.cameraState().set("CLOSED")
        idle()
        assertEquals(listOf("OPEN", "CLOSED"), states)
        // With the torch requested, the consumer first sees false, then true.
        assertEquals(listOf(false, true), torches)
        camera(flash = false)
        torches.clear()
        start(torch = true)
        // A camera without a flash unit leaves the torch at false.
        assertEquals(listOf(false), torches)
    }

    @Test
    fun errors() {
        // With no camera at all, start reports CameraUnavailable and sets no display state.
        Device.all.clear()
        start()
        assertTrue(out.single() is CameraUnavailable)
        assertNull(controller.displayState)
        out.clear()
        camera()
        // Only a back camera exists, so asking for the front one ends in PreviewFailure.
        start(back = false)
        assertTrue(out.single() is PreviewFailure)
    }
}
