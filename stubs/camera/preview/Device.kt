// Stand-in for the camera hardware: devices with facing, sensor rotation, flash unit, output sizes, state and torch.
package camera.preview

import android.util.Size

class Device(val back: Boolean, val rotation: Int, private val flash: Boolean, val sizes: List<Size>) {
    private val state = LiveValue("CLOSED")
    private val torch = LiveValue(0)

    fun cameraState() = state

    fun torchState() = torch

    fun hasFlashUnit() = flash

    fun open() = state.set("OPEN")

    companion object {
        val all = mutableListOf(Device(true, 90, true, listOf(Size(1920, 1080), Size(1280, 720), Size(640, 480))))
    }
}
