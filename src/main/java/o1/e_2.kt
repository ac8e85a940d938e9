package o1

class e_2 {
    companion object {
        val b = e_2()
    }
}
