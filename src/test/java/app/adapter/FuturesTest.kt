/*
 * Robolectric tests of MultiAdapter as a future callback chosen by kind. They cover mapping
 * results, attaching a completer once, and completing, resuming, reporting encoder errors and
 * ending encoder sessions. They also cover closing a camera session after a failed open, posting
 * to the main looper, and the adapter's microsecond clock.
 */
package app.adapter

import android.media.MediaCodec.CodecException
import android.os.Looper
import android.os.SystemClock
import capture.CameraSession
import common.Completable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.function.Consumer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wrappers.ValueBox

@RunWith(RobolectricTestRunner::class)
class FuturesTest {
    @Test
    fun futuresCompleteByKind() {
        // Kind 0 over a mapper returns a future of the mapped value, so 2 doubled gives 4.
        assertEquals(4, MultiAdapter(0, functions.Mapper { it as Int * 2 }).apply(2).get())
        val future = futures.CombinedFuture()
        val completer = resolver.ResultCompleter()
        val adapter = MultiAdapter(0, future).also { it.attachCompleter(completer) }
        // A second completer is refused.
        assertThrows(IllegalStateException::class.java) { adapter.attachCompleter(resolver.ResultCompleter()) }
        assertSame(completer, future.completer)
        fun done(kind: Int, failure: Throwable?) = Completable().also {
            MultiAdapter(kind, it).run { if (failure == null) onSuccess("x") else onFailure(failure) }
        }
        // Elvis moves on only when the left side is null, so this passes only if all three futures
        // hold null. Kind 1 therefore completes an aborted failure like a success.
        assertNull(done(1, null).get() ?: done(2, null).get() ?: done(1, errors.AbortedException()).get())
        val boom = RuntimeException()
        assertSame(boom, assertThrows(ExecutionException::class.java) { done(1, boom).get() }.cause)
        // Kind 2 fails on the aborted failure.
        assertThrows(ExecutionException::class.java) { done(2, errors.AbortedException()).get() }
        val log = ArrayList<Any>()
        MultiAdapter(11, ValueBox(0, tasks.TaskHandle { log.add("resumed") })).onSuccess(null)
        val sink = object : media.EncoderErrorSink {
            override fun reportError(code: Int, message: String?, cause: Throwable) { log.add(code) }
        }
        val i = Int::class.java
        val codec = CodecException::class.java.getDeclaredConstructor(i, i, String::class.java)
            .apply { isAccessible = true }.newInstance(0, 0, "")
        MultiAdapter(14, ValueBox(0, sink)).run { onFailure(codec); onFailure(boom) }
        // The success and the failure together end the session only once.
        MultiAdapter(13, object : recording.EncoderSession { override fun terminate() { log.add("ended") } })
            .run { onSuccess(object : media.EncoderInfo {}); onFailure(boom) }
        assertEquals(listOf("resumed", 1, 0, "ended"), log)
    }

    @Test
    fun sessionClosesOnFailedOpenIn4To6() {
        for (state in CameraSession.State.values()) for (failure in listOf(RuntimeException(), CancellationException())) {
            val session = CameraSession().apply { this.state = state }
            MultiAdapter(0, session).onFailure(failure)
            // Only states with ordinal 4 to 6 change, and only when the failure is not a
            // cancellation.
            assertEquals(state.ordinal in 4..6 && failure !is CancellationException, session.state != state)
        }
    }

    @Test
    fun mapGoesOnOnMainLooper() {
        val map = mapOf("a" to 1)
        var got = listOf<Any?>()
        val adapter = MultiAdapter(0, Consumer<Any?> { got = listOf(it, Looper.myLooper()) })
        Thread { adapter.postOnMainThread(map) }.apply { start(); join() }
        // The consumer runs only after the main looper is idled, and runs on that looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(map, Looper.getMainLooper()), got)
    }

    @Test
    fun clockMicrosGoThroughAdjuster() {
        val clock = DispatchAdapter(0, object : n1.h_2 {}, B2.TimestampAdjuster { it + 7 })
        // Microseconds come from elapsedRealtimeNanos plus the adjuster's 7. Uptime is checked
        // within 0.1 s because the clock is read twice.
        assertEquals(SystemClock.elapsedRealtimeNanos() / 1000 + 7, clock.elapsedRealtimeMicros())
        assertEquals(System.nanoTime() / 1e3 + 7, clock.uptimeMicros().toDouble(), 1e5)
    }
}
