/*
 * Adds the EventStoreBase type to the SQLite store and holds its settings: a cleanup age of 7
 * days, 604,800,000 milliseconds, and a batch size of 200.
 */
package persistence

import android.database.sqlite.SQLiteOpenHelper

interface EventStoreBase

class EventStore(helper: SQLiteOpenHelper) : h1.SQLiteEventStore(helper), EventStoreBase

class StoreConfig {
    @JvmField var cleanUpAge = 7 * 24 * 3600 * 1000L
    @JvmField var batchSize = 200
}
