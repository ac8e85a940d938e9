/*
 * Runs one batch query against the event store and returns the payload strings as a list, closing
 * the cursor when done.
 */
package h

// Kind 2: loads a batch of the context's event payloads, oldest first.
class LoadBatchWork(kind: Int, private val store: h1.SQLiteEventStore, private val context: b1.TransportContext) : sync.GuardedWork {
    /**
     * The LIMIT is store.config.batchSize, 200 unless changed, passed as a string as query
     * expects; a null payload is added to the list as null.
     */
    override fun execute(): Any? = store.database().query(
        "events", arrayOf("payload"), "backend_name = ?", arrayOf(context.backendName),
        null, null, "_id", store.config.batchSize.toString()
    ).use { cursor -> ArrayList<String?>().apply { while (cursor.moveToNext()) add(cursor.getString(0)) } }
}
