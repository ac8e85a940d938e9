/*
 * Holds a batch of log requests and parses the JSON reply to an upload. parse reads one object,
 * keeps nextRequestWaitMillis and skips every other field. A reply without that field leaves the
 * wait at 0.
 */
package transport

import android.util.JsonReader
import java.io.Reader

class BatchedLogRequest(@JvmField val logRequest: List<Any?>)

class LogResponse(@JvmField val waitMillis: Long) {
    companion object {
        @JvmStatic fun parse(input: Reader): LogResponse {
            var wait = 0L
            val reader = JsonReader(input)
            reader.beginObject()
            while (reader.hasNext()) {
                if (reader.nextName() == "nextRequestWaitMillis") wait = reader.nextLong() else reader.skipValue()
            }
            return LogResponse(wait)
        }
    }
}
