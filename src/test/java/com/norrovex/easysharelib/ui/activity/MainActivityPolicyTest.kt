/*
 * Runs the policy flow against a local PolicyServer that the policy SDK's baseUrl points at. The
 * main screen is launched with consent given, and the test waits for the agree record. It then
 * opens the policy screen from the menu, clicks the third row of its list and confirms in the
 * dialog. PolicyActivity's result is handed back to the main screen, which must finish with an
 * agree and then a revoke recorded, in that order. The server is stopped in finally even when an
 * assertion fails.
 */
package com.norrovex.easysharelib.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meizu.flyme.policy.sdk.bean.PolicyRecordRequest
import com.meizu.flyme.policy.sdk.net.PolicySdkRetrofitHelper
import com.norrovex.easysharelib.Host
import com.norrovex.easysharelib.LinkTestBase
import com.norrovex.easysharelib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import policyserver.PolicyServer

/** Revoking consent from the started app's policy screen closes the app; the policy server holds the records. */
@RunWith(RobolectricTestRunner::class)
class MainActivityPolicyTest : LinkTestBase() {

    @Test
    fun revokingFromThePolicyMenuClosesTheApp() {
        val server = PolicyServer().putPolicy("pp", 2, "http://127.0.0.1/pp2.html").start()
        PolicySdkRetrofitHelper.baseUrl = server.url
        try {
            val main = launch(agree = true).get()
            assertTrue(Host.pumpUntil(10_000) { server.records.size == 1 })
            Host.dialog()?.dismiss()

            shadowOf(main).clickMenuItem(R.id.action_policy)
            val request = shadowOf(main).nextStartedActivityForResult.intent
            val policy = Robolectric.buildActivity(PolicyActivity::class.java, request).setup().get()
            val list = policy.findViewById<RecyclerView>(R.id.actionList)!!
            // findViewHolderForAdapterPosition finds only laid-out rows, so the list is measured
            // and laid out at 1000 by 1000 first.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 1000)
            list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            Host.pump(50)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_acquire)!!.performClick()
            assertTrue(Host.pumpUntil(10_000) { policy.isFinishing })

            // The policy screen was built on its own, so its result is passed to the main screen
            // by hand.
            shadowOf(main).receiveResult(request, shadowOf(policy).resultCode, shadowOf(policy).resultIntent)
            assertTrue(Host.pumpUntil(5_000) { main.isFinishing })
            assertEquals(
                listOf(PolicyRecordRequest.OPERATE_AGREE, PolicyRecordRequest.OPERATE_REVOKE),
                server.records.map { it.getAsJsonObject("body").get("operateType").asInt }
            )
        } finally {
            server.stop()
        }
    }
}
