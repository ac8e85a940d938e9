/*
 * A manual check with no assertions, built on the same shadows as AutoConnectLoopTest: the config
 * carries only the server, so no address or MTU is given, and the texts come from NotifyShadow's
 * queue.
 */
package vpn.autoconnect

import android.content.Intent

import eu.kops.konduit.KonduitVpnService

import java.util.concurrent.TimeUnit.SECONDS

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// Starts the VPN service for -Dserver=host:port; prints its notifications until none comes for 20 s.
@RunWith(RobolectricTestRunner::class)
class VpnStart {
    @Test
    fun start() {
        val service = Robolectric.buildService(KonduitVpnService::class.java).create()
        // Without -Dserver the property is null and the config holds the text "null".
        val config = """{"server":"${System.getProperty("server")}"}"""
        service.get().onStartCommand(Intent().putExtra("config", config), 0, 1)
        // poll gives null after the wait, and the elvis break leaves the loop.
        while (true) println(NotifyShadow.texts.poll(20, SECONDS) ?: break)
        service.destroy()
    }
}
