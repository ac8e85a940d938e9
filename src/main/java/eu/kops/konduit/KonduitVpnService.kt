/*
 * Runs a VPN as an Android service driven by a config string taken from the start intent. Each
 * start cancels the previous coroutine scope and launches an AutoConnectLoop on a new IO scope
 * with this service and the config. showNotification puts the service in the foreground with a
 * tappable notification, the companion functions hand config preparation and tunnel descriptors to
 * TunnelCore, and onDestroy cancels the scope and closes the tunnel descriptor.
 */
package eu.kops.konduit

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import vpn.autoconnect.AutoConnectLoop

class KonduitVpnService : VpnService() {
    val logTag = "KonduitVpn"
    var tunFd: ParcelFileDescriptor? = null
    private var scope: CoroutineScope? = null
    private var config: String? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or config extra returns START_NOT_STICKY here, before the scope is
        // touched, so any running loop is left alone.
        val config = intent?.getStringExtra("config") ?: return START_NOT_STICKY
        this.config = config
        // Cancelling first makes a new start replace the running loop rather than add a second
        // one; cancellation is cooperative, so the old loop stops at its next suspension point.
        scope?.cancel()
        // Job() has no parent, so the loop lives as long as this scope; inside launch, this is the
        // coroutine's own scope, and that is what the loop receives.
        scope = CoroutineScope(Job() + Dispatchers.IO).apply {
            launch { AutoConnectLoop(this, this@KonduitVpnService, config).run() }
        }
        // START_REDELIVER_INTENT has the system restart the service with the same intent, and so
        // the same config, if the process is killed.
        return START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        scope?.cancel()
        // tunFd may still be null if no tunnel was set up, and the safe call then skips the close.
        tunFd?.close()
        super.onDestroy()
    }

    fun showNotification(text: String) {
        // Each call registers the vpn channel again; NotificationManager accepts repeated creation
        // with the same id.
        getSystemService(NotificationManager::class.java)!!
            .createNotificationChannel(NotificationChannel("vpn", "VPN", NotificationManager.IMPORTANCE_LOW))
        // Notification id 1 is reused, so later calls replace the text of the same foreground
        // notification.
        startForeground(1, Notification.Builder(this, "vpn").setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("Konduit").setContentText(text).setOngoing(true)
            .setContentIntent(PendingIntent.getService(this, 0, Intent(this, KonduitVpnService::class.java)
                .putExtra("config", config), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .build())
    }

    companion object {
        @JvmStatic
        fun prepareVpnConfig(service: KonduitVpnService, config: String) = TunnelCore.prepare(config)

        @JvmStatic
        fun startVpnWithFd(service: KonduitVpnService, fd: Int) = TunnelCore.startVpnWithFd(fd)
    }
}
