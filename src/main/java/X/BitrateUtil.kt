/*
 * Scales a bitrate by each target-to-base ratio of bit depth, frame rate, width and height, then
 * clamps the result.
 */
package X

import android.util.Range

object BitrateUtil {
    // Scales bitrate by each target/source ratio, then clamps it to range.
    fun scaledBitrate(bitrate: Int, depth: Int, baseDepth: Int, fps: Int, baseFps: Int, width: Int, baseWidth: Int, height: Int, baseHeight: Int, range: Range<Int>): Int =
        range.clamp((bitrate.toDouble() * depth / baseDepth * fps / baseFps * width / baseWidth * height / baseHeight).toInt())
}
