// Stands in for the native tunnel core (the JNI library behind KonduitVpnService's two bridge calls).
package eu.kops.konduit

import org.json.JSONObject

import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.DatagramChannel

import kotlin.concurrent.thread

object TunnelCore {
    // TUN interfaces by the number ParcelFileDescriptor.detachFd() gives: the JVM can't use a raw fd number.
    val tuns = mutableListOf<ByteChannel>()
    private var socket: DatagramChannel? = null

    fun prepare(config: String): String = try {
        val settings = JSONObject(config)
        val server = settings.getString("server")
        val port = server.substringAfterLast(':').toInt()
        socket?.close()
        val udp = DatagramChannel.open().connect(InetSocketAddress(server.substringBeforeLast(':'), port))
        socket = udp
        // The channel's own fd number, which sun.nio.ch keeps in fdVal.
        val fd = udp.javaClass.getDeclaredField("fdVal").apply { isAccessible = true }.getInt(udp)
        JSONObject().put("status", "ready").put("ip", settings.opt("address")).put("mtu", settings.opt("mtu"))
            .put("socket_fd", fd).toString()
    } catch (e: Exception) {
        JSONObject().put("status", "refused").put("reason", e.toString()).toString()
    }

    fun startVpnWithFd(fd: Int) {
        val tun = synchronized(tuns) { tuns[fd] }
        val udp = socket!!
        val up = thread { relay(tun, udp) }
        relay(udp, tun)
        up.join()
    }

    private fun relay(from: ByteChannel, to: ByteChannel) {
        val buf = ByteBuffer.allocate(65536)
        try {
            while (from.read(buf.clear()) >= 0) to.write(buf.flip())
        } catch (_: IOException) {
        }
        from.close()
        to.close()
    }
}
