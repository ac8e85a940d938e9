/*
 * Writes values as JSON through android.util.JsonWriter, choosing encoders by exact class. write
 * handles null, numbers, booleans, strings, collections and maps itself; any other value goes to
 * an object encoder wrapped in braces, or else to a value encoder or the fallback. Encoders call
 * back into add to write named members, and EncoderRegistry groups the same maps, fallback and
 * null setting that the writer takes.
 */
package json

import android.util.JsonWriter
import java.io.Writer

fun interface Encoder {
    fun encode(value: Any, out: JsonStreamWriter)
}

class EncoderRegistry(
    @JvmField val objectEncoders: Map<Class<*>, Encoder>,
    @JvmField val valueEncoders: Map<Class<*>, Encoder>,
    @JvmField val fallbackEncoder: Encoder?,
    @JvmField val ignoreNulls: Boolean
)

class JsonStreamWriter(
    out: Writer,
    private val objectEncoders: Map<Class<*>, Encoder>,
    private val valueEncoders: Map<Class<*>, Encoder>,
    private val fallback: Encoder?,
    private val ignoreNulls: Boolean
) {
    @JvmField val writer = JsonWriter(out)

    fun write(value: Any?) {
        when (value) {
            null -> writer.nullValue()
            is Number -> writer.value(value)
            is Boolean -> writer.value(value)
            is String -> writer.value(value)
            is Collection<*> -> {
                // Elements go through write, not add, so a null inside a collection is written as
                // JSON null even when ignoreNulls is set.
                writer.beginArray()
                value.forEach(::write)
                writer.endArray()
            }
            is Map<*, *> -> {
                writer.beginObject()
                // Keys become names through toString, and each entry goes through add, so null
                // values are dropped when ignoreNulls is true.
                value.forEach { (k, v) -> add(k.toString(), v) }
                writer.endObject()
            }
            else -> objectEncoders[value.javaClass]?.let {
                writer.beginObject()
                it.encode(value, this)
                writer.endObject()
            } ?: (valueEncoders[value.javaClass] ?: fallback
                ?: throw encoding.EncodingException("No encoder for " + value.javaClass)).encode(value, this)
        }
    }

    fun add(name: String, value: Any?): JsonStreamWriter {
        // When ignoreNulls is true a null value is skipped together with its name; otherwise the
        // name is written followed by null. Returning this lets encoders chain add calls.
        if (value != null || !ignoreNulls) {
            writer.name(name)
            write(value)
        }
        return this
    }

    /**
     * Flushes the underlying JsonWriter; neither it nor the Writer is closed.
     */
    fun finish() = writer.flush()
}
