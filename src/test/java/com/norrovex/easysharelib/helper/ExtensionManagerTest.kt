package com.norrovex.easysharelib.helper

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.bean.ScanResult
import com.norrovex.easysharelib.connect.ConnectionManager
import com.norrovex.easysharelib.connect.ScanResultManager
import com.norrovex.easysharelib.listener.ConnectionListener
import com.norrovex.easysharelib.service.NotifListenService
import com.ixnelia.webcast.signal.server.WebSocketSignalServer
import com.tencent.mmkv.MMKV
import host.DeviceControlService
import host.MediaStoreProvider
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.net.URI
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue

/**
 * The extensions as ConnectionManager runs them: its servers started on loopback, the PC a
 * WebSocket client of ws://127.0.0.1:<port>/starryshare, each event read where it reaches the PC.
 */
@RunWith(RobolectricTestRunner::class)
class ExtensionManagerTest {

    private lateinit var app: Application
    private lateinit var manager: ConnectionManager
    private val pcs = mutableListOf<Pc>()

    private val noListener = object : ConnectionListener {
        override fun onConnectInit() {}
        override fun onConnected() {}
        override fun onDisConnected(code: Int, showDialog: Boolean) {}
        override fun onError(code: Int, message: String?) {}
        override fun onRtcConnected() {}
        override fun onRtcDisconnected() {}
        override fun onClose() {}
    }

    /** The PC, keeping the text frames the phone sends it. */
    inner class Pc(port: Int) : WebSocketClient(URI("ws://127.0.0.1:$port/starryshare")) {
        val got = LinkedBlockingQueue<String>()
        override fun onOpen(handshakedata: ServerHandshake?) {}
        override fun onMessage(message: String) { got.add(message) }
        override fun onClose(code: Int, reason: String?, remote: Boolean) {}
        override fun onError(ex: Exception?) {}

        /** The next message with this action, pumping the main looper while waiting. */
        fun await(action: String, timeoutMs: Long = 10000): JSONObject? {
            var found: String? = null
            pumpUntil(timeoutMs) {
                found = got.firstOrNull { JSONObject(it).optString("action") == action }
                found != null
            }
            return found?.let { got.remove(it); JSONObject(it) }
        }

        fun actions(): List<String> = got.map { JSONObject(it).optString("action") }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        WsSignalClientHelper.WEBSOCKET_BASE_URL = "ws://127.0.0.1:9/socket"
        ScanResultManager.getInstance().currentResult = ScanResult("starry-key", "pc")
        manager = ConnectionManager(app)
        manager.init(noListener, null, null)
        manager.start()
        assertTrue(pumpUntil(10000) { manager.setupState.wsServerReady })
    }

    @After
    fun tearDown() {
        pcs.forEach { it.closeBlocking() }
        manager.disConnection()
        // one manager per application: the next test has a new one
        ExtensionManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun pumpUntil(timeoutMs: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    private fun connectPc(): Pc {
        val server = ConnectionManager::class.java.getDeclaredField("wsServer")
            .apply { isAccessible = true }.get(manager) as WebSocketSignalServer
        val pc = Pc(server.port)
        assertTrue(pc.connectBlocking())
        pcs.add(pc)
        assertNotNull(pc.await("peerInfo"))
        return pc
    }

    private val clipboard get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    private fun notifyChange(uri: android.net.Uri) = app.contentResolver.notifyChange(uri, null)

    @Test
    fun phoneClipboardReachesThePcOnConnectAndAfterItsDelay() {
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "copied before"))
        val pc = connectPc()
        assertEquals("copied before", pc.await("clipboard_changed")!!.getString("value"))

        clipboard.setPrimaryClip(ClipData.newPlainText("text", "copied now"))
        Thread.sleep(200)
        assertFalse(pc.actions().contains("clipboard_changed"))
        assertEquals("copied now", pc.await("clipboard_changed")!!.getString("value"))
    }

    @Test
    fun pcClipboardGoesOnThePhoneWithAToastAndIsNotSentBack() {
        val pc = connectPc()
        pc.send("""{"action":"clipboard_changed","value":"from the PC"}""")
        assertTrue(pumpUntil(5000) { clipboard.primaryClip?.getItemAt(0)?.text == "from the PC" })
        pumpUntil(3000) { false }
        assertEquals(app.getString(R.string.tips_clipboard_sync), ShadowToast.getTextOfLatestToast())
        assertFalse(pc.actions().contains("clipboard_changed"))
    }

    @Test
    fun mediaChangesAreSentOncePerTypeAfterTheDebounce() {
        MediaStoreProvider.register(app)
        val report = File(Environment.getExternalStorageDirectory(), "Documents/report.pdf")
        report.parentFile!!.mkdirs()
        report.writeText("%PDF-1.4")
        val files = MediaStore.Files.getContentUri("external")
        val reportId = app.contentResolver.query(files, arrayOf("_id"), "_data=?", arrayOf(report.path), null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        val pc = connectPc()

        repeat(3) { notifyChange(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7L + it)) }
        notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
        notifyChange(ContentUris.withAppendedId(files, reportId))
        notifyChange(files)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        Thread.sleep(300)
        val media = listOf("audio_changed", "document_changed", "file_changed", "images_changed", "video_changed")
        assertTrue(pc.actions().none { it in media })

        pumpUntil(1500) { false }
        assertEquals(media, pc.actions().filter { it in media }.sorted())
    }

    @Test
    fun notificationsPostedAndRemovedAndClickedOrCancelledFromThePc() {
        val pc = connectPc()
        val listener = Robolectric.buildService(NotifListenService::class.java).create().get()
        val open = Intent("com.example.OPEN_MESSAGE").setPackage(app.packageName)
        val notification = Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("Message").setContentIntent(PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE)).build()
        val key = shadowOf(listener).addActiveNotification("a", 1, notification)
        val other = shadowOf(listener).addActiveNotification("b", 2, notification)

        listener.activeNotifications.forEach { listener.onNotificationPosted(it) }
        val posted = pc.await("notification_changed")!!
        assertEquals(key, posted.getString("key"))
        assertEquals("post", posted.getString("contentType"))
        assertEquals(other, pc.await("notification_changed")!!.getString("key"))

        pc.send("""{"action":"notification","contentType":"click","value":"$key"}""")
        assertTrue(pumpUntil(5000) { listener.activeNotifications.none { it.key == key } })
        assertEquals("com.example.OPEN_MESSAGE", shadowOf(app).nextStartedActivity.action)

        pc.send("""{"action":"notification","contentType":"cancel","value":"$other"}""")
        assertTrue(pumpUntil(5000) { listener.activeNotifications.isEmpty() })

        val removed = shadowOf(listener).addActiveNotification("c", 3, notification)
        listener.onNotificationRemoved(listener.activeNotifications.single())
        val change = pc.await("notification_changed")!!
        assertEquals(removed, change.getString("key"))
        assertEquals("remove", change.getString("contentType"))
    }

    @Test
    fun navigationModeAndBarChangesAreSent() {
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 0)
        val pc = connectPc()
        assertEquals("0", pc.await("navigation_mode_changed")!!.getString("navigation_mode"))
        assertEquals("false", pc.await("navigation_bar_hide_changed")!!.getString("is_hidden"))

        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
        notifyChange(Settings.Secure.getUriFor("navigation_mode"))
        assertEquals("2", pc.await("navigation_mode_changed")!!.getString("navigation_mode"))

        pumpUntil(500) { false }
        pc.got.clear()
        val overlay = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views.single()
        val hidden = WindowInsetsCompat.Builder().setVisible(WindowInsetsCompat.Type.navigationBars(), false).build()
        overlay.dispatchApplyWindowInsets(hidden.toWindowInsets())
        assertEquals("true", pc.await("navigation_bar_hide_changed")!!.getString("is_hidden"))
    }

    @Test
    fun deviceNameAndGestureInputAreSentOnConnectAndOnChange() {
        Settings.Secure.putString(app.contentResolver, "meizu_device_name", "My phone")
        val pc = connectPc()
        assertEquals("My phone", pc.await("device_name_changed")!!.getString("device_name"))
        assertEquals("false", pc.await("gesture_input_changed")!!.getString("gesture_input_enabled"))

        Settings.Secure.putString(app.contentResolver, "meizu_device_name", "Desk phone")
        notifyChange(Settings.Secure.getUriFor("meizu_device_name"))
        assertEquals("Desk phone", pc.await("device_name_changed")!!.getString("device_name"))

        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${app.packageName}/com.example.PcAccessibilityService")
        notifyChange(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES))
        assertEquals("true", pc.await("gesture_input_changed")!!.getString("gesture_input_enabled"))
    }

    @Test
    fun ringingCallInFakePowerModeRestoresTheBrightness() {
        val deviceControl = DeviceControlService.register()
        deviceControl.setFakePowerMode(true)
        deviceControl.handleFakeModeDisplayBrightness(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        connectPc()
        pumpUntil(300) { false }

        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086")
        assertTrue(pumpUntil(3000) { !deviceControl.isFakeModeDisplayBrightness })
    }

    @Test
    fun releasedConnectionStopsThemAndTheNextConnectionStartsThemAgain() {
        Settings.Secure.putString(app.contentResolver, "meizu_device_name", "My phone")
        val first = connectPc()
        assertNotNull(first.await("device_name_changed"))
        first.closeBlocking()
        pumpUntil(1000) { false }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "while away"))

        val second = connectPc()
        assertNotNull(second.await("device_name_changed"))
        assertEquals("while away", second.await("clipboard_changed")!!.getString("value"))
        assertNull(second.await("clipboard_changed", 1000))
    }
}
