/*
 * An encoder session whose one operation is terminate.
 */
package recording

interface EncoderSession {
    fun terminate()
}
