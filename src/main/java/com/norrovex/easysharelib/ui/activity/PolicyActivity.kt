/*
 * Builds its menu as a list of pairs, each a string resource and an action, shown by a small
 * RecyclerView adapter. Clicking a row runs its paired function. Revoking first asks for
 * confirmation in a dialog, then resets three stored consent flags and calls the policy SDK. Only
 * when the SDK calls back does the activity set RESULT_OK and finish, on the main thread.
 */
package com.norrovex.easysharelib.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnelia.common.kv.StarryKV
import com.meizu.flyme.policy.sdk.PolicySdk
import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.databinding.EasyshareActivityPolicyBinding
import com.norrovex.easysharelib.databinding.EasyshareDialogRevokeBinding
import flyme.support.v7.app.AppCompatActivity
import flyme.support.v7.app.AlertDialog
import logging.Logger

/**
 * The privacy screen opened from MainActivity's menu: the privacy policy, the permission list and
 * revoking consent, with the filing line below. Revoking returns RESULT_OK, after which
 * MainActivity disconnects and closes.
 */
class PolicyActivity : AppCompatActivity() {

    /**
     * Lazy without locking, since the binding is only touched on the main thread, starting in
     * onCreate.
     */
    private val mBinding by lazy(LazyThreadSafetyMode.NONE) { EasyshareActivityPolicyBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        supportActionBar?.let {
            it.title = getString(R.string.main_policy_title)
            it.setDisplayHomeAsUpEnabled(true)
        }
        mBinding.actionList.layoutManager = LinearLayoutManager(this)
        // The order of this list is the on-screen order: policy, permission list, revoke.
        mBinding.actionList.adapter = ActionAdapter(
            listOf(
                R.string.main_policy_info to ::openPrivacyPolicy,
                R.string.main_policy_collection_list to ::openPermissionList,
                R.string.main_policy_revoke to ::showRevokeDialog
            )
        )
    }

    /**
     * The up arrow simply finishes, so the caller sees RESULT_CANCELED unless revoke has already
     * set a result.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun openPrivacyPolicy() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_link_url))))
    }

    /** The same list PermissionChecker opens from the consent dialog. */
    private fun openPermissionList() {
        val bannerTitle = getString(com.meizu.flyme.policy.sdk.R.string.policy_sdk_permission_usage_instructions)
        val intent = Intent()
        intent.putExtra("banner_title", bannerTitle)
        // head_title is the app name and the banner title joined by one space.
        intent.putExtra("head_title", getString(R.string.app_name) + " " + bannerTitle)
        intent.putExtra("list_head_title", getString(com.meizu.flyme.policy.sdk.R.string.policy_sdk_permission_apply_necessary))
        // permission_key and permission_summary are parallel arrays. Each index pairs a title with
        // its explanation, for camera, location and message in that order.
        intent.putExtra(
            "permission_key", arrayOf(
                getString(R.string.main_protocol_dialog_content_camera),
                getString(R.string.main_protocol_dialog_content_location),
                getString(R.string.main_protocol_dialog_content_message)
            )
        )
        intent.putExtra(
            "permission_summary", arrayOf(
                getString(R.string.main_protocol_dialog_content_camera_sub),
                getString(R.string.main_protocol_dialog_content_location_sub),
                getString(R.string.main_protocol_dialog_content_message_sub)
            )
        )
        PolicySdk.showPermissionActivity(this, intent)
    }

    private fun showRevokeDialog() {
        val binding = EasyshareDialogRevokeBinding.inflate(layoutInflater)
        // The dialog's own buttons are not used. The two text views in the layout dismiss it
        // instead.
        val dialog = AlertDialog(this)
        dialog.setView(binding.root)
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.tvAcquire.setOnClickListener {
            dialog.dismiss()
            revoke()
        }
        dialog.show()
    }

    /**
     * Clears the consent the app keeps (the flags PermissionChecker and MainFragment read) and, through
     * the policy SDK, the stored policy and clipboard consent, recorded with the policy server.
     */
    private fun revoke() {
        // All three flags live in the "permission" namespace and are reset before the SDK call, so
        // they are cleared even if the callback never arrives.
        StarryKV.putBoolean("permission", "camera_group", false)
        StarryKV.putBoolean("permission", "check_new_policy", false)
        StarryKV.putBoolean("permission", "two_dialog_show", false)
        PolicySdk.revokePolicy(this, arrayOf("pp")) { recorded ->
            Logger.log(TAG, "revoked, recorded=$recorded")
            // Wrapped so that setResult and finish run on the main thread, whichever thread the
            // SDK calls back on.
            runOnUiThread {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Each entry is a string resource id paired with the function its row calls.
     */
    private class ActionAdapter(private val actions: List<Pair<Int, () -> Unit>>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Rows are plain TextViews built in code with the list-item title style, so no item
            // layout file is needed.
            val view = TextView(parent.context, null, 0, R.style.common_list_item_title)
            val padding = parent.resources.getDimensionPixelSize(R.dimen.main_dp_policy_padding_vertical)
            view.setPadding(padding, padding, padding, padding)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // An anonymous holder is enough, because binding reads itemView directly.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (text, action) = actions[position]
            (holder.itemView as TextView).setText(text)
            // The listener is replaced on every bind, so a recycled row always runs the action for
            // its current position.
            holder.itemView.setOnClickListener { action() }
        }

        override fun getItemCount() = actions.size
    }

    companion object {
        private const val TAG = "PolicyActivity"
    }
}
