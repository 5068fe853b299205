/*
 * Drives the main activity under Robolectric through LinkTestBase's launch, whose agree argument
 * each test leaves at its default or sets to null or false to decide how the consent step goes.
 * The tests cover navigation and the options menu, deep links delivered as new intents, the Wi-Fi
 * line and connect button following connectivity, the instruction links and debug taps, and the
 * consent, re-grant and update dialogs. Results are read back from the activity's views and
 * started intents, from StarryKV, and from the shared ScanResultManager, UsageReporter and
 * WsSignalClientHelper state.
 */
package com.norrovex.easysharelib.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.ixnelia.common.kv.StarryKV
import com.meizu.flyme.policy.sdk.net.PolicySdkRetrofitHelper
import policyserver.PolicyServer
import com.meizu.update.UpdateChecker
import com.norrovex.easysharelib.Host
import com.norrovex.easysharelib.LinkTestBase
import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.connect.ScanResultManager
import com.norrovex.easysharelib.helper.WsSignalClientHelper
import com.norrovex.easysharelib.ui.fragment.MainFragment
import g3.UsageReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast

/** The app starts from the manifest and shows its main screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : LinkTestBase() {

    /**
     * Casts through the declared return type; the !! makes a missing id fail at once instead of
     * later.
     */
    private fun text(activity: MainActivity, id: Int): TextView = activity.findViewById(id)!!

    /**
     * getSpans covers the whole text and single() fails unless exactly one ClickableSpan is there;
     * its onClick is called directly, since performClick on the view does not reach a span.
     */
    private fun clickLink(view: TextView) {
        (view.text as Spanned).getSpans(0, view.text.length, ClickableSpan::class.java).single().onClick(view)
    }

    @Test
    fun mainScreenWithItsMenuAndNewIntents() {
        val controller = launch()
        val activity = controller.get()
        // The navigation host lives in main_container, and its child manager's primary navigation
        // fragment is the screen currently shown.
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is MainFragment)
        assertEquals(activity.getString(R.string.main_toolbar_title), activity.supportActionBar!!.title)

        // Selecting the policy item must report it handled and start PolicyActivity for a result.
        val menu = shadowOf(activity).optionsMenu
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_policy)))
        assertEquals(PolicyActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)

        // A plain recreate carries no deep link, so isFromJump stays false.
        controller.recreate()
        assertFalse(controller.get().isFromJump)

        // remoteId pc-9 becomes the current scan result's starryKey, and source=pc marks it as a
        // PC.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("linkpc://connect?remoteId=pc-9&source=pc")))
        assertEquals("pc-9", ScanResultManager.getInstance().currentResult!!.starryKey)
        assertTrue(ScanResultManager.getInstance().isPc)
        assertTrue(controller.get().isFromJump)
    }

    @Test
    fun wifiLineAndConnectButtonFollowWifi() {
        // a screen closed before consent leaves the Wi-Fi monitor to the next one
        launch(agree = null).pause().stop().destroy()
        // Any dialog left after consent is dismissed so the screen's own views are checked.
        val activity = launch().get()
        Host.dialog()?.dismiss()
        assertEquals(activity.getString(R.string.main_wifi_enable_desc, "\"LinkPC-LAN\""), text(activity, R.id.tv_top_wifi_desc).text)
        // On Wi-Fi, connect goes straight to the capture screen, started for a result.
        text(activity, R.id.btn_connect).performClick()
        assertEquals(UCaptureActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)

        // Calls onLost on every callback registered with the shadow ConnectivityManager, then
        // gives the screen 100 ms of Host.pump to switch to the disabled text.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        Host.pump(100)
        assertEquals(activity.getString(R.string.main_wifi_disable_desc), text(activity, R.id.tv_top_wifi_desc).text)
    }

    @Test
    fun wifiOffSaysSoAndOffersToOpenWifi() {
        // Wi-Fi is off before launch, so the screen starts in the disabled state.
        Host.playDevice(app, on = false)
        val activity = launch().get()
        Host.dialog()?.dismiss()
        assertEquals(activity.getString(R.string.main_wifi_disable_desc), text(activity, R.id.tv_top_wifi_desc).text)
        // With Wi-Fi off, connect opens a dialog containing the open-Wi-Fi title and starts no
        // activity.
        text(activity, R.id.btn_connect).performClick()
        Host.pump(100)
        assertTrue(Host.texts(Host.dialog()!!.window!!.decorView).contains(activity.getString(R.string.main_open_wifi_dialog_title)))
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun linksFilesAndTheDebugTaps() {
        val activity = launch().get()
        Host.dialog()?.dismiss()
        // The first instruction link copies the site address to the clipboard; the second opens
        // the same address with a view intent.
        clickLink(text(activity, R.id.tv_use_instruction_2))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://linkpc.example/", clipboard.primaryClip!!.getItemAt(0).text)
        clickLink(text(activity, R.id.tv_use_instruction_2_1))
        assertEquals("https://linkpc.example/", shadowOf(activity).nextStartedActivity.dataString)

        // With no file manager available, this link only shows the tips_no_file_manager toast.
        clickLink(text(activity, R.id.tv_file_received))
        assertEquals(activity.getString(R.string.tips_no_file_manager), ShadowToast.getTextOfLatestToast())

        // Eight taps on the first instruction leave web debugging off; the ninth switches it on.
        val first = text(activity, R.id.tv_use_instruction_1)
        repeat(8) { first.performClick() }
        assertFalse(WsSignalClientHelper.isWebDebugOpen)
        first.performClick()
        assertTrue(WsSignalClientHelper.isWebDebugOpen)
    }

    @Test
    fun consentAgreedIsStoredAndUsageIsReported() {
        // UsageReporter is a shared singleton, so its list is cleared to count only this test's
        // events.
        val events = UsageReporter.getInstance().events
        events.clear()
        // the phone is rotated while the consent dialog shows
        val controller = launch(agree = null).recreate()
        // Host.pump gives the consent dialog time to appear again after the recreate before its
        // positive button is pressed.
        Host.pump(300)
        (Host.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.pump(300)
        val activity = controller.get()
        assertTrue(StarryKV.getBoolean("permission", "camera_group", false))
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.main_wifi_enable_desc, "\"LinkPC-LAN\""), text(activity, R.id.tv_top_wifi_desc).text)
        // After 3200 ms more, exactly one setting-page exposure must exist, with road 0 and not
        // sent in real time; single() also fails on a duplicate.
        Host.pump(3200)
        val enter = events.single { it.name == "expose_setting_page" }
        assertEquals(mapOf("setting_page_road" to "0"), enter.properties)
        assertFalse(enter.realTime)
        Host.dialog()?.dismiss()
        clickLink(text(activity, R.id.tv_file_received))
        assertTrue(events.any { it.name == "click_receive_ducument" })
    }

    @Test
    fun consentRefusedClosesTheApp() {
        // Refusing stores nothing, so the default false comes back, and the activity finishes.
        val activity = launch(agree = false).get()
        assertFalse(StarryKV.getBoolean("permission", "camera_group", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNewerPolicyAsksAgain() {
        // Policy pp at version 3 is marked for re-grant and the policy SDK is pointed at it, so a
        // user whose consent is already stored is asked again.
        val server = PolicyServer().putPolicy("pp", 3, "http://127.0.0.1/pp3.html", "v3", regrant = true).start()
        PolicySdkRetrofitHelper.baseUrl = server.url
        try {
            StarryKV.putBoolean("permission", "camera_group", true)
            val activity = launch(agree = null).get()
            // The dialog only comes after the exchange with the server, so the test polls for up
            // to 8000 ms.
            assertTrue(Host.pumpUntil(8000) { Host.dialog() != null })
            assertTrue(StarryKV.getBoolean("permission", "two_dialog_show", false))
            (Host.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            Host.pump(200)
            // The refusal is remembered, so the re-grant dialog comes back on the next start.
            assertTrue(StarryKV.getBoolean("permission", "two_dialog_show", false))
            assertTrue(activity.isFinishing)
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop()
        }
    }

    @Test
    fun updateDialogOnlyForANewerVersion() {
        // With consent stored and no newer version published, no dialog appears within 300 ms;
        // that screen is then closed.
        StarryKV.putBoolean("permission", "camera_group", true)
        val current = launch(agree = null)
        Host.pump(300)
        assertNull(Host.dialog())
        current.pause().stop().destroy()

        // Publishing 1008009 in the global setting UpdateChecker reads makes the next launch show
        // a dialog whose text contains that number.
        Settings.Global.putString(app.contentResolver, UpdateChecker.LATEST_VERSION_SETTING, "1008009")
        launch(agree = null)
        Host.pump(300)
        val dialog = Host.dialog() as AlertDialog
        assertTrue(Host.texts(dialog.window!!.decorView).any { it.contains("1008009") })
    }
}
