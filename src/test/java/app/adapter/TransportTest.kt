/*
 * Exercises the transport stack under Robolectric through one component built from the application
 * context. That component's providers hand out the event store, the backend registry and the
 * runtime, and the tests drive them through MultiAdapter and DispatchAdapter. Rows go straight
 * into the store's database, so cleanup and batch loading are checked against rows the test wrote
 * itself. Backend discovery reads service meta-data from the Robolectric package manager. Uploads
 * go to a local HttpServer that unzips the body, records the key header and answers with gzip JSON
 * or a redirect.
 */
package app.adapter

import android.content.ComponentName
import android.content.ContentValues
import android.os.Bundle
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import transport.BatchedLogRequest

@RunWith(RobolectricTestRunner::class)
class TransportTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test gets its own component.
     */
    private val component = MultiAdapter(0, context).buildComponent()
    private val store = component.storeProvider.get() as persistence.EventStore
    private val runtime = component.runtimeProvider.get() as runtime.TransportRuntime

    /**
     * Writes one row into the events table with the timestamp repeated as payload text, so a
     * loaded batch can be checked by payload; the result is the new row id.
     */
    private fun insert(backend: String, time: Long) = store.database().insert("events", null,
        ContentValues().apply { put("backend_name", backend); put("timestamp_ms", time); put("payload", "$time") })

    @Test
    fun componentJoinsPartsBuiltOnce() {
        val registry = component.backendRegistryProvider.get() as c1.BackendRegistry
        val parts = component.run { listOf(storeProvider, backendRegistryProvider, runtimeProvider) }
        // Each provider gives the same object on every get(), so the fields above hold the very
        // instances the component hands out.
        assertEquals(listOf(store, registry, runtime), parts.map { it.get() })
        // "cct" resolves to the CCT factory and an unknown name to null; the positive row id shows
        // the events table has the columns insert uses.
        assertTrue(registry.get("cct") is CctBackendFactory && registry.get("x") == null && insert("cct", 1) > 0)
        // The uploader, scheduler and initializer all share the one store and registry instead of
        // building their own.
        assertEquals(listOf(store, store, registry, store),
            runtime.run { listOf(uploader.eventStore, scheduler.store, scheduler.backends, initializer.store) })
    }

    @Test
    fun storeCleansUpAndLoadsBatch() {
        // With the clock fixed at 100000 ms and a cleanup age of 40000 ms the cutoff is 60000: the
        // row at 59999 goes, 60000 and 70000 stay.
        store.clock = object : clock.ClockModule() { override fun now() = 100_000L }
        store.config.cleanUpAge = 40_000
        listOf(59_999L, 60_000L, 70_000L).forEach { insert("cct", it) }
        insert("x", 80_000)
        assertEquals(1, MultiAdapter(0, store).execute())
        // The batch for the cct context holds only the surviving cct rows, oldest first; the row
        // for backend x is left out.
        assertEquals(listOf("60000", "70000"), DispatchAdapter(runtime.uploader, b1.TransportContext("cct"), 0, false).execute())
    }

    @Test
    fun backendsFromMetaData() {
        // The discovery service's info is fetched, given meta-data and written back to the shadow
        // package manager so the loader finds it.
        val info = context.packageManager.getServiceInfo(ComponentName(context, TransportBackendDiscovery::class.java), 128)
        val cct = CctBackendFactory::class.java.name
        // The padded list with an empty item checks trimming and skipping of blanks;
        // "backend:no.Such" names a missing class and "d" lacks the backend: prefix.
        info.metaData = Bundle().apply { putString("backend:$cct", " a, ,b "); putString("backend:no.Such", "c"); putString("d", cct) }
        shadowOf(context.packageManager).addOrUpdateService(info)
        val loader = DispatchAdapter(24, context)
        assertTrue(listOf("a", "b").all { loader.loadBackend(it) is CctBackendFactory })
        // c fails because its class can't be found, d because its key has no prefix, and cct
        // because no meta-data lists that name.
        listOf("c", "d", "cct").forEach { assertNull(loader.loadBackend(it)) }
    }

    @Test
    fun uploadPostsGzipJson() {
        val host = "http://127.0.0.1"
        var got = listOf<String?>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Each request overwrites got; /moved answers 302 with a Location header, every other path
        // answers 200 with a gzip body whose wait time is a JSON string.
        server.createContext("/") {
            got = listOf(it.requestHeaders.getFirst("X-Goog-Api-Key"), GZIPInputStream(it.requestBody).reader().readText())
            val moved = it.requestURI.path == "/moved"
            it.responseHeaders.add(if (moved) "Location" else "Content-Encoding", if (moved) "$host/next" else "gzip")
            it.sendResponseHeaders(if (moved) 302 else 200, 0)
            if (!moved) GZIPOutputStream(it.responseBody).use { it.write("{\"x\":1,\"nextRequestWaitMillis\":\"1500\"}".toByteArray()) }
            it.close()
        }
        server.start()
        try {
            val base = "$host:${server.address.port}"
            val ok = send("$base/ok", listOf(1, "a", null, mapOf("m" to listOf(true), "n" to null)), "k")
            // The null list item is kept but the map entry with a null value is dropped, and the
            // string "1500" comes back as 1500L.
            assertEquals(listOf(200, 1500L, "k", "{\"logRequest\":[1,\"a\",null,{\"m\":[true]}]}"), listOf(ok.code, ok.waitMillis) + got)
            val moved = send("$base/moved", listOf(), null)
            // The redirect is reported with its Location, not followed, and a null key sends no
            // key header at all.
            assertEquals(listOf(302, "$host/next", null), listOf(moved.code, moved.location.toString(), got[0]))
            // A list element with no JSON form makes upload report 400.
            assertEquals(400, send("$base/ok", listOf(Any()), null).code)
        } finally {
            server.stop(0)
        }
        // The port was bound and then released, so nothing listens there and the failed connection
        // is reported as 500.
        val closed = ServerSocket(0).use { it.localPort }
        assertEquals(500, send("$host:$closed/", listOf(), null).code)
    }

    /**
     * Every call builds a new CctBackend and wraps the URL, the logs as a BatchedLogRequest and
     * the key in a TripleRecord.
     */
    private fun send(url: String, logs: List<Any?>, key: String?) =
        MultiAdapter(0, cct.CctBackend(5000)).upload(TripleRecord(URL(url), BatchedLogRequest(logs), key, 0, false))
}
