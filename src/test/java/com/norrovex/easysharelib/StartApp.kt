package com.norrovex.easysharelib

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.meizu.flyme.policy.sdk.net.PolicySdkRetrofitHelper
import com.norrovex.easysharelib.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import host.DeviceControlService
import host.MediaStoreProvider
import host.NotificationService
import policyserver.PolicyServer
import java.io.File
import java.net.URI

/**
 * The start command (docs/start.md): under Robolectric it plays the device's Wi-Fi, starts the
 * relay and policy server replacements on loopback and points the app at them, creates the Application from the
 * manifest, launches MainActivity by its launcher intent (or by a deep link when start.remoteId is
 * given), prints the texts on the screen and writes a PNG of it, then keeps the main looper running
 * for start.seconds. Not a test: surefire runs it only when named with -Dtest=StartApp.
 *
 * System properties: start.seconds (default 10), start.remoteId and start.source (deep link),
 * start.agree=true (agree to the consent dialog as a user would), start.pc=true (also play the PC:
 * it joins the relay as remoteId and, once the phone tells it where it is, connects to the phone),
 * start.png (the picture's path, default target/start-screen.png). With
 * -Drobolectric.graphicsMode=NATIVE (x86-64 Linux, macOS, Windows) the picture shows the screen as
 * drawn; without it Robolectric draws nothing and the picture is blank.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val seconds = System.getProperty("start.seconds", "10").toLong()
        val remoteId = System.getProperty("start.remoteId")?.takeIf { it.isNotEmpty() }
        val source = System.getProperty("start.source", "pc")
        val app = RuntimeEnvironment.getApplication()
        Host.playDevice(app)
        // The device's storage, where the PC's requests for /storage/... find it, with free space.
        val storage = File("/storage/emulated/0").apply { mkdirs() }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath())
        ShadowStatFs.registerStats(storage, 1 shl 20, 1 shl 20, 1 shl 20)
        MediaStoreProvider.register(app)
        NotificationService.register()
        DeviceControlService.register()
        ServiceHost.install(app)
        val relay = Host.startRelay()
        println("relay: ${relay.url}?userId=<id>")
        val policyServer = PolicyServer().putPolicy("pp", 1, app.getString(R.string.policy_link_url)).start()
        PolicySdkRetrofitHelper.baseUrl = policyServer.url
        println("policy server: ${policyServer.url}")
        println("application: ${app.javaClass.name}")

        val pc = if (remoteId != null && System.getProperty("start.pc") == "true") PcClient.joinRelay(relay, remoteId) else null
        val intent = if (remoteId != null) {
            Intent(Intent.ACTION_VIEW, Uri.parse("linkpc://connect?remoteId=$remoteId&source=$source"))
                .setPackage(app.packageName)
        } else {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        }
        println("intent: $intent")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        Host.pump(500)
        if (System.getProperty("start.agree") == "true") {
            (Host.dialog() as? AlertDialog)?.let {
                println("consent dialog: agree")
                it.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                Host.pump(500)
            }
        }
        if (pc != null) {
            val tell = pc.await("tellMyId")
            println("PC got: $tell")
            val signal = Regex("\"signal\\\\?\":\\\\?\"([^\"\\\\]+)").find(tell ?: "")?.groupValues?.get(1)
            if (signal != null) {
                val direct = PcClient(URI(signal)).also { it.connectBlocking() }
                println("PC got: ${direct.await("peerInfo")}")
            }
            Host.pump(1000)
        }
        println("screen texts:")
        Host.screenTexts(activity).forEach { println("  $it") }
        val png = Host.screenshot(activity, File(System.getProperty("start.png", "target/start-screen.png")))
        println("screen picture: ${png.absolutePath}")
        println("running the main looper for $seconds s")
        Host.pump(seconds * 1000)
        relay.stop(1000)
        println("policy server records: ${policyServer.records}")
        policyServer.stop()
    }
}
