/*
 * Two callback interfaces, one for non-null and one for nullable values, and two exceptions with
 * fixed messages for preview failures.
 */
package camera.preview

fun interface ResultSink {
    fun accept(value: Any)
}

fun interface Consumer {
    fun accept(value: Any?)
}

class CameraUnavailable : Exception("No camera provider")

class PreviewFailure : Exception("Binding the camera failed")
