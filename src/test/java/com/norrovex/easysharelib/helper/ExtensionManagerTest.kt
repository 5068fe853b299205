/*
 * Checks which events the connection's extensions push to a PC, and how they act on what the PC
 * sends. The areas covered are clipboard, media-store changes, notifications and notification
 * access, navigation mode and bar, device name and gesture input, ringing calls in fake power
 * mode, and restarting after a dropped link. connectPc builds and starts at most one
 * ConnectionManager per test, reads its private server by reflection for the port, and returns a
 * PcClient only after peerInfo arrives. next waits for a message by action, while actions inspects
 * what has come so far. The clients and the manager are kept in fields so tearDown can close them,
 * clients first.
 */
package com.norrovex.easysharelib.helper

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import com.norrovex.easysharelib.Host
import com.norrovex.easysharelib.LinkTestBase
import com.norrovex.easysharelib.PcClient
import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.ServiceHost
import com.norrovex.easysharelib.bean.ScanResult
import com.norrovex.easysharelib.connect.ConnectionManager
import com.norrovex.easysharelib.connect.ScanResultManager
import com.norrovex.easysharelib.listener.ConnectionListener
import com.norrovex.easysharelib.service.NotifListenService
import com.ixnelia.webcast.signal.server.WebSocketSignalServer
import host.DeviceControlService
import host.MediaStoreProvider
import org.json.JSONObject
import org.junit.After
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.net.URI
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The extensions as ConnectionManager runs them: its servers started on loopback, the PC a
 * WebSocket client of ws://127.0.0.1:<port>/starryshare, each event read where it reaches the PC.
 */
@RunWith(RobolectricTestRunner::class)
class ExtensionManagerTest : LinkTestBase() {

    /**
     * Null until the first connectPc; later calls reuse it, so a second PC reaches the same
     * running server.
     */
    private var manager: ConnectionManager? = null
    /**
     * Every client opened in a test, relay ones included, so tearDown closes them even when an
     * assertion fails midway.
     */
    private val pcs = mutableListOf<PcClient>()

    /**
     * Ignores every callback; the tests judge the manager only by what reaches the PC.
     */
    private val noListener = object : ConnectionListener {
        override fun onConnectInit() {}
        override fun onConnected() {}
        override fun onDisConnected(code: Int, showDialog: Boolean) {}
        override fun onError(code: Int, message: String?) {}
        override fun onRtcConnected() {}
        override fun onRtcDisconnected() {}
        override fun onClose() {}
    }

    @After
    fun tearDown() {
        pcs.forEach { it.closeBlocking() }
        // Null when the test never called connectPc, and then there is nothing to disconnect.
        manager?.disConnection()
    }

    /**
     * Hands await the text "action":"<action>" and a timeout, then parses the match. A null result
     * means nothing matched in time, which the last test uses to prove a message was not sent
     * twice.
     */
    private fun PcClient.next(action: String, timeoutMs: Long = 10000): JSONObject? =
        await("\"action\":\"$action\"", timeoutMs)?.let { JSONObject(it) }

    /**
     * Reads what the client holds right now, without waiting, so a test can prove an action is
     * absent.
     */
    private fun PcClient.actions(): List<String> = messages.map { JSONObject(it).optString("action") }

    /**
     * Tests call it as pumpUntil(ms) { false } only to let that long pass while main-looper work
     * runs.
     */
    private fun pumpUntil(timeoutMs: Long, done: () -> Boolean) = Host.pumpUntil(timeoutMs, done)

    /** A PC connects to the phone's signalling server, started (once) as ConnectionService starts it. */
    private fun connectPc(): PcClient {
        // Only the first call builds a manager. The scan result is set before init and start so
        // both see a "pc" target. The port is read only after setupState.wsServerReady turns true,
        // which is waited for up to 10 s.
        val started = manager ?: ConnectionManager(app).also {
            ScanResultManager.getInstance().currentResult = ScanResult(null, "pc")
            it.init(noListener, null, null)
            it.start()
            assertTrue(pumpUntil(10000) { it.setupState.wsServerReady })
            manager = it
        }
        // wsServer is private, so reflection fetches it; the URL uses the port the live server
        // reports rather than a fixed one.
        val server = ConnectionManager::class.java.getDeclaredField("wsServer")
            .apply { isAccessible = true }.get(started) as WebSocketSignalServer
        val pc = PcClient(URI("ws://127.0.0.1:${server.port}/starryshare"))
        assertTrue(pc.connectBlocking(10, TimeUnit.SECONDS))
        pcs.add(pc)
        // peerInfo is awaited on every new link, so each test begins from a connected PC.
        assertNotNull(pc.next("peerInfo"))
        return pc
    }

    private val clipboard get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /**
     * Fires the change on uri by hand after a Settings write, so observers registered for that URI
     * run.
     */
    private fun notifyChange(uri: android.net.Uri) = app.contentResolver.notifyChange(uri, null)

    @Test
    fun phoneClipboardReachesThePcOnConnectAndAfterItsDelay() {
        // A clip already on the phone is sent as soon as a PC connects.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "copied before"))
        val pc = connectPc()
        assertEquals("copied before", pc.next("clipboard_changed")!!.getString("value"))

        // After 200 ms of real time the new clip has still not been sent, yet it arrives within
        // next's 10 s: a change reaches the PC only after a delay longer than 200 ms.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "copied now"))
        Thread.sleep(200)
        assertFalse(pc.actions().contains("clipboard_changed"))
        assertEquals("copied now", pc.next("clipboard_changed")!!.getString("value"))
    }

    @Test
    fun pcClipboardGoesOnThePhoneWithAToastAndIsNotSentBack() {
        val pc = connectPc()
        // Lets 2.5 s of main-looper work run before the PC writes, so its clip lands after
        // whatever the connection does at start.
        pumpUntil(2500) { false }
        pc.send("""{"action":"clipboard_changed","value":"from the PC"}""")
        assertTrue(pumpUntil(5000) { clipboard.primaryClip?.getItemAt(0)?.text == "from the PC" })
        // Another 3 s passes before the checks, giving an echo time to appear. The latest toast
        // must be the sync tip, and the PC must have received no clipboard_changed at all.
        pumpUntil(3000) { false }
        assertEquals(app.getString(R.string.tips_clipboard_sync), ShadowToast.getTextOfLatestToast())
        assertFalse(pc.actions().contains("clipboard_changed"))
    }

    @Test
    fun mediaAddedOrChangedIsSentOncePerTypeAfterTheDebounce() {
        // The first scan, before the PC connects, indexes what is already there, so the files
        // written below show up in the second scan.
        val mediaStore = MediaStoreProvider.register(app)
        mediaStore.scan()
        val pc = connectPc()
        val storage = Environment.getExternalStorageDirectory()
        fun put(path: String) = File(storage, path).apply { parentFile!!.mkdirs(); writeText(path) }
        // Seven files of five kinds; the three images yield a single images_changed.
        listOf("DCIM/a.jpg", "DCIM/b.jpg", "DCIM/c.png", "Movies/d.mp4", "Music/e.mp3", "Documents/f.pdf", "Download/g.zip")
            .forEach { put(it) }
        mediaStore.scan()
        val media = listOf("audio_changed", "document_changed", "file_changed", "images_changed", "video_changed")
        // 900 ms of looper clock plus 300 ms of real time pass with no media message, so the
        // debounce outlasts that. The following 1.5 s of pumping brings the messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        Thread.sleep(300)
        assertTrue(pc.actions().none { it in media })
        pumpUntil(1500) { false }
        // Sorted and compared with the full list of five, this fails on a missing type and on any
        // type sent twice.
        assertEquals(media, pc.actions().filter { it in media }.sorted())

        pc.messages.clear()
        // put rewrites a.jpg and its modification time is pushed 5 s ahead, so the rescan sees it
        // as changed and images_changed is sent again.
        put("DCIM/a.jpg").setLastModified(System.currentTimeMillis() + 5000)
        mediaStore.scan()
        assertNotNull(pc.next("images_changed"))
    }

    @Test
    fun notificationsPostedAndRemovedAndClickedOrCancelledFromThePc() {
        val pc = connectPc()
        // The listener service is built directly; its shadow's addActiveNotification returns the
        // key each notification gets.
        val listener = Robolectric.buildService(NotifListenService::class.java).create().get()
        val open = Intent("com.example.OPEN_MESSAGE").setPackage(app.packageName)
        val notification = Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("Message").setContentIntent(PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE)).build()
        val key = shadowOf(listener).addActiveNotification("a", 1, notification)
        val other = shadowOf(listener).addActiveNotification("b", 2, notification)

        // Each active notification is posted by hand. The PC gets one notification_changed per
        // notification, key first and then other, with contentType "post".
        listener.activeNotifications.forEach { listener.onNotificationPosted(it) }
        val posted = pc.next("notification_changed")!!
        assertEquals(key, posted.getString("key"))
        assertEquals("post", posted.getString("contentType"))
        assertEquals(other, pc.next("notification_changed")!!.getString("key"))

        // A click from the PC, naming the key in value, removes that notification and starts the
        // activity of its content intent.
        pc.send("""{"action":"notification","contentType":"click","value":"$key"}""")
        assertTrue(pumpUntil(5000) { listener.activeNotifications.none { it.key == key } })
        assertEquals("com.example.OPEN_MESSAGE", shadowOf(app).nextStartedActivity.action)

        // cancel removes the other one, leaving none active.
        pc.send("""{"action":"notification","contentType":"cancel","value":"$other"}""")
        assertTrue(pumpUntil(5000) { listener.activeNotifications.isEmpty() })

        val removed = shadowOf(listener).addActiveNotification("c", 3, notification)
        // Removal is reported with the removed key and contentType "remove".
        listener.onNotificationRemoved(listener.activeNotifications.single())
        val change = pc.next("notification_changed")!!
        assertEquals(removed, change.getString("key"))
        assertEquals("remove", change.getString("contentType"))
    }

    @Test
    fun notificationAccessGrantedOrLostIsToldToThePc() {
        // This link is made through the relay. The PC joins as pc-1, and the screen launched for
        // pc-1 has the phone send tellMyId, whose content field is itself JSON text naming the
        // signalling URL.
        val relayPc = PcClient.joinRelay(relay, "pc-1").also { pcs.add(it) }
        val screen = launch("pc-1")
        val tell = JSONObject(JSONObject(relayPc.await("tellMyId")!!).getString("content"))
        val pc = PcClient(URI(tell.getString("signal"))).also { pcs.add(it) }
        assertTrue(pc.connectBlocking(10, TimeUnit.SECONDS))
        assertNotNull(pc.next("peerInfo"))
        // Access changes start only once the service reports rtcConnected, waited for up to 3 s.
        assertTrue(pumpUntil(3000) { ServiceHost.service!!.createConnState().rtcConnected })

        val listeners = "enabled_notification_listeners"
        // Writing this service's flattened component name grants notification access, and writing
        // an empty value removes it. Each change is followed by a pause and resume of the screen,
        // after which the PC gets notification_read_permission_changed.
        Settings.Secure.putString(app.contentResolver, listeners, ComponentName(app, NotifListenService::class.java).flattenToString())
        screen.pause().resume()
        assertNotNull(pc.next("notification_read_permission_changed"))
        Settings.Secure.putString(app.contentResolver, listeners, "")
        screen.pause().resume()
        assertNotNull(pc.next("notification_read_permission_changed"))
    }

    @Test
    fun navigationModeAndBarChangesAreSent() {
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 0)
        val pc = connectPc()
        // On connect the current mode and bar state arrive, their values as strings "0" and
        // "false".
        assertEquals("0", pc.next("navigation_mode_changed")!!.getString("navigation_mode"))
        assertEquals("false", pc.next("navigation_bar_hide_changed")!!.getString("is_hidden"))

        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
        notifyChange(Settings.Secure.getUriFor("navigation_mode"))
        assertEquals("2", pc.next("navigation_mode_changed")!!.getString("navigation_mode"))

        // Half a second passes and the buffer is cleared, so the is_hidden value read next cannot
        // come from an earlier message.
        pumpUntil(500) { false }
        pc.messages.clear()
        // single() requires exactly one view added to the window manager. Insets with the
        // navigation bars invisible make it report is_hidden "true".
        val overlay = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views.single()
        val hidden = WindowInsetsCompat.Builder().setVisible(WindowInsetsCompat.Type.navigationBars(), false).build()
        overlay.dispatchApplyWindowInsets(hidden.toWindowInsets())
        assertEquals("true", pc.next("navigation_bar_hide_changed")!!.getString("is_hidden"))
    }

    @Test
    fun deviceNameAndGestureInputAreSentOnConnectAndOnChange() {
        Settings.Secure.putString(app.contentResolver, "meizu_device_name", "My phone")
        val pc = connectPc()
        // Name and gesture state are sent on connect; the name comes from the setting written
        // before connecting.
        assertEquals("My phone", pc.next("device_name_changed")!!.getString("device_name"))
        assertEquals("false", pc.next("gesture_input_changed")!!.getString("gesture_input_enabled"))

        Settings.Secure.putString(app.contentResolver, "meizu_device_name", "Desk phone")
        notifyChange(Settings.Secure.getUriFor("meizu_device_name"))
        assertEquals("Desk phone", pc.next("device_name_changed")!!.getString("device_name"))

        // Listing a service of this app's package among the enabled accessibility services turns
        // gesture_input_enabled to "true" once the URI change fires.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${app.packageName}/com.example.PcAccessibilityService")
        notifyChange(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES))
        assertEquals("true", pc.next("gesture_input_changed")!!.getString("gesture_input_enabled"))
    }

    @Test
    fun ringingCallInFakePowerModeRestoresTheBrightness() {
        // Fake power mode with its display brightness on is the state a ringing call must undo.
        val deviceControl = DeviceControlService.register()
        deviceControl.setFakePowerMode(true)
        deviceControl.handleFakeModeDisplayBrightness(true)
        // The phone-state permission is granted before connecting, and 300 ms are let pass, so it
        // is in place when the extensions start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        connectPc()
        pumpUntil(300) { false }

        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        // Ringing must clear isFakeModeDisplayBrightness within 3 s.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086")
        assertTrue(pumpUntil(3000) { !deviceControl.isFakeModeDisplayBrightness })
    }

    @Test
    fun releasedConnectionStopsThemAndTheNextConnectionStartsThemAgain() {
        Settings.Secure.putString(app.contentResolver, "meizu_device_name", "My phone")
        val first = connectPc()
        assertNotNull(first.next("device_name_changed"))
        first.closeBlocking()
        // The close of the first PC is waited for until the manager reports no WebSocket
        // connection.
        assertTrue(pumpUntil(3000) { !manager!!.webSocketConnected() })
        pumpUntil(300) { false }
        // Six seconds of looper clock run out any delayed work of the stopped extensions. The clip
        // set afterwards happens while no PC is connected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "while away"))

        val second = connectPc()
        assertNotNull(second.next("device_name_changed"))
        // The second PC gets the device name again and the clip from while away, exactly once: no
        // second clipboard_changed arrives within 1 s.
        assertEquals("while away", second.next("clipboard_changed")!!.getString("value"))
        assertNull(second.next("clipboard_changed", 1000))
    }
}
