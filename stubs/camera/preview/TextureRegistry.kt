// Stand-in for the texture registry of the Flutter engine that hosts the scanner.
package camera.preview

import android.util.Size

class TextureRegistry {
    private var nextId = 0L

    fun createEntry() = TextureEntry(nextId++)
}

class TextureEntry(val id: Long) {
    var bufferSize: Size? = null
}
