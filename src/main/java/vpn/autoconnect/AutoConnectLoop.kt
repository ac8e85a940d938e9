/*
 * Sets up and runs VPN sessions for serverConfig in a coroutine, giving up after five failed
 * attempts in a row. Each attempt asks the service to prepare a config returned as JSON, protects
 * the given socket, establishes a tunnel interface and hands its raw descriptor to startVpnWithFd.
 * When that call returns, the counter resets, so the loop keeps reconnecting as long as sessions
 * succeed and the job is active. Progress is shown through service notifications, and
 * service.tunFd holds the current interface between establish and the session's end.
 */
package vpn.autoconnect

import android.util.Log

import eu.kops.konduit.KonduitVpnService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import org.json.JSONObject

internal class AutoConnectLoop(
    private val scope: CoroutineScope,
    private val service: KonduitVpnService,
    private val serverConfig: String
) {
    suspend fun run() {
        var attempt = 0
        val maxAttempts = 5

        // A scope without a Job counts as active, so then only the attempt limit ends the loop.
        while ((scope.coroutineContext[Job]?.isActive ?: true) && attempt < maxAttempts) {
            attempt++
            try {
                Log.i(service.logTag, "Autonomous connect attempt $attempt/$maxAttempts")
                service.showNotification("Connecting\u2026 (attempt $attempt)")

                val prepResult = KonduitVpnService.prepareVpnConfig(service, serverConfig)
                val obj = JSONObject(prepResult)
                // Any other status, including a missing one, is thrown so it takes the backoff
                // path below.
                if (obj.optString("status") != "ready") {
                    throw Exception("PrepareVPN failed: $prepResult")
                }

                // These defaults apply only when the keys are absent from the JSON.
                val mtu = obj.optInt("mtu", 1400)
                val vpnAddr = obj.optString("ip", "10.8.0.2")

                val socketFd = obj.optInt("socket_fd", -1)
                // VpnService.protect keeps this socket's traffic out of the tunnel; -1 means no
                // socket was given.
                if (socketFd != -1) service.protect(socketFd)

                val builder = service.Builder()
                    .setSession("Konduit")
                    .setMtu(mtu)
                    .addAddress(vpnAddr, 24)
                    .addRoute("0.0.0.0", 0)
                    .addDnsServer("8.8.8.8")

                val pfd = builder.establish()
                service.tunFd = pfd
                // If establish returned null the assertion throws and the attempt counts as
                // failed; detachFd hands the raw descriptor over, so the stored
                // ParcelFileDescriptor no longer owns it.
                val fd = pfd!!.detachFd()
                Log.i(service.logTag, "Autonomous: TUN fd=$fd, starting traffic")
                service.showNotification("Connected ($vpnAddr)")

                // Returns when the session ends; resetting attempt then gives the next failures a
                // full five tries.
                KonduitVpnService.startVpnWithFd(service, fd)
                Log.w(service.logTag, "Autonomous: VPN session ended \u2014 will reconnect")
                attempt = 0
                service.tunFd = null
            } catch (e: Exception) {
                Log.e(service.logTag, "Autonomous connect error", e)
                // Exponential backoff starting at 5 s, capped at 60 s.
                val backoff = minOf(5000L * (1 shl (attempt - 1)), 60000L)
                // attempt is at least 1 here: attempts 1 to 4 wait 5, 10, 20 and 40 s, and attempt
                // 5 gives 80 s, capped to 60 s.
                service.showNotification("Reconnecting in ${backoff / 1000}s\u2026")
                if (backoff > 0) {
                    // delay is cancellable; cancellation during the wait is thrown outside the try
                    // and ends run.
                    delay(backoff)
                }
            }
        }

        // This is reached both when attempts run out and when the job stops being active; only
        // the first is a failure.
        if (attempt < maxAttempts) return
        // Reached only after five consecutive failed attempts.
        Log.e(service.logTag, "Autonomous: max attempts reached, giving up")
        service.showNotification("Connection failed \u2014 tap to retry")
    }
}
