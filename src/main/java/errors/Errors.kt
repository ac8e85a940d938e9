/*
 * A checked operation failure with an optional message, and an unchecked exception for aborts.
 */
package errors

class OperationException(message: String?) : Exception(message)

class AbortedException : RuntimeException()
