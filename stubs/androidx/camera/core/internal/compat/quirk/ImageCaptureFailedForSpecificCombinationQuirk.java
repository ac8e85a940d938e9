// Stands in for CameraX camera-core's device quirk ImageCaptureFailedForSpecificCombinationQuirk.
package androidx.camera.core.internal.compat.quirk;

public class ImageCaptureFailedForSpecificCombinationQuirk {
}
