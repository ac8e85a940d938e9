package app.adapter

import android.media.MediaCodec.CodecException
import android.os.Looper
import android.os.SystemClock
import capture.CameraSession
import common.Completable
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.function.Consumer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import org.robolectric.util.ReflectionHelpers.callConstructor
import wrappers.ValueBox

@RunWith(RobolectricTestRunner::class)
class FuturesTest {
    @Test
    fun applyGivesImmediateFutureAndCompleterAttachesOnce() {
        assertEquals(4, MultiAdapter(0, functions.Mapper { it as Int * 2 }).apply(2).get())
        val future = futures.CombinedFuture()
        val completer = resolver.ResultCompleter()
        MultiAdapter(0, future).run {
            attachCompleter(completer)
            assertThrows(IllegalStateException::class.java) { attachCompleter(resolver.ResultCompleter()) }
        }
        assertSame(completer, future.completer)
    }

    @Test
    fun callbacksCompleteByKind() {
        fun done(kind: Int, failure: Throwable?) = Completable().also {
            MultiAdapter(kind, it).run { if (failure == null) onSuccess("x") else onFailure(failure) }
        }
        assertNull(done(1, null).get() ?: done(2, null).get() ?: done(1, errors.AbortedException()).get())
        val boom = RuntimeException()
        assertSame(boom, assertThrows(ExecutionException::class.java) { done(1, boom).get() }.cause)
        assertThrows(ExecutionException::class.java) { done(2, errors.AbortedException()).get() }
        var resumed = false
        MultiAdapter(11, ValueBox(0, tasks.TaskHandle { resumed = true })).onSuccess(null)
        val codes = ArrayList<Int>()
        val sink = object : media.EncoderErrorSink {
            override fun reportError(code: Int, message: String?, cause: Throwable) { codes.add(code) }
        }
        val int = Int::class.java
        val codec = callConstructor(CodecException::class.java, from(int, 0), from(int, 0), from(String::class.java, ""))
        MultiAdapter(14, ValueBox(0, sink)).run { onFailure(codec); onFailure(boom) }
        var ended = false
        MultiAdapter(13, object : recording.EncoderSession { override fun terminate() { ended = true } })
            .run { onSuccess(object : media.EncoderInfo {}); onFailure(boom) }
        assertEquals(listOf(true, listOf(1, 0), true), listOf(resumed, codes, ended))
    }

    @Test
    fun failedOpenClosesSessionOnlyInStates4To6WhenNotCancelled() {
        for (state in CameraSession.State.values()) for (failure in listOf(RuntimeException(), CancellationException())) {
            val session = CameraSession().apply { this.state = state; pending = CompletableFuture<Any>() }
            MultiAdapter(0, session).onFailure(failure)
            assertTrue(session.pending!!.isCancelled)
            assertEquals(state.ordinal in 4..6 && failure !is CancellationException, session.state != state)
        }
    }

    @Test
    fun postOnMainThreadHandsTheMapOnOnTheMainLooper() {
        val map = mapOf("a" to 1)
        var got: List<Any?> = listOf()
        val adapter = MultiAdapter(0, Consumer<Any?> { got = listOf(it, Looper.myLooper()) })
        Thread { adapter.postOnMainThread(map) }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(map, Looper.getMainLooper()), got)
    }

    @Test
    fun clockGivesMicrosThroughTheAdjuster() {
        val clock = DispatchAdapter(0, object : n1.h_2 {}, B2.A0_2 { it + 7 })
        assertEquals(SystemClock.elapsedRealtimeNanos() / 1000 + 7, clock.elapsedRealtimeMicros())
        val before = System.nanoTime() / 1000
        val uptime = clock.uptimeMicros() - 7
        assertTrue(uptime in before..System.nanoTime() / 1000)
    }
}
