/*
 * Provides a new event store on every get, built on the database helper that the given factory
 * yields.
 */
package widget

import android.database.sqlite.SQLiteOpenHelper

// Kind 2 builds the event store on the kind-1 database helper.
class IndexedFactory(kind: Int, private val helper: factories.ContextDerivedFactory) : provider.ValueSource {
    override fun get(): Any? = persistence.EventStore(helper.get() as SQLiteOpenHelper)
}
