package o1

class ApiSettings {
    companion object {
        val b = ApiSettings()
    }
}
