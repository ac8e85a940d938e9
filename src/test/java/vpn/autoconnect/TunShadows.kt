/*
 * Robolectric shadows that let the VPN service run on the JVM. The builder records its settings
 * and builds the TUN device from a loopback TCP socket pair. Detaching the descriptor hands one
 * end to TunnelCore by list index, protect records each fd it is given, and notify records each
 * notification's text. Every shadow keeps what it saw in a static queue, so tests must drain or
 * clear those queues themselves.
 */
package vpn.autoconnect

import android.app.Notification
import android.app.NotificationManager
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.CloseGuard

import eu.kops.konduit.TunnelCore

import java.io.FileDescriptor
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.channels.ByteChannel
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.LinkedBlockingQueue

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNotificationManager
import org.robolectric.shadows.ShadowParcelFileDescriptor
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers

// The TUN device: a loopback socket pair, one end for TunnelCore, the network side for tests.
@Implements(VpnService.Builder::class)
class TunBuilderShadow {
    @RealObject
    lateinit var builder: VpnService.Builder
    private val settings = mutableListOf<String>()

    @Implementation
    fun setMtu(mtu: Int) = keep("mtu $mtu")

    @Implementation
    fun addAddress(address: String, prefix: Int) = keep("$address/$prefix")

    @Implementation
    fun addRoute(address: String, prefix: Int) = keep("$address/$prefix")

    @Implementation
    fun addDnsServer(address: String) = keep(address)

    /**
     * Returns the real builder so chained builder calls keep working.
     */
    private fun keep(setting: String) = builder.also { settings += setting }

    @Implementation
    fun establish(): ParcelFileDescriptor {
        // The listener binds a free loopback port, the test's end connects, and the accepted TUN
        // end is kept; the listener is then closed because the pair no longer needs it.
        val server = ServerSocketChannel.open().bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
        val net = SocketChannel.open(server.localAddress).socket().apply { soTimeout = 5000 }
        // The FileDescriptor is empty; the channel that carries the data is kept in this
        // descriptor's shadow.
        val pfd = ParcelFileDescriptor(FileDescriptor())
        Shadow.extract<TunFdShadow>(pfd).tun = server.accept()
        server.close()
        // Queues the live settings list with the test's socket, one entry per established TUN.
        tuns += settings to net
        return pfd
    }

    companion object {
        val tuns = LinkedBlockingQueue<Pair<List<String>, Socket>>()
    }
}

@Implements(ParcelFileDescriptor::class)
class TunFdShadow : ShadowParcelFileDescriptor() {
    @RealObject
    lateinit var pfd: ParcelFileDescriptor
    /**
     * Set by establish; detachFd needs it, since it dereferences it with !!.
     */
    var tun: ByteChannel? = null

    // As on Android: the descriptor ends up closed, the fd stays open.
    @Implementation
    fun detachFd(): Int {
        // Marks the descriptor closed and closes its guard without closing any fd.
        ReflectionHelpers.setField(pfd, "mClosed", true)
        ReflectionHelpers.getField<CloseGuard>(pfd, "mGuard").close()
        // Returns the channel's index in TunnelCore.tuns, the number startVpnWithFd later looks
        // up; the lock makes the add and the index read one step.
        return with(TunnelCore.tuns) { synchronized(this) { add(tun!!); lastIndex } }
    }
}

// The kernel's socket marking: keeps the fds that VpnService.protect is given.
@Implements(VpnService::class)
class ProtectShadow : ShadowVpnService() {
    @Implementation
    fun protect(socket: Int) = fds.add(socket)

    companion object {
        val fds = LinkedBlockingQueue<Int>()
    }
}

@Implements(NotificationManager::class)
class NotifyShadow : ShadowNotificationManager() {
    @Implementation
    override fun notify(tag: String?, id: Int, notification: Notification) {
        // A notification without EXTRA_TEXT is recorded as the string "null".
        texts += notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // Calls through so the shadow manager still keeps the posted notification.
        super.notify(tag, id, notification)
    }

    companion object {
        val texts = LinkedBlockingQueue<String>()
    }
}
