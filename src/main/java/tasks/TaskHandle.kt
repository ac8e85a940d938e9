/*
 * Wraps one resumable task, exposed to Java as a public field.
 */
package tasks

class TaskHandle(@JvmField val task: Task) {
    fun interface Task {
        fun resume()
    }
}
