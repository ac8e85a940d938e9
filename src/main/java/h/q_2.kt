package h

// Kind 2: loads a batch of the context's event payloads, oldest first.
class q_2(kind: Int, private val store: h1.g_2, private val context: b1.b_2) : sync.GuardedWork {
    override fun execute(): Any? = store.database().query(
        "events", arrayOf("payload"), "backend_name = ?", arrayOf(context.a),
        null, null, "_id", store.config.batchSize.toString()
    ).use { cursor -> ArrayList<String?>().apply { while (cursor.moveToNext()) add(cursor.getString(0)) } }
}
