// Stands in for CameraX camera-core's device quirk PreviewGreenTintQuirk.
package androidx.camera.core.internal.compat.quirk;

public class PreviewGreenTintQuirk {
}
