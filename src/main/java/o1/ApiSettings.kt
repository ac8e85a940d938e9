/*
 * Settings with no fields; DEFAULT is one shared instance created along with the class.
 */
package o1

class ApiSettings {
    companion object {
        val DEFAULT = ApiSettings()
    }
}
