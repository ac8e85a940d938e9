package app.adapter

import android.content.ComponentName
import android.content.ContentValues
import android.content.pm.PackageManager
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

@RunWith(RobolectricTestRunner::class)
class TransportTest {
    private val context = RuntimeEnvironment.getApplication()
    private val component = MultiAdapter(0, context).buildComponent()
    private val store = component.storeProvider.get() as persistence.EventStore

    private fun insert(backend: String, time: Long) = store.database().insert("events", null,
        ContentValues().apply { put("backend_name", backend); put("timestamp_ms", time); put("payload", "p$time") })

    @Test
    fun componentBuildsEachPartOnceAndJoinsThem() {
        val registry = component.backendRegistryProvider.get() as c1.g_2
        val runtime = component.runtimeProvider.get() as runtime.TransportRuntime
        val again = component.run { listOf(storeProvider, backendRegistryProvider, runtimeProvider).map { it.get() } }
        assertEquals(listOf(store, registry, runtime), again)
        assertTrue(registry.get("cct") is CctBackendFactory && registry.get("other") == null && insert("cct", 1) > 0)
        assertEquals(listOf(store, store, registry, store),
            runtime.run { listOf(uploader.c, scheduler.store, scheduler.backends, initializer.store) })
    }

    @Test
    fun cleanUpAndBatchLoadWorkOnTheStore() {
        store.clock = object : clock.ClockModule() { override fun now() = 100_000L }
        store.config.cleanUpAge = 40_000
        listOf(59_999L, 60_000L, 70_000L).forEach { insert("cct", it) }
        insert("other", 80_000)
        assertEquals(1, MultiAdapter(0, store).execute())
        val uploader = (component.runtimeProvider.get() as runtime.TransportRuntime).uploader
        assertEquals(listOf("p60000", "p70000"), DispatchAdapter(uploader, b1.b_2("cct"), 0, false).z())
    }

    @Test
    fun loadBackendReadsBackendMetaData() {
        val info = context.packageManager.getServiceInfo(
            ComponentName(context, TransportBackendDiscovery::class.java), PackageManager.GET_META_DATA)
        info.metaData = Bundle().apply {
            putString("backend:" + CctBackendFactory::class.java.name, " a, ,b ")
            putString("backend:no.such.Factory", "c")
            putString("d", CctBackendFactory::class.java.name)
        }
        shadowOf(context.packageManager).addOrUpdateService(info)
        val loader = DispatchAdapter(24, context)
        assertTrue(loader.loadBackend("a") is CctBackendFactory && loader.loadBackend("b") is CctBackendFactory)
        listOf("c", "d", "cct", "").forEach { assertNull(loader.loadBackend(it)) }
    }

    @Test
    fun uploadPostsGzipJsonAndReadsTheReply() {
        var key: String? = null
        var body = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            key = it.requestHeaders.getFirst("X-Goog-Api-Key")
            body = GZIPInputStream(it.requestBody).reader().readText()
            val moved = it.requestURI.path == "/moved"
            it.responseHeaders.add(if (moved) "Location" else "Content-Encoding", if (moved) "http://127.0.0.1/next" else "gzip")
            it.sendResponseHeaders(if (moved) 302 else 200, 0)
            if (!moved) GZIPOutputStream(it.responseBody).use { it.write("{\"x\":[1],\"nextRequestWaitMillis\":\"1500\"}".toByteArray()) }
            it.close()
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val ok = send("$base/ok", listOf(1, "a", null), "k")
            assertEquals(listOf(200, 1500L, "k"), listOf(ok.code, ok.waitMillis, key))
            assertEquals("{\"logRequest\":[1,\"a\",null]}", body)
            val moved = send("$base/moved", listOf(), null)
            assertEquals(listOf(302, "http://127.0.0.1/next", null), listOf(moved.code, moved.location.toString(), key))
            assertEquals(400, send("$base/ok", listOf(Any()), null).code)
        } finally {
            server.stop(0)
        }
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals(500, send("http://127.0.0.1:$closedPort/", listOf(), null).code)
    }

    private fun send(url: String, logs: List<Any?>, key: String?): TransportResponse {
        val encoder = json.Encoder { value, out -> out.add("logRequest", (value as transport.BatchedLogRequest).logRequest) }
        val registry = json.EncoderRegistry(mapOf(transport.BatchedLogRequest::class.java to encoder), mapOf(), null, false)
        return MultiAdapter(0, cct.CctBackend(5000, wrappers.ValueBox(0, registry)))
            .upload(TripleRecord(URL(url), transport.BatchedLogRequest(logs), key, 0, false))
    }
}
