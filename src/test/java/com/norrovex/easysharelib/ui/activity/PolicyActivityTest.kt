/*
 * Tests the privacy screen with consent already given. setUp starts a loopback PolicyServer
 * serving policy pp at version 3 and points the policy SDK at it. It then stores camera consent in
 * StarryKV and the category version and clipboard agreement in the DataStore, and only after that
 * builds the activity, so the screen starts from this state. Tests click list entries by adapter
 * position; entry 2 opens the revoke dialog, whose buttons are checked against the stored values
 * and the records the server received.
 */
package com.norrovex.easysharelib.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import com.ixnelia.common.kv.StarryKV
import com.meizu.flyme.policy.sdk.bean.PolicyRecordRequest
import com.meizu.flyme.policy.sdk.categoryVersionKey
import com.meizu.flyme.policy.sdk.clipboardPermissionKey
import com.meizu.flyme.policy.sdk.dataStore
import com.meizu.flyme.policy.sdk.net.PolicySdkRetrofitHelper
import com.meizu.flyme.policy.sdk.readClipboardPermissionCoroutine
import com.meizu.flyme.policy.sdk.readPreferenceInt
import com.meizu.flyme.policy.sdk.ui.PolicyPermissionActivity
import com.meizu.flyme.policy.sdk.util.ReadClipboardUtils
import com.norrovex.easysharelib.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import policyserver.PolicyServer

/** The privacy screen against the policy server replacement on loopback, with consent given before. */
@RunWith(RobolectricTestRunner::class)
class PolicyActivityTest {
    private lateinit var server: PolicyServer
    private lateinit var activity: PolicyActivity

    @Before
    fun setUp() {
        server = PolicyServer().putPolicy("pp", 3, "http://127.0.0.1/pp3.html").start()
        PolicySdkRetrofitHelper.baseUrl = server.url
        val app = RuntimeEnvironment.getApplication()
        StarryKV.init(app)
        StarryKV.putBoolean("permission", "camera_group", true)
        // runBlocking waits until the DataStore edit is written, before the activity reads it.
        runBlocking {
            app.dataStore.edit {
                it[categoryVersionKey] = 3
                it[clipboardPermissionKey] = ReadClipboardUtils.READ_CLIPBOARD_PERMISSION_AGREE
            }
        }
        activity = Robolectric.buildActivity(PolicyActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    private fun clickEntry(position: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.actionList)!!
        // A measure and a layout in a 1000 by 1000 box make the list bind its view holders;
        // without them findViewHolderForAdapterPosition returns null and the !! fails.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Idling runs what the click posted, such as showing a dialog or starting an activity.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickInRevokeDialog(id: Int) {
        clickEntry(2)
        // The revoke dialog is the latest one shown, and the view with the given id inside it is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()
    }

    @Test
    fun entriesOpenThePrivacyPolicyAndThePermissionList() {
        clickEntry(0)
        val policy = shadowOf(activity).nextStartedActivity
        // Entry 0 opens the privacy page by a view intent.
        assertEquals(Intent.ACTION_VIEW, policy.action)
        // the privacy page that the consent dialog links
        assertEquals("https://policy.example/pack/cdnresource/pc/pc_interconnected_privacy.html", policy.dataString)
        clickEntry(1)
        val list = shadowOf(activity).nextStartedActivity
        assertEquals(PolicyPermissionActivity::class.java.name, list.component!!.className)
        // Entry 1 opens the SDK's permission list, with the camera permission text as the first
        // permission_key.
        assertEquals(activity.getString(R.string.main_protocol_dialog_content_camera), list.getStringArrayExtra("permission_key")!![0])
    }

    @Test
    fun confirmingRevokeClearsConsentRecordsItAndReturnsOk() {
        clickInRevokeDialog(R.id.tv_acquire)
        // The revoke completes only after work off the main looper, the request to the loopback
        // server among it, so the loop sleeps real time between idles and gives up after 10 s,
        // when the next assert fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // A default of true means this passes only if false was written; the DataStore moves to
        // disagree and version 0.
        assertFalse(StarryKV.getBoolean("permission", "camera_group", true))
        runBlocking {
            assertEquals(ReadClipboardUtils.READ_CLIPBOARD_PERMISSION_DISAGREE, readClipboardPermissionCoroutine(activity))
            assertEquals(0, readPreferenceInt(activity))
        }
        // Exactly one record reaches the server: a revoke naming version 3 from setUp.
        val body = server.records.single().getAsJsonObject("body")
        assertEquals(PolicyRecordRequest.OPERATE_REVOKE, body.get("operateType").asInt)
        assertEquals(3, body.get("policyVersion").asInt)
    }

    @Test
    fun cancellingRevokeChangesNothing() {
        clickInRevokeDialog(R.id.tv_cancel)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        // The default false means only a stored true passes; clipboard agreement and version 3
        // stay, and the server gets no record.
        assertTrue(StarryKV.getBoolean("permission", "camera_group", false))
        runBlocking {
            assertEquals(ReadClipboardUtils.READ_CLIPBOARD_PERMISSION_AGREE, readClipboardPermissionCoroutine(activity))
            assertEquals(3, readPreferenceInt(activity))
        }
        assertTrue(server.records.isEmpty())
    }
}
