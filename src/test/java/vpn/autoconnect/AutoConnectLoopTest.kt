/*
 * Runs KonduitVpnService end to end on the shadows in TunShadows. A loopback UDP socket plays the
 * server, the TUN device is the socket pair TunBuilderShadow makes, and progress is read from the
 * notification texts NotifyShadow queues. The first test relays bytes both ways and ends a session
 * by closing the TUN socket, expecting a reconnect. It then checks that destroy ends the loop and
 * that the notification's tap starts the service again. The second test runs AutoConnectLoop in
 * virtual time and checks its backoff and final message.
 */
package vpn.autoconnect

import android.content.Intent

import eu.kops.konduit.KonduitVpnService

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit.SECONDS

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.runTest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutoConnectLoopTest {
    private val service = Robolectric.buildService(KonduitVpnService::class.java).create()

    /**
     * The text queue is static and outlives each test, so it is emptied first.
     */
    @Before
    fun clear() = NotifyShadow.texts.clear()

    /**
     * Each expected text must arrive in order within 5 s; a missing one polls as null and fails
     * the comparison.
     */
    private fun shows(vararg texts: String) = texts.forEach { assertEquals(it, NotifyShadow.texts.poll(5, SECONDS)) }

    @Test
    fun connectsRelaysAndReconnectsAfterSessionEnds() {
        val peer = DatagramSocket(0, InetAddress.getLoopbackAddress()).apply { soTimeout = 5000 }
        val config = """{"server":"127.0.0.1:${peer.localPort}","address":"10.9.0.7"}"""
        service.get().onStartCommand(Intent().putExtra("config", config), 0, 1)
        shows("Connecting… (attempt 1)", "Connected (10.9.0.7)")
        // The protected fd must be a socket, checked through the process's own fd table under
        // /proc.
        val fd = ProtectShadow.fds.poll(5, SECONDS)
        assertTrue(Files.readSymbolicLink(Path.of("/proc/self/fd/$fd")).toString().startsWith("socket:"))
        val (settings, net) = TunBuilderShadow.tuns.poll(5, SECONDS)
        // These are the builder calls in order: MTU, address with its prefix, a default route and
        // a DNS server.
        assertEquals(listOf("mtu 1400", "10.9.0.7/24", "0.0.0.0/0", "8.8.8.8"), settings)

        net.getOutputStream().write("out".toByteArray())
        val got = DatagramPacket(ByteArray(9), 9).also { peer.receive(it) }
        assertEquals("out", String(got.data, 0, got.length))
        peer.send(DatagramPacket("in".toByteArray(), 2, got.socketAddress))
        // Bytes written on the network side reach the peer, and the peer's reply comes back out,
        // so both relay directions work.
        assertEquals("in", String(net.getInputStream().readNBytes(2)))

        // Closing the network end finishes the session, and the loop connects again starting from
        // attempt 1.
        net.close()
        shows("Connecting… (attempt 1)", "Connected (10.9.0.7)")
        val tap = shadowOf(service.get()).lastForegroundNotification.contentIntent
        service.destroy()
        // The TUN of the session still running is closed so its relay ends; no text within 2 s
        // shows no reconnect follows destroy.
        TunBuilderShadow.tuns.poll(5, SECONDS).second.close()
        assertEquals(null, NotifyShadow.texts.poll(2, SECONDS))

        tap.send()
        // The tap intent asks to start the service; that request is read from the shadow
        // application and passed back to onStartCommand.
        val retry = shadowOf(service.get().application).nextStartedService
        assertEquals(KonduitVpnService::class.java.name, retry.component?.className)
        service.get().onStartCommand(retry, 0, 2)
        shows("Connecting… (attempt 1)", "Connected (10.9.0.7)")
        service.destroy()
        TunBuilderShadow.tuns.poll(5, SECONDS).second.close()
        assertEquals(null, NotifyShadow.texts.poll(2, SECONDS))
    }

    @Test
    @OptIn(ExperimentalCoroutinesApi::class)
    fun backsOffOnRefusedConfigThenGivesUp() = runTest {
        // The server has no port, so TunnelCore.prepare refuses every attempt.
        AutoConnectLoop(this, service.get(), """{"server":"127.0.0.1"}""").run()
        val expected = listOf(5, 10, 20, 40, 60).flatMapIndexed { i, s ->
            listOf("Connecting… (attempt ${i + 1})", "Reconnecting in ${s}s…")
        }
        assertEquals(expected + "Connection failed — tap to retry", NotifyShadow.texts.toList())
        // 5 + 10 + 20 + 40 + 60 s is 135 s; runTest skips the delays, so virtual time ends at
        // exactly that sum.
        assertEquals(135_000L, testScheduler.currentTime)
    }
}
