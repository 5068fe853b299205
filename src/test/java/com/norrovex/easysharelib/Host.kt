package com.norrovex.easysharelib

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norrovex.easysharelib.helper.WsSignalClientHelper
import com.norrovex.easysharelib.service.ConnectionService
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import relay.SignalRelay
import java.io.File
import java.io.FileOutputStream
import java.net.InetAddress
import java.net.URI
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue

/** The host's part under Robolectric: the device's Wi-Fi, the relay, the main looper, the screen. */
object Host {

    const val ANDROID_ID = "a1b2c3d4e5f60718"
    const val KEYBOARD = "com.example.keyboard/.Keyboard"

    /**
     * The device: its ANDROID_ID, its current keyboard, and Wi-Fi connected to "LinkPC-LAN" with the loopback address,
     * or (on = false) no Wi-Fi at all.
     */
    fun playDevice(context: Context, on: Boolean = true) {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, KEYBOARD)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, KEYBOARD)
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = ShadowWifiInfo.newInstance()
        if (on) {
            shadowOf(info).setSSID("LinkPC-LAN")
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"))
        }
        shadowOf(wifi).setConnectionInfo(info)
        wifi.isWifiEnabled = on
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(if (on) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Starts the relay replacement on loopback and points the app at it. */
    fun startRelay(): SignalRelay {
        val relay = SignalRelay().startAndWait()
        WsSignalClientHelper.WEBSOCKET_BASE_URL = relay.url
        return relay
    }

    /** Runs the main looper in step with real time until [done] or [timeoutMs]. */
    fun pumpUntil(timeoutMs: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((now - last).coerceAtLeast(1)))
            last = now
            ServiceHost.step()
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    fun pump(ms: Long) {
        pumpUntil(ms) { false }
    }

    /** The latest dialog on screen, if one shows. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts shown by [view] and its children, in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The activity's texts, then those of a dialog on top of it. */
    fun screenTexts(activity: Activity): List<String> =
        texts(activity.window.decorView) + (dialog()?.window?.decorView?.let { texts(it) } ?: emptyList())

    /** Draws the activity's window, and a dialog over it, into a PNG file. */
    fun screenshot(activity: Activity, file: File): File {
        val decor = activity.window.decorView
        val width = decor.width.takeIf { it > 0 } ?: 1080
        val height = decor.height.takeIf { it > 0 } ?: 2340
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialog()?.window?.decorView?.let { dialogView ->
            canvas.save()
            canvas.translate(((width - dialogView.width) / 2).toFloat(), ((height - dialogView.height) / 2).toFloat())
            dialogView.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/**
 * The system's part for ConnectionService, which Robolectric does not run by itself: a created
 * instance answers bindService; startService and startForegroundService reach its
 * onStartCommand; a stopService (or stopSelf) not followed by a new start destroys it, and the
 * next instance is created for the next bind or start.
 */
object ServiceHost {
    private var app: Application? = null
    private var controller: ServiceController<ConnectionService>? = null

    val service: ConnectionService? get() = controller?.get()

    fun install(application: Application) {
        app = application
        // As on a device, unbinding does not call onServiceDisconnected (only a dying service does).
        shadowOf(application).setUnbindServiceCallsOnServiceDisconnected(false)
        fresh()
    }

    private fun fresh() {
        val application = app ?: return
        val created = Robolectric.buildService(ConnectionService::class.java).create()
        controller = created
        shadowOf(application).setComponentNameAndServiceForBindService(
            ComponentName(application, ConnectionService::class.java), created.get().onBind(null)
        )
    }

    /** Ends the hosted service, as the system does when the process goes. */
    fun shutdown() {
        controller?.destroy()
        controller = null
        app = null
    }

    fun step() {
        val application = app ?: return
        val shadow = shadowOf(application)
        val starts = generateSequence { shadow.nextStartedService }.filter { it.component?.className == ConnectionService::class.java.name }.toList()
        val stops = generateSequence { shadow.nextStoppedService }.filter { it.component?.className == ConnectionService::class.java.name }.toList()
        val stoppedSelf = controller?.let { shadowOf(it.get()).isStoppedBySelf } == true
        if ((stops.isNotEmpty() || stoppedSelf) && starts.isEmpty()) {
            controller?.destroy()
            fresh()
        }
        starts.forEach { controller?.withIntent(it)?.startCommand(0, 1) }
    }
}

/** The PC: a WebSocket client of the relay (or of the phone), keeping every text frame it gets. */
open class PcClient(uri: URI) : WebSocketClient(uri) {
    val messages = LinkedBlockingQueue<String>()
    @Volatile var closeCode = -1

    override fun onOpen(handshakedata: ServerHandshake?) {}

    override fun onMessage(message: String) {
        messages.add(message)
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        closeCode = code
    }

    override fun onError(ex: Exception?) {}

    /** The next frame that contains [part], pumping the main looper while waiting. */
    fun await(part: String, timeoutMs: Long = 15000): String? {
        var found: String? = null
        Host.pumpUntil(timeoutMs) {
            found = messages.firstOrNull { it.contains(part) }
            found != null
        }
        found?.let { messages.remove(it) }
        return found
    }

    companion object {
        /** Joins the relay as [id]. */
        fun joinRelay(relay: SignalRelay, id: String): PcClient =
            PcClient(URI("${relay.url}?userId=$id")).also { check(it.connectBlocking()) { "relay join failed" } }
    }
}

/**
 * A fresh device for each test: the app's process-wide singletons from an earlier test are
 * dropped, the device and its Wi-Fi are played, the relay runs, the connection service is hosted.
 */
abstract class LinkTestBase {
    protected lateinit var app: Application
    protected lateinit var relay: SignalRelay
    protected var wifiOn = true

    @org.junit.Before
    fun setUpHost() {
        dropSingletons()
        if (System.getProperty("host.log") == "true") org.robolectric.shadows.ShadowLog.stream = System.out
        app = org.robolectric.RuntimeEnvironment.getApplication()
        Host.playDevice(app, wifiOn)
        ServiceHost.install(app)
        relay = Host.startRelay()
    }

    private fun dropSingletons() {
        val holder = singleton.SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }
        listOf<Any>(
            com.norrovex.easysharelib.helper.WifiUpdateMonitor, com.norrovex.easysharelib.helper.ConnDeviceManager,
            com.norrovex.easysharelib.helper.PermissionChecker, com.norrovex.easysharelib.helper.FlymeAccountMonitor
        ).forEach { holder.set(it, null) }
        com.norrovex.easysharelib.helper.ExtensionManager::class.java.getDeclaredField("instance")
            .apply { isAccessible = true }.set(null, null)
        WsSignalClientHelper.isWebDebugOpen = false
        com.norrovex.easysharelib.connect.ScanResultManager.getInstance().currentResult = null
    }

    @org.junit.After
    fun tearDownHost() {
        ServiceHost.shutdown()
        com.norrovex.easysharelib.helper.ExtensionManager.getInstance(app).stop()
        relay.stop(1000)
        dropSingletons()
    }

    /** Launches MainActivity (by the launcher, or by a deep link to [remoteId]) and answers the consent dialog. */
    protected fun launch(remoteId: String? = null, agree: Boolean? = true): org.robolectric.android.controller.ActivityController<com.norrovex.easysharelib.ui.activity.MainActivity> {
        val intent = if (remoteId != null) {
            android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("linkpc://connect?remoteId=$remoteId&source=pc"))
                .setPackage(app.packageName)
        } else {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        }
        val controller = Robolectric.buildActivity(com.norrovex.easysharelib.ui.activity.MainActivity::class.java, intent).setup()
        Host.pump(300)
        if (agree != null) {
            val consent = Host.dialog() as androidx.appcompat.app.AlertDialog
            consent.getButton(if (agree) android.content.DialogInterface.BUTTON_POSITIVE else android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
            Host.pump(300)
        }
        return controller
    }
}
