/*
 * Robolectric tests of MultiAdapter over UI and plugin objects. They cover mapping barcode fields
 * to record types, switching text input clients and transforming the editing rect, and handing a
 * render listener between renderers. They also cover logging a platform view disposal, submenu
 * callbacks, child bounds with padding, margins and decor insets, flow collection results and
 * small helpers. A shadowed input method manager counts input restarts in a file-level counter.
 */
package app.adapter

import android.graphics.*
import android.view.View
import android.view.inputmethod.*
import android.widget.FrameLayout
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import flow.*
import input.EditState
import io.flutter.embedding.engine.renderer.FlutterRenderer
import io.flutter.plugin.editing.InputTargetType
import menu.*
import mlfields.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.*
import org.robolectric.shadows.*

private var restarts = 0

@Implements(InputMethodManager::class)
class CountingImm : ShadowInputMethodManager() {
    @Implementation
    override fun restartInput(view: View?) { restarts++ }
}

@RunWith(RobolectricTestRunner::class)
class MultiAdapterUiTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun barcodeFields() {
        val f = BarcodeFields()
        val a = MultiAdapter(0, f)
        // With every field unset, each accessor returns null.
        a.run { listOf(buildRequestInfo(), buildAppInfo(), email, slowMode, sendClickSignal(), url, wifi, geoPoint, driverLicense, computeBounds()) }
            .forEach { assertNull(it) }
        f.contactInfo = ContactFields().apply {
            phones = arrayOf(null, PhoneFields().apply { number = "12" })
            addresses = arrayOf(AddressFields(), null)
            urls = arrayOf("u")
        }
        // Reduces each contact part to something comparable: lists become sizes, a name record
        // becomes its part 3 (the first name) and anything else stays.
        fun contact() = a.buildRequestInfo().parts.map { (it as? List<*>)?.size ?: (it as? widget.FieldRecord)?.parts?.get(3) ?: it }
        // Parts run name, organization, title, phones, emails, urls, addresses. Null array entries
        // are dropped, leaving one phone and one address, and missing emails become an empty list.
        assertEquals(listOf(null, null, null, 1, 0, 1, 1), contact())
        f.contactInfo.run { name = NameFields().apply { first = "Ann" }; urls = null }
        // A name record now appears, and a null urls array gives an empty list.
        assertEquals(listOf("Ann", null, null, 1, 0, 0, 1), contact())
        f.calendarEvent = CalendarFields().apply { summary = "S"; start = DateTimeFields().apply { rawValue = "2025" } }
        val c = a.buildAppInfo().parts
        // Calendar parts hold the summary first, the start boxed at index 5 and the unset end at
        // index 6.
        assertEquals(listOf("S", "2025", null), listOf(c[0], (c[5] as wrappers.ValueBox).value, c[6]))
        f.email = EmailFields().apply { address = "e" }
        f.phone = PhoneFields().apply { number = "p" }
        f.sms = SmsFields().apply { message = "s" }
        f.url = UrlFields().apply { url = "u" }
        f.wifi = WifiFields().apply { ssid = "w" }
        f.geoPoint = GeoFields().apply { lat = 1.5 }
        f.driverLicense = LicenseFields().apply { issuingCountry = "US" }
        // sendClickSignal carries the SMS message in first, url holds the link in second, and the
        // license keeps the issuing country at field 13.
        assertEquals(listOf("e", "p", "s", "u", "w", 1.5, "US"),
            a.run { listOf(email.address, slowMode.number, sendClickSignal().first, url.second, wifi.ssid, geoPoint.lat, driverLicense.fields[13]) })
        f.cornerPoints = arrayOf(Point(1, 5), Point(4, 2))
        // Bounds are the min and max of the corner points: x 1 and 4, y 2 and 5.
        assertEquals(Rect(1, 2, 4, 5), a.computeBounds())
        f.cornerPoints = arrayOf()
        // An empty array leaves the starting extremes untouched, giving an inverted rect, while a
        // null array gives null instead.
        assertEquals(Int.run { Rect(MAX_VALUE, MAX_VALUE, MIN_VALUE, MIN_VALUE) }, a.computeBounds())
    }

    @Test
    @Config(qualifiers = "xhdpi", shadows = [CountingImm::class])
    fun textInput() {
        // The counter is file-level and survives across tests, so it is reset here.
        restarts = 0
        val p = io.flutter.plugin.editing.TextInputPlugin(View(ctx))
        val a = MultiAdapter(0, p)
        val old = p.editable.apply { addListener(p) }
        // Switching clients moves the plugin's listener from the old editable to the new one.
        a.setTextInputClient(3, input.InputConfig())
        assertEquals(listOf(listOf(), listOf(p)), listOf(old.listeners, p.editable.listeners))
        for (s in listOf("hello", "hello", "hellp")) a.setEditingState(EditState(s, 0, 5))
        a.setEditingState(EditState("help", 0, 4))
        // Four states, one repeating the one before, leave three restarts and the last text.
        assertEquals(listOf(3, "help"), listOf(restarts, p.editable.text))
        val m = DoubleArray(16) { if (it % 5 == 0) 1.0 else 0.0 }
        // xhdpi scales by 2. Left is 10.2 times 2 = 20.4, giving 20; right is (10.2 + 40.3) times
        // 2 = 101; top is 3 times 2 = 6; bottom is (3 + 7.5) times 2 = 21.
        a.setEditableSizeAndTransform(40.3, 7.5, m.copyOf().apply { this[12] = 10.2; this[13] = 3.0 })
        assertEquals(Rect(20, 6, 101, 21), p.focusedRect)
        // m itself stayed identity. With w = 2 each point is halved and the density doubles it
        // back, so 40 by 20 maps to Rect(0, 0, 40, 20).
        a.setEditableSizeAndTransform(40.0, 20.0, m.apply { this[15] = 2.0 })
        assertEquals(Rect(0, 0, 40, 20), p.focusedRect)
        p.lastInputConnection = BaseInputConnection(p.view, false)
        a.setPlatformViewClient(5, false)
        // A physical display view clears the last connection without a restart.
        assertEquals(listOf(InputTargetType.PHYSICAL_DISPLAY_PLATFORM_VIEW, null, 3), listOf(p.inputTarget.type, p.lastInputConnection, restarts))
        a.setPlatformViewClient(6, true)
        // A virtual display view keeps its id and restarts input once.
        assertEquals(listOf(InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW, 6, 4), listOf(p.inputTarget.type, p.inputTarget.id, restarts))
    }

    @Test
    fun renderSurface() {
        val t = render.RenderView(View(ctx))
        val a = MultiAdapter(0, t)
        val (r1, r2) = listOf(FlutterRenderer(), FlutterRenderer())
        a.run { setRenderer(r1); resume(); setRenderer(r2) }
        // After the renderer switch neither renderer holds a listener.
        assertTrue(r1.listeners.isEmpty() && r2.listeners.isEmpty())
        a.resume()
        // Resuming registers the UI listener on the current renderer only.
        assertEquals(setOf(t.uiListener), r2.listeners)
        a.detach()
        // Detach hides the view, removes the listener and drops the renderer.
        assertEquals(listOf(0f, setOf<Any>(), null), listOf(t.view.alpha, r2.listeners, t.renderer))
    }

    @Test
    fun disposePlatformView() {
        MultiAdapter(0, io.flutter.plugin.platform.PlatformViewsController()).disposePlatformView(7)
        // An unknown id only logs a message.
        assertEquals("Disposing unknown platform view with id: 7", ShadowLog.getLogsForTag("PlatformViewsController2").single().msg)
    }

    @Test
    fun menus() {
        val seen = mutableListOf<Any?>()
        val cb = object : MenuCallback {
            override fun onOpenSubMenu(s: SubMenuModel) = seen.add(s)
            override fun onCloseMenu(m: MenuModel, all: Boolean) { seen.add(m to all) }
        }
        val p = widget.MenuPresenter()
        val a = MultiAdapter(0, p)
        val root = MenuModel().apply { callback = cb }
        val sub = SubMenuModel(SubMenuModel(root))
        // With no presenter callback, opening a submenu reports false.
        assertFalse(a.onOpenSubMenu(sub))
        p.callback = cb
        // A null submenu still reports false.
        assertEquals(listOf(false, true), listOf(a.onOpenSubMenu(null), a.onOpenSubMenu(sub)))
        a.onCloseMenu(sub, true)
        a.onCloseMenu(root, false)
        // Closing a submenu first closes its root with false through the root's callback, then
        // reports the submenu with the given flag. Closing the root reports it directly.
        assertEquals(listOf(sub, root to false, sub to true, root to false), seen)
    }

    @Test
    fun childBounds() {
        val parent = FrameLayout(ctx).apply { setPaddingRelative(5, 0, 7, 0) }
        val a = MultiAdapter(0, recycler.ChildLayout(parent))
        parent.layout(0, 0, 200, 20)
        val child = View(ctx).also { parent.addView(it) }
        child.layoutParams = recycler.ChildLayoutParams(50, 10).apply { leftMargin = 4; rightMargin = 3; decorInsets.set(8, 0, 6, 0) }
        child.layout(100, 0, 150, 10)
        // Parent start is padding 5 and parent end is 200 - 7 = 193. Child start is 100 - decor 8
        // - margin 4 = 88, and child end is 150 + 6 + 3 = 159.
        assertEquals(listOf(child, 5, 193, 88, 159), listOf(a.getChildAt(0), a.parentStart, a.parentEnd, a.getChildStart(child), a.getChildEnd(child)))
    }

    @Test
    fun collectFlow() {
        val got = mutableListOf<Any?>()
        val down = StreamCollector { v, _ -> got.add(v) }
        fun collect(r: Any) = MultiAdapter(0, ValueStream { c, k -> c.emit(1, k); c.emit(2, k); r }).collectFlow(down, null)
        val s = coroutines.SuspendState.COROUTINE_SUSPENDED
        // A normal return becomes the Unit value and a suspension marker passes through; both runs
        // emit 1 and 2.
        assertEquals(listOf(units.UnitValue.instance, s, listOf(1, 2, 1, 2)), listOf(collect("done"), collect(s), got))
    }

    @Test
    fun helpers() {
        // These are the expected group counts; a zero group size gives 4 rather than failing.
        assertEquals(listOf(3, 2, 3, 4, 0), listOf(MultiAdapter.countGroups(8, 3), MultiAdapter.countGroups(7, 3),
            MultiAdapter.countGroups(3, 1), MultiAdapter.countGroups(3, 0), MultiAdapter.countGroups(0, 3)))
        // '/' and ':' sit just below and just above the digits in ASCII, and are rejected like '+'
        // and 'a'.
        assertEquals("09#*", "/09:#*+a".filter { MultiAdapter.isDialChar(it.code) })
        val quirk = IncorrectJpegMetadataQuirk()
        // The adapter takes the quirk when the set holds one, and null otherwise.
        assertEquals(listOf(quirk, null), listOf(QuirkSet("x", quirk), QuirkSet("x")).map { MultiAdapter(it).instance })
        val a = MultiAdapter(3, true)
        val d = object : delegate.Delegate {}
        a.setDelegate(d)
        assertSame(d, a.instance)
        a.release()
        // After release the delegate is gone, and getName throws.
        assertThrows(NullPointerException::class.java) { a.getName() }
    }
}
