package O

object CaptureTypes {
    fun K(useCase: u.CaptureUseCase) = listOf(useCase.k)
}
