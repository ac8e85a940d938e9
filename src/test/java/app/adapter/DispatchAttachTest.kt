/*
 * Robolectric tests that pin down DispatchAdapter as built through several constructors. They
 * cover attach-state queries over its ordered state map and stream spec resolution for new and
 * already attached capture use cases. They also cover a scan for a visible child, concatenating,
 * dropping and taking flows, and view model lookup. Each test fills the adapter's inputs directly
 * and asserts only on what comes back, so the expected values are the contract the adapter keeps.
 */
package app.adapter

import android.graphics.Rect
import android.util.Range
import android.util.Size
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DispatchAttachTest {
    /**
     * The configs are fixed and the two flags are set afterwards, so entries differ only in
     * attached and active.
     */
    private fun info(e: Boolean, f: Boolean) =
        A.UseCaseAttachInfo(A.SessionConfig(), A.UseCaseConfig(), A.SurfaceStreamSpec(Size(1, 1)), listOf<Int>()).also { it.attached = e; it.active = f }

    @Test
    fun attachStateQueriesAndUpdate() {
        val d = DispatchAdapter("0")
        // The cast lets the test seed entries straight into the adapter's state in a known
        // insertion order.
        @Suppress("UNCHECKED_CAST")
        val s = d.state as LinkedHashMap<Any?, Any?>
        val c = info(true, false)
        val a = info(true, true)
        val b = info(false, true)
        s["c"] = c
        s["a"] = a
        s["b"] = b
        // Only attached entries count, in insertion order: c and a are listed, and b is left out
        // although active; only a is both attached and active.
        assertEquals(listOf(c.sessionConfig, a.sessionConfig), d.getAllUseCases().configs)
        assertEquals(listOf(a.sessionConfig), d.getActiveUseCases().configs)
        assertEquals(listOf(c.sessionConfig, a.sessionConfig), d.getUseCaseConfigs().toList())
        assertEquals(listOf(c.useCaseConfig, a.useCaseConfig), d.getUseCaseNames().toList())
        // isActive follows the attached flag. c is attached but inactive and yields true, b is the
        // reverse and yields false, and an unknown key yields false.
        assertEquals(listOf(true, false, false), listOf("c", "b", "x").map { d.isActive(it) })

        val config = A.UseCaseConfig()
        // Updating an unknown key must not add it. Updating b swaps its config in place, keeping
        // its position and both flags.
        d.updateUseCase("x", A.SessionConfig(), config, A.SurfaceStreamSpec(Size(1, 1)), listOf<Int>())
        d.updateUseCase("b", A.SessionConfig(), config, A.SurfaceStreamSpec(Size(1, 1)), listOf<Int>())
        val updated = s["b"] as A.UseCaseAttachInfo
        assertEquals(listOf("c", "a", "b"), s.keys.toList())
        assertSame(config, updated.useCaseConfig)
        assertEquals(false to true, updated.attached to updated.active)
    }

    @Test
    fun resolveBindings() {
        val registry = n.SupportedCombinations()
        registry.byCameraId["0"] = n.SupportedSurfaceCombination(listOf(Size(640, 480)), mapOf(), 60)
        // Camera "0" supports only 640x480 and carries 60, which comes back as suggestedLimit
        // whenever new use cases are resolved.
        val d = DispatchAdapter(n.CameraDefaultConfigs(mapOf()), registry, 0, false)
        val camera = A.CameraInfoInternal("0", Rect(0, 0, 2000, 1500))
        val old = u.CaptureUseCase(1, A.UseCaseConfig())
        fun resolve(new: u.CaptureUseCase?, vararg attached: u.CaptureUseCase) =
            d.resolveBindings(0, camera, ArrayList(listOfNotNull(new)), arrayListOf(old, *attached), A.Config(), A.SurfaceStreamSpec.FRAME_RATE_UNSPECIFIED, false)
        // An attached use case with no stream spec, or with a spec but no resolution, is rejected.
        assertThrows(IllegalArgumentException::class.java) { resolve(null) }
        old.attachedStreamSpec = A.SurfaceStreamSpec(Size(640, 480))
        assertThrows(IllegalArgumentException::class.java) { resolve(null) }
        old.attachedResolution = Size(640, 480)
        val none = resolve(null)
        // With nothing new to bind, the limit is Int.MAX_VALUE and the attached spec is reused as
        // the same instance.
        assertEquals(Int.MAX_VALUE, none.suggestedLimit)
        assertSame(old.attachedStreamSpec, none.streamSpecs[old])

        val sizes = listOf(Size(640, 480), Size(1280, 720), Size(4000, 3000))
        val new = u.CaptureUseCase(3, A.UseCaseConfig("sizes" to sizes, A.UseCaseConfig.TARGET_FRAME_RATE to Range(30, 30)))
        val r = resolve(new)
        // The new use case offers three sizes but the registry supports only 640x480, so that size
        // is picked. Its target frame rate of 30 also lands on a rebuilt spec for the old use
        // case, which is why the old spec becomes a new instance.
        assertEquals(60, r.suggestedLimit)
        // Results keep attached use cases ahead of new ones.
        assertEquals(listOf(old, new), r.streamSpecs.keys.toList())
        val oldSpec = r.streamSpecs[old] as A.SurfaceStreamSpec
        val newSpec = r.streamSpecs[new] as A.SurfaceStreamSpec
        assertNotSame(old.attachedStreamSpec, oldSpec)
        assertEquals(Range(30, 30), oldSpec.frameRate)
        assertEquals(Size(640, 480) to Range(30, 30), newSpec.resolution to newSpec.frameRate)
        new.attachedStreamSpec = newSpec
        new.attachedResolution = newSpec.resolution
        // Once the new use case is attached with the spec it was given, resolving again hands back
        // that same instance.
        assertSame(newSpec, resolve(null, new).streamSpecs[new])
    }

    @Test
    fun findVisibleChild() {
        // The parent spans 0 to 100. Child 0 crosses the start, child 1 lies fully inside, child 2
        // crosses the end and child 3 lies past it.
        val spans = listOf(-50 to 10, 20 to 50, 90 to 150, 200 to 300)
        val views = spans.map { View(RuntimeEnvironment.getApplication()) }
        val d = DispatchAdapter(object : recycler.ChildBoundsCallback {
            override fun getChildAt(index: Int) = views[index]
            override fun getParentStart() = 0
            override fun getParentEnd() = 100
            override fun getChildStart(view: View) = spans[views.indexOf(view)].first
            override fun getChildEnd(view: View) = spans[views.indexOf(view)].second
        })
        val inside = 0x6005
        val overlapping = 0x120
        // Scanning forward from 0 up to 4, child 1 is the first to meet the inside flags, so the
        // partly visible child 0 is passed over.
        assertSame(views[1], d.findVisibleChild(0, 4, inside, overlapping))
        // Scanning backward from 3 with preferred flags 0, the expected result is child 0, the
        // last child reached, under the overlapping flags.
        assertSame(views[0], d.findVisibleChild(3, -1, 0, overlapping))
        // Children 2 and 3 are not fully inside, and no fallback flags are given, so nothing is
        // found.
        assertNull(d.findVisibleChild(2, 4, inside, 0))
    }

    @Test
    fun flows(): Unit = runBlocking {
        val out = ArrayList<Any?>()
        val sink = FlowCollector<Any?> { out.add(it) }
        // Kind 25 concatenates, giving 1 and 2 from the first flow, then 3.
        val concat = DispatchAdapter(w0.SafeFlow { emit(1); emit(2) }, c3.FlowOf(3), 25, false)
        concat.collect(sink)
        DispatchAdapter(concat, w0.DropPredicate { it != 2 }, 26, false).collect(sink)
        DispatchAdapter(concat, w0.TakePredicate { it != 3 }, 7, false).collect(sink)
        // Dropping while not 2 leaves 2 and 3, and taking while not 3 leaves 1 and 2. All three
        // runs append to one list in order.
        assertEquals(listOf(1, 2, 3, 2, 3, 1, 2), out)

        // This abort exception is built around sink, not the take stage's own collector, so the
        // take stage must rethrow it rather than treat it as its own stop.
        val foreign = d3.AbortFlowException(sink)
        val failing = DispatchAdapter(w0.SafeFlow { throw foreign }, c3.FlowOf(), 25, false)
        val thrown = runCatching { DispatchAdapter(failing, w0.TakePredicate { true }, 7, false).collect(sink) }.exceptionOrNull()
        assertSame(foreign, thrown)

        var leaked: FlowCollector<Any?>? = null
        DispatchAdapter(w0.SafeFlow { leaked = this }, c3.FlowOf(), 25, false).collect(sink)
        // Emitting into a collector kept past the end of collect must fail.
        assertThrows(IllegalStateException::class.java) { runBlocking { leaked!!.emit(0) } }
    }

    /**
     * With a factory that overrides nothing, getViewModel must end in NullPointerException.
     */
    @Test(expected = NullPointerException::class)
    fun getViewModelThrows() {
        DispatchAdapter(androidx.lifecycle.ViewModelStore(), object : androidx.lifecycle.ViewModelProvider.Factory {}, androidx.lifecycle.viewmodel.CreationExtras.Empty).getViewModel(View::class.java, "k")
    }
}
