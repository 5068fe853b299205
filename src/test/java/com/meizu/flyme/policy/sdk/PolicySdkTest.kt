/*
 * Runs the policy SDK against a local PolicyServer under Robolectric. It covers the newest-policy
 * check, the consent and re-grant dialogs, the records the server receives, the DataStore-backed
 * clipboard consent and the plain server calls. Before each test the server starts with policy pp
 * at version 3 with re-grant set, and the SDK's base URL points at it. Dialogs are clicked through
 * click, which drains the main looper, and check blocks until the SDK calls back. Within a test,
 * later checks depend on the records and policies the server kept from earlier calls.
 */
package com.meizu.flyme.policy.sdk

import android.content.DialogInterface
import android.os.Looper
import com.meizu.flyme.policy.sdk.dialog.PolicyPermissionDialogBuilder
import flyme.support.v7.app.AlertDialog
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.meizu.flyme.policy.sdk.bean.PolicyRecordRequest
import com.meizu.flyme.policy.sdk.bean.PolicySdkResultBean
import com.meizu.flyme.policy.sdk.net.PolicySdkRetrofitHelper
import com.meizu.flyme.policy.sdk.util.PolicySdkToolsUtils
import com.meizu.flyme.policy.sdk.util.ReadClipboardUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import policyserver.PolicyServer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** The policy SDK as PermissionChecker and MainFragment call it, against the policy server replacement on loopback. */
@RunWith(RobolectricTestRunner::class)
class PolicySdkTest {
    private lateinit var server: PolicyServer
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        server = PolicyServer().putPolicy("pp", 3, "http://127.0.0.1/pp3.html", "v3", regrant = true).start()
        PolicySdkRetrofitHelper.baseUrl = server.url
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the activity before setup(), so onCreate already runs with an
        // AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        activity = controller.setup().get()
    }

    @After
    fun tearDown() = server.stop()

    private fun check(): PolicySdkResultBean {
        // The callback completes the future, and get waits at most 10 seconds; if the callback
        // never comes, a TimeoutException fails the test.
        val result = CompletableFuture<PolicySdkResultBean>()
        PolicySdk.checkNewestPolicy(activity, true, PolicySdkToolsUtils.getLanguage(), "pp") { result.complete(it) }
        return result.get(10, TimeUnit.SECONDS)
    }

    private fun click(dialog: AlertDialog, which: Int) {
        dialog.show()
        // The dialog is shown first so its buttons exist. Idling the looper afterwards runs any
        // work the click posted.
        dialog.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The callback dismisses the dialog and passes the allow flag on: true for the positive button
     * and false for the negative, as the tests assert.
     */
    private fun consentDialog(onChoice: (Boolean) -> Unit) = PolicySdk.showCustomPolicyDialogRecord(
        activity, false, null, null, "Title", "", "terms", arrayOf("pp"), "",
    ) { dialog, _, allow -> dialog?.dismiss(); onChoice(allow) }

    @Test
    fun consentIsRecordedAndReGrantAskedWhenThePolicyChanges() {
        // No consent has been given yet, so the newest policy does not count as agreed.
        assertFalse(check().policyNewest)
        var allowed: Boolean? = null
        click(consentDialog { allowed = it }, DialogInterface.BUTTON_POSITIVE)
        assertEquals(true, allowed)
        // After agreeing, the check returns code 0 and the policy counts as newest. The server
        // holds exactly one record: an agree for version 3, carrying the licence id and the brand.
        val first = check()
        assertEquals(0, first.code)
        assertTrue(first.policyNewest)
        val record = server.records.single()
        assertEquals("pp", record.get("licenseId").asString)
        assertEquals(PolicyManager.brand, record.get("brand").asString)
        assertEquals(3, record.getAsJsonObject("body").get("policyVersion").asInt)
        assertEquals(PolicyRecordRequest.OPERATE_AGREE, record.getAsJsonObject("body").get("operateType").asInt)

        // Raising the server to version 4 with re-grant puts the stored consent out of date. The
        // check then returns the new path and the re-grant flag, and agreeing in the re-grant
        // dialog records version 4.
        server.putPolicy("pp", 4, "http://127.0.0.1/pp4.html", regrant = true)
        val changed = check()
        assertFalse(changed.policyNewest)
        assertTrue(changed.policyRegrantFlag)
        assertEquals("http://127.0.0.1/pp4.html", changed.policyNewestPath)
        val reGrant = PolicySdk.showReGrantDialog(activity, true, "", false, true, "Again", "Info", "pp",
            object : PolicyPermissionDialogBuilder.OnPermissionClickListener {
                override fun onPermissionClick(dialog: DialogInterface?, alwaysDeny: Boolean, allow: Boolean) {
                    dialog?.dismiss(); allowed = allow
                }
            })
        // Reset here, so the assertion below sees only the re-grant dialog's answer.
        allowed = null
        click(reGrant, DialogInterface.BUTTON_POSITIVE)
        assertEquals(true, allowed)
        assertTrue(check().policyNewest)
        assertEquals(4, server.records.last().getAsJsonObject("body").get("policyVersion").asInt)

        // With the server gone, the check still calls back, now with code -1.
        server.stop()
        assertEquals(-1, check().code)
    }

    @Test
    fun refusingIsRecordedAndStoresNoConsent() {
        var allowed: Boolean? = null
        // Refusing is still sent to the server as a disagree record, and the check afterwards
        // reports no newest consent.
        click(consentDialog { allowed = it }, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(false, allowed)
        assertFalse(check().policyNewest)
        assertEquals(PolicyRecordRequest.OPERATE_DISAGREE, server.records.single().getAsJsonObject("body").get("operateType").asInt)
    }

    /**
     * runBlocking's value is the last assertion's Unit, so the test method still returns Unit, as
     * JUnit requires.
     */
    @Test
    fun clipboardConsentIsStoredAndReadBackThroughOneKey() = runBlocking {
        // Before any consent, each read gives its empty value: disagree, 0, an empty string, and
        // null from both flows.
        assertEquals(ReadClipboardUtils.READ_CLIPBOARD_PERMISSION_DISAGREE, readClipboardPermissionCoroutine(activity))
        assertEquals(0, readPreferenceInt(activity))
        assertEquals("", readLocalPreferenceString(activity, "pp"))
        assertNull(BooleanPreferenceFlow(activity.dataStore.data).first())
        assertNull(StringPreferenceFlow(activity.dataStore.data).first())

        // MainFragment stores the clipboard consent from the consent dialog's agree callback.
        var job: kotlinx.coroutines.Job? = null
        // setAgreeReadClipBoard returns the Job doing the write, and joining it makes the reads
        // below see the stored values.
        click(consentDialog { job = ReadClipboardUtils.setAgreeReadClipBoard(ReadClipboardUtils.READ_CLIPBOARD_PERMISSION_AGREE) },
            DialogInterface.BUTTON_POSITIVE)
        job!!.join()
        assertEquals(ReadClipboardUtils.READ_CLIPBOARD_PERMISSION_AGREE, readClipboardPermissionCoroutine(activity))
        assertEquals(3, readPreferenceInt(activity))
        assertEquals(true, BooleanPreferenceFlow(activity.dataStore.data).first())
        assertEquals("pp", StringPreferenceFlow(activity.dataStore.data).first())
        // local_pp is written by hand and then read for pp. Both readLocalPreferenceString and
        // PreferenceKeyFlow return it, so they use that one key.
        activity.dataStore.edit { it[stringPreferencesKey("local_pp")] = "3" }
        assertEquals("3", readLocalPreferenceString(activity, "pp"))
        assertEquals("3", PreferenceKeyFlow(activity.dataStore.data, stringPreferencesKey("local_pp")).first())
    }

    @Test
    fun serverCallsAnswerForTheGivenPolicyAndDevice() = runBlocking {
        // Config id 7 holds sync=on, which serviceConfigCoroutine asks for below with id 7 and key
        // sync.
        server.putServiceConfig(7, "sync=on")
        val appId = activity.packageName
        // The content is the first entry of value, and it carries the language asked for and the
        // device model the SDK sends.
        val content = (fetchPolicyUsingGet("pp", "en_US", "US", 0, "1", 10, appId, "") as JsonObject)
            .getAsJsonArray("value")[0].asJsonObject
        assertEquals(3, content.get("version").asInt)
        assertEquals("en_US", content.get("languageCode").asString)
        assertEquals(PolicyManager.model, content.get("model").asString)
        // An unknown policy id comes back as a JSON body with code 404.
        assertEquals(404, (getPolicyCoroutine("none", "en_US", "US", 0, "1", 10, appId) as JsonObject).get("code").asInt)

        val version = (requestPolicyVersionInfo("pp", "en_US", 2, "US", 10, appId) as JsonObject).getAsJsonObject("value")
        assertEquals(3, version.get("newestVersion").asInt)
        assertEquals(PolicyManager.osVersion, version.get("osVersion").asString)

        // One uploaded agree record on channel app then becomes the only entry in the history
        // list.
        uploadOperateRecordCoroutine(appId, "pp", 3, PolicyRecordRequest("pp", 3, PolicyRecordRequest.OPERATE_AGREE, 1L), "app")
        val history = (policyHistoryListCoroutine(appId, "pp", "1", 0, "android", 10, "") as JsonObject).getAsJsonArray("value")
        assertEquals(1, history.size())
        assertEquals("app", history[0].asJsonObject.get("channel").asString)

        val config = (serviceConfigCoroutine("pp", "1", 7, "sync", "") as JsonObject).getAsJsonObject("value")
        assertEquals("sync=on", config.get("config").asString)
        assertEquals(PolicyManager.brand, config.get("brand").asString)
    }
}
