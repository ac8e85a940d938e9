/*
 * Supplies what backends and the event store are built from, and looks backends up by name.
 * ContextDerivedProvider reads the Android Context from its holder on every get() and returns a
 * new object each time; BackendRegistry keeps a CreationContext and sends name lookups to a
 * DispatchAdapter.
 */
package c1

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.adapter.DispatchAdapter

// The context backends are created with.
class CreationContext(@JvmField val applicationContext: Context)

// Kind 0 gives the backends' creation context, kind 1 the event store's database helper.
open class ContextDerivedProvider(private val contextProvider: M1.InstanceHolder, private val kind: Int) : d1.Provider {
    override fun get(): Any? {
        val context = contextProvider.instance as Context
        if (kind == 0) return CreationContext(context)
        // Every kind other than 0 lands here. SQLiteOpenHelper runs onCreate only when events.db
        // does not yet exist, so this table definition is applied once per database file, and
        // onUpgrade is not called while the stored version is also 1.
        return object : SQLiteOpenHelper(context, "events.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) = db.execSQL(
                "CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT, timestamp_ms INTEGER, payload TEXT)"
            )

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }
}

// The backend registry: finds a backend's factory through the manifest's TransportBackendDiscovery meta-data.
class BackendRegistry(context: Context, @JvmField val creationContext: CreationContext) {
    /**
     * One adapter, made with kind 24 and the context passed here, serves every get() call.
     */
    private val loader = DispatchAdapter(24, context)

    fun get(name: String) = loader.loadBackend(name)
}
