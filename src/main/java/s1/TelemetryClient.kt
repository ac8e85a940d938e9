/*
 * Accepts a context, API name, options and settings without storing any; API holds a fixed name.
 */
package s1

import android.content.Context

class TelemetryClient(context: Context, api: String, options: q1.ApiOptions, settings: o1.ApiSettings) {
    companion object {
        const val API = "ClientTelemetry.API"
    }
}
