package s1

import android.content.Context

class b_2(context: Context, api: String, options: q1.k_2, settings: o1.e_2) {
    companion object {
        const val i = "ClientTelemetry.API"
    }
}
