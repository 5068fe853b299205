/*
 * Tests the phone's connection flows in MainActivity against the relay replacement, each test
 * starting on LinkTestBase's fresh device. A PcClient joins the relay as the PC, and the phone is
 * brought in either by a deep link or by a scan result. pcConnects then reads the phone's tellMyId
 * envelope, checks its content, opens the phone's signalling server directly and waits for
 * peerInfo. After that the tests check the button text, the notification, the keyboard switch and
 * the service being recycled. They also check the failure dialogs for a PC that is absent, on
 * another address, silent, or facing servers that never open. Every wait goes through
 * Host.pumpUntil, which also steps ServiceHost.
 */
package com.norrovex.easysharelib.connect

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.king.zxing.CameraScan
import com.norrovex.easysharelib.Host
import com.norrovex.easysharelib.LinkTestBase
import com.norrovex.easysharelib.PcClient
import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.ServiceHost
import com.norrovex.easysharelib.ui.activity.MainActivity
import com.norrovex.easysharelib.ui.activity.UCaptureActivity
import com.norrovex.easysharelib.utils.InputMethodUtils
import org.java_websocket.client.WebSocketClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import javax.net.SocketFactory

/** The phone meets the PC (played by WebSocket clients) through the relay replacement. */
@RunWith(RobolectricTestRunner::class)
class ConnectionTest : LinkTestBase() {

    /**
     * Holds the content of the latest tellMyId, so that a test can later reach the HTTP server
     * address it announced.
     */
    private var lastTell = ""

    /**
     * The connect button. Its text is main_disconnect_title while connected and main_scan_title
     * otherwise, as the tests assert.
     */
    private fun button(activity: MainActivity): TextView = activity.findViewById(R.id.btn_connect)!!

    /**
     * Joins the texts of the showing dialog with "|" and gives "" when no dialog shows, so the
     * contains checks just stay false instead of throwing.
     */
    private fun dialogText(): String = Host.dialog()?.let { Host.texts(it.window!!.decorView).joinToString("|") } ?: ""

    /** The PC reads tellMyId from the relay and opens the phone's signalling server. */
    private fun pcConnects(pc: PcClient): PcClient {
        // The relay envelope names the phone's ANDROID_ID as sender, and its content is a JSON
        // string, which is parsed a second time below.
        val envelope = JsonParser.parseString(pc.await("tellMyId") ?: error("no tellMyId reached the PC")).asJsonObject
        assertEquals(Host.ANDROID_ID, envelope["sender"].asString)
        lastTell = envelope["content"].asString
        val tell = JsonParser.parseString(lastTell).asJsonObject
        // Every test that calls this joins the PC as "pc-1", so the phone must address its tell to
        // that id.
        assertEquals("pc-1", tell["targetId"].asString)
        assertTrue(tell["url"].asString.startsWith("http://127.0.0.1:"))
        assertTrue(tell["signal"].asString.matches(Regex("ws://127\\.0\\.0\\.1:\\d+/starryshare")))
        assertEquals(1008008, tell["app_version"].asInt)
        assertFalse(tell.has("flymeToken") || tell.has("accountId"))
        // The quoted "\"peerInfo\"" matches the key itself, not just any frame that happens to
        // mention the word.
        val direct = PcClient(URI(tell["signal"].asString))
        assertTrue(direct.connectBlocking())
        assertNotNull(direct.await("\"peerInfo\""))
        return direct
    }

    @Test
    fun deepLinkConnectsAndThePcIsServed() {
        val pc = PcClient.joinRelay(relay, "pc-1")
        val activity = launch("pc-1").get()
        val direct = pcConnects(pc)
        assertTrue(Host.pumpUntil(3000) { button(activity).text == activity.getString(R.string.main_disconnect_title) })
        val notifications = activity.getSystemService(NotificationManager::class.java)!!.activeNotifications
        // The connected state must show a notification that uses the custom connection layout.
        assertTrue(notifications.any { it.notification.contentView?.layoutId == R.layout.easyshare_notification_conn })
        // Once the direct link is up, the PC's relay link ends: either its close code gets set or
        // the relay is left holding a single connection.
        assertTrue(Host.pumpUntil(3000) { pc.closeCode != -1 || relayClientGone() })

        // The peerInfo value is a JSON string escaped inside the frame. The phone stores its
        // fields in PeerInfo.
        direct.send("""{"action":"peerInfo","value":"{\"peerName\":\"desk\",\"peerVersion\":\"2\"}"}""")
        assertTrue(Host.pumpUntil(3000) { PeerInfo.peerName == "desk" && PeerInfo.peerVersion == "2" })
        // Called on the hosted service instance directly. The result is expected as a frame on the
        // direct link.
        ServiceHost.service!!.readNotifPermissionChange()
        assertNotNull(direct.await("notification_read_permission_changed"))

        // The notification's close button.
        app.startService(Intent(app, com.norrovex.easysharelib.service.ConnectionService::class.java)
            .setAction(com.norrovex.easysharelib.service.ConnectionService.ACTION_CLOSE))
        // This start reaches onStartCommand only through ServiceHost.step, which pumpUntil calls
        // on each round.
        assertTrue(Host.pumpUntil(5000) { direct.closeCode != -1 })
    }

    /**
     * True when the relay holds exactly one connection.
     */
    private fun relayClientGone(): Boolean = relay.connections.size == 1

    @Test
    fun scannedCodeConnectsAndABadCodeFails() {
        val pc = PcClient.joinRelay(relay, "pc-1")
        val main = launch().get()
        // Launched by the launcher, with no deep link, so any dialog still showing after consent
        // is dismissed before scanning.
        Host.dialog()?.dismiss()
        button(main).performClick()
        Host.pump(200)
        // The scan is started for a result. Robolectric does not pass results between activities,
        // so the capture's result is handed back by hand below.
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(UCaptureActivity::class.java.name, scan.intent.component!!.className)

        val capture = Robolectric.buildActivity(UCaptureActivity::class.java, scan.intent).setup().get()
        // A string that is not a valid code must end in the content_4 failure dialog.
        capture.onScanResultCallback(Result("not a code", null, null, BarcodeFormat.QR_CODE))
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        Host.pump(200)
        assertTrue(dialogText().contains(main.getString(R.string.main_conn_fail_dialog_content_4)))
        Host.dialog()!!.dismiss()

        button(main).performClick()
        Host.pump(200)
        val again = shadowOf(main).nextStartedActivityForResult
        // The second scan skips the capture activity and returns a JSON code directly. Its
        // starryKey "pc-1" matches the PC on the relay, so pcConnects succeeds.
        val result = Intent().putExtra(CameraScan.SCAN_RESULT, """{"starryKey":"pc-1","source":"pc"}""")
        shadowOf(main).receiveResult(again.intent, android.app.Activity.RESULT_OK, result)
        pcConnects(pc)
        assertTrue(Host.pumpUntil(3000) { button(main).text == main.getString(R.string.main_disconnect_title) })
    }

    @Test
    fun disconnectFromThePhoneClosesBothServers() {
        val pc = PcClient.joinRelay(relay, "pc-1")
        val activity = launch("pc-1").get()
        val direct = pcConnects(pc)
        // While connected, the default input method becomes LINKPC_IM_ID; after the disconnect it
        // must return to Host.KEYBOARD.
        assertTrue(Host.pumpUntil(3000) { currentKeyboard() == InputMethodUtils.LINKPC_IM_ID })
        Host.dialog()?.dismiss()
        button(activity).performClick()
        Host.pump(200)
        (Host.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Host.pumpUntil(5000) { direct.closeCode != -1 })
        assertTrue(Host.pumpUntil(3000) { currentKeyboard() == Host.KEYBOARD })
        val http = URI(JsonParser.parseString(lastTell).asJsonObject["url"].asString)
        // The HTTP server counts as closed once a plain socket to its port is refused; runCatching
        // turns that refusal into isFailure.
        assertTrue(Host.pumpUntil(5000) { runCatching { Socket(http.host, http.port).close() }.isFailure })
    }

    /**
     * Reads the setting that playDevice seeded with Host.KEYBOARD.
     */
    private fun currentKeyboard(): String? = Settings.Secure.getString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)

    @Test
    fun thePcLeavingShowsDisconnectedThenReleases() {
        val pc = PcClient.joinRelay(relay, "pc-1")
        val activity = launch("pc-1").get()
        val direct = pcConnects(pc)
        assertTrue(Host.pumpUntil(3000) { button(activity).text == activity.getString(R.string.main_disconnect_title) })
        assertTrue(Host.pumpUntil(3000) { currentKeyboard() == InputMethodUtils.LINKPC_IM_ID })
        Host.dialog()?.dismiss()
        // Kept so the test can tell when ServiceHost has replaced the instance.
        val service = ServiceHost.service
        // The PC ends the link itself with close code 1001.
        direct.close(1001)
        assertTrue(Host.pumpUntil(3000) { dialogText().contains(activity.getString(R.string.main_conn_fail_dialog_content_10)) })
        assertEquals(activity.getString(R.string.main_scan_title), button(activity).text)
        // Just after the dialog the same instance is still hosted. ServiceHost swaps it only after
        // a stop that no new start follows, and that must happen within 7 s.
        assertTrue(ServiceHost.service === service)
        assertTrue(Host.pumpUntil(7000) { ServiceHost.service !== service })
        assertEquals(Host.KEYBOARD, currentKeyboard())
    }

    @Test
    fun failuresShowTheirMessages() {
        // The PC is not on the relay.
        val controller = launch("pc-1")
        val activity = controller.get()
        // No client has joined the relay as "pc-1", so the content_5 dialog must appear within 8
        // s.
        assertTrue(Host.pumpUntil(8000) { dialogText().contains(activity.getString(R.string.main_conn_fail_dialog_content_5)) })
        Host.dialog()!!.dismiss()

        // The PC joined from another address: not the same LAN.
        val far = object : PcClient(URI("${relay.url}?userId=pc-far")) {}
        far.setSocketFactory(object : SocketFactory() {
            override fun createSocket() = Socket().apply { bind(InetSocketAddress("127.0.0.2", 0)) }
            override fun createSocket(h: String, p: Int) = throw UnsupportedOperationException()
            override fun createSocket(h: String, p: Int, l: java.net.InetAddress, lp: Int) = throw UnsupportedOperationException()
            override fun createSocket(h: java.net.InetAddress, p: Int) = throw UnsupportedOperationException()
            override fun createSocket(h: java.net.InetAddress, p: Int, l: java.net.InetAddress, lp: Int) = throw UnsupportedOperationException()
        })
        assertTrue(far.connectBlocking())
        // Each case reuses the same activity through newIntent with a fresh deep link.
        controller.newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("linkpc://connect?remoteId=pc-far&source=pc")))
        assertTrue(Host.pumpUntil(8000) { dialogText().contains(activity.getString(R.string.main_conn_fail_dialog_content_9)) })
        Host.dialog()!!.dismiss()

        // The PC gets tellMyId but never connects: after 12 s, error 10.
        val silent = PcClient.joinRelay(relay, "pc-silent")
        controller.newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("linkpc://connect?remoteId=pc-silent&source=pc")))
        assertNotNull(silent.await("tellMyId"))
        // The 15 s limit leaves room above the 12 s the phone waits for the PC.
        assertTrue(Host.pumpUntil(15000) { dialogText().contains(activity.getString(R.string.main_conn_fail_dialog_content_8)) })
    }

    @Test
    fun serversNotReadyIn10sFail() {
        // The HTTP server's kept port can't be bound, so it never opens.
        com.ixnelia.common.kv.StarryKV.putInt("params", "def-http-port", 70000)
        // With def-http-port set to 70000, above the 65535 port limit, the HTTP server cannot
        // bind. The connection must then fail with content_8 within 13 s.
        val pc = PcClient.joinRelay(relay, "pc-1")
        val activity = launch("pc-1").get()
        assertTrue(Host.pumpUntil(13000) { dialogText().contains(activity.getString(R.string.main_conn_fail_dialog_content_8)) })
        // No frame at all, not even tellMyId, reaches the PC.
        assertTrue(pc.messages.isEmpty())
    }
}
