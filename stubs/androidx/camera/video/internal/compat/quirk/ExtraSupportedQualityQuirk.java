// Stands in for CameraX camera-video's device quirk ExtraSupportedQualityQuirk.
package androidx.camera.video.internal.compat.quirk;

public class ExtraSupportedQualityQuirk {
}
