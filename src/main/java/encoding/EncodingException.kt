/*
 * Unchecked exception for values that cannot be encoded, as thrown by JsonStreamWriter.write.
 */
package encoding

class EncodingException(message: String) : RuntimeException(message)
