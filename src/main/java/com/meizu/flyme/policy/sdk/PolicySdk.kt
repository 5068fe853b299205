package com.meizu.flyme.policy.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import androidx.datastore.preferences.core.edit
import com.google.gson.JsonObject
import com.meizu.flyme.policy.sdk.bean.PolicyRecordRequest
import com.meizu.flyme.policy.sdk.bean.PolicySdkResultBean
import com.meizu.flyme.policy.sdk.dialog.PolicyPermissionDialogBuilder
import com.meizu.flyme.policy.sdk.ui.PolicyPermissionActivity
import com.meizu.flyme.policy.sdk.util.PolicySdkLogUtils
import com.meizu.flyme.policy.sdk.util.PolicySdkToolsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import flyme.support.v7.app.AlertDialog

/**
 * The policy SDK's entry points: the consent and re-grant dialogs, the newest-policy check, the
 * permission list screen and revoking consent. Consent is kept in the SDK's data store and each
 * choice is recorded with the policy server (PolicySdkRetrofitHelper.baseUrl).
 */
object PolicySdk {
    private const val TAG = "PolicySdk"
    private const val CODE_OK = 200
    private const val DEFAULT_CHANNEL = "app"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()

    @Volatile
    private var appContext: Context? = null

    private fun attach(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Runs block off the main thread once every job started before it has ended (the lock is
     * queued for at the call), so that a check reads what an earlier choice stored. Nothing runs
     * before the SDK has been given a context.
     */
    internal fun launchSerial(block: suspend CoroutineScope.(Context) -> Unit): Job =
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            mutex.withLock {
                val context = appContext
                if (context == null) {
                    PolicySdkLogUtils.e(TAG, "no context yet")
                } else {
                    try {
                        withContext(Dispatchers.IO) { block(context) }
                    } catch (e: Exception) {
                        PolicySdkLogUtils.e(TAG, "error =$e")
                    }
                }
            }
        }

    private fun code(answer: Any?): Int = (answer as? JsonObject)?.get("code")?.asInt ?: -1

    private suspend fun newestVersionInfo(
        context: Context, policyType: String, languageCode: String, accepted: Int, isDomestic: Boolean
    ): Any? = requestPolicyVersionInfo(
        policyType, languageCode, accepted.toLong(), PolicySdkToolsUtils.getRegion(isDomestic),
        PolicySdkToolsUtils.getVersionCode(context), context.packageName
    )

    /**
     * Asks the policy server for the newest version of policyType and compares it with the version
     * the user agreed to. callback runs off the main thread; its code is 0 when the server answered.
     */
    fun checkNewestPolicy(
        context: Context,
        isDomestic: Boolean,
        languageCode: String,
        policyType: String,
        callback: (PolicySdkResultBean) -> Unit
    ) {
        attach(context)
        launchSerial { app ->
            val result = try {
                val accepted = readPreferenceInt(app)
                val answer = newestVersionInfo(app, policyType, languageCode, accepted, isDomestic)
                val code = code(answer)
                if (code != CODE_OK) {
                    PolicySdkResultBean(code)
                } else {
                    val value = (answer as JsonObject).getAsJsonObject("value")
                    PolicySdkResultBean(
                        0,
                        accepted >= value.get("newestVersion").asInt,
                        value.get("regrantFlag").asBoolean,
                        value.get("newestPath").asString
                    )
                }
            } catch (e: Exception) {
                PolicySdkLogUtils.e(TAG, "checkNewestPolicy error =$e")
                PolicySdkResultBean(-1)
            }
            callback(result)
        }
    }

    /** Records the choice for each policy type at its newest version; an agreement is stored as the accepted version. */
    private fun recordChoice(policyTypes: Array<String>, allow: Boolean, isDomestic: Boolean, channel: String) =
        launchSerial { app ->
            for (type in policyTypes) {
                val answer = newestVersionInfo(app, type, PolicySdkToolsUtils.getLanguage(), readPreferenceInt(app), isDomestic)
                if (code(answer) != CODE_OK) {
                    PolicySdkLogUtils.e(TAG, "no version of $type: $answer")
                    continue
                }
                val version = (answer as JsonObject).getAsJsonObject("value").get("newestVersion").asInt
                val operate = if (allow) PolicyRecordRequest.OPERATE_AGREE else PolicyRecordRequest.OPERATE_DISAGREE
                val record = uploadOperateRecordCoroutine(
                    app.packageName, type, version.toLong(),
                    PolicyRecordRequest(type, version.toLong(), operate, System.currentTimeMillis()),
                    channel.ifEmpty { DEFAULT_CHANNEL }
                )
                PolicySdkLogUtils.d(TAG, "record $type $version allow=$allow: $record")
                if (allow) {
                    app.dataStore.edit {
                        it[categoryVersionKey] = version
                        it[PolicyDataStore.booleanPreferenceKey] = true
                        it[PolicyDataStore.stringPreferenceKey] = policyTypes.joinToString(",")
                    }
                }
            }
        }

    /**
     * The first consent dialog: title, content, the custom terms (their links stay clickable) and
     * the permissions named. A choice is recorded before listener hears it.
     */
    fun showCustomPolicyDialogRecord(
        activity: Activity,
        cancelable: Boolean,
        icon: Drawable?,
        permissions: Array<String>?,
        title: String,
        content: String,
        customTerms: CharSequence,
        policyTypes: Array<String>,
        channel: String,
        listener: PolicyPermissionDialogBuilder.OnPermissionClickListener?
    ): AlertDialog {
        attach(activity)
        val message = SpannableStringBuilder()
        if (content.isNotEmpty()) message.append(content).append('\n')
        message.append(customTerms)
        permissions?.forEach { message.append('\n').append(it) }
        return PolicyPermissionDialogBuilder(activity)
            .setIcon(icon)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setOnPermissionClickListener { dialog, alwaysDeny, allow ->
                recordChoice(policyTypes, allow, true, channel)
                listener?.onPermissionClick(dialog, alwaysDeny, allow)
            }
            .create()
    }

    /**
     * The dialog that asks again after the policy changed; with isRecord the choice is recorded
     * (and an agreement stored) before listener hears it.
     */
    fun showReGrantDialog(
        activity: Activity,
        isDomestic: Boolean,
        title: String,
        cancelable: Boolean,
        isRecord: Boolean,
        positiveText: String,
        negativeText: String,
        policyType: String,
        listener: PolicyPermissionDialogBuilder.OnPermissionClickListener?
    ): AlertDialog {
        attach(activity)
        return PolicyPermissionDialogBuilder(activity)
            .setTitle(title.ifEmpty { activity.getString(R.string.policy_sdk_regrant_title) })
            .setMessage(activity.getString(R.string.policy_sdk_regrant_content))
            .setButtonText(positiveText, negativeText)
            .setCancelable(cancelable)
            .setOnPermissionClickListener { dialog, alwaysDeny, allow ->
                if (isRecord) recordChoice(arrayOf(policyType), allow, isDomestic, "")
                listener?.onPermissionClick(dialog, alwaysDeny, allow)
            }
            .create()
    }

    /**
     * Clears the stored consent and records the revocation of each policy type with the policy
     * server. callback runs off the main thread, true when every record was taken.
     */
    fun revokePolicy(context: Context, policyTypes: Array<String>, callback: (Boolean) -> Unit) {
        attach(context)
        launchSerial { app ->
            val version = readPreferenceInt(app).toLong()
            app.dataStore.edit { it.clear() }
            var recorded = true
            for (type in policyTypes) {
                recorded = try {
                    code(
                        uploadOperateRecordCoroutine(
                            app.packageName, type, version,
                            PolicyRecordRequest(type, version, PolicyRecordRequest.OPERATE_REVOKE, System.currentTimeMillis()),
                            DEFAULT_CHANNEL
                        )
                    ) == CODE_OK && recorded
                } catch (e: Exception) {
                    PolicySdkLogUtils.e(TAG, "revoke record error =$e")
                    false
                }
            }
            callback(recorded)
        }
    }

    /**
     * The permission list screen. intent carries banner_title, head_title, list_head_title and the
     * paired arrays permission_key and permission_summary.
     */
    fun showPermissionActivity(activity: Activity, intent: Intent) {
        attach(activity)
        intent.setClass(activity, PolicyPermissionActivity::class.java)
        activity.startActivity(intent)
    }
}
