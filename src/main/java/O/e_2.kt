package O

object e_2 {
    fun K(useCase: u.E0_2) = listOf(useCase.k)
}
