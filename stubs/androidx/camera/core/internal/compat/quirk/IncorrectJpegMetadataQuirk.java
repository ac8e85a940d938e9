// Stand-in for CameraX camera-core's IncorrectJpegMetadataQuirk (camera-core is not served here).
package androidx.camera.core.internal.compat.quirk;

public final class IncorrectJpegMetadataQuirk {
}
