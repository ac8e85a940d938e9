package c1

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.adapter.DispatchAdapter

// The context backends are created with.
class e_2(@JvmField val a: Context)

// Kind 0 gives the backends' creation context, kind 1 the event store's database helper.
open class f_2(private val contextProvider: M1.a_2, private val kind: Int) : d1.b_2 {
    override fun get(): Any? {
        val context = contextProvider.i as Context
        if (kind == 0) return e_2(context)
        return object : SQLiteOpenHelper(context, "events.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) = db.execSQL(
                "CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT, timestamp_ms INTEGER, payload TEXT)"
            )

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }
}

// The backend registry: finds a backend's factory through the manifest's TransportBackendDiscovery meta-data.
class g_2(context: Context, @JvmField val b: e_2) {
    private val loader = DispatchAdapter(24, context)

    fun get(name: String) = loader.loadBackend(name)
}
