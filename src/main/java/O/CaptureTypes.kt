/*
 * Wraps a use case's capture type in a one-element list.
 */
package O

object CaptureTypes {
    fun of(useCase: u.CaptureUseCase) = listOf(useCase.captureType)
}
