/*
 * An empty marker for encoder info, and a sink that reports encoder errors with a code, a message
 * and a cause.
 */
package media

interface EncoderInfo

interface EncoderErrorSink {
    fun reportError(code: Int, message: String?, cause: Throwable)
}
