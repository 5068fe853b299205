/*
 * Collects dialog settings through chainable setters, each of which returns the builder through
 * apply, and then create() turns them into an AlertDialog. Both buttons report to the single
 * listener, and the allow flag tells them apart. create() reads the fields only when it runs, so
 * any setter called afterwards has no effect on a dialog already built.
 */
package com.meizu.flyme.policy.sdk.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.meizu.flyme.policy.sdk.R
import flyme.support.v7.app.AlertDialog

/** Builds the policy consent dialogs: a title, a text whose links can be clicked, agree and disagree. */
class PolicyPermissionDialogBuilder(private val context: Context) {

    /** allow: the agree button was pressed; alwaysDeny: the user asked not to be asked again. */
    fun interface OnPermissionClickListener {
        fun onPermissionClick(dialog: DialogInterface?, alwaysDeny: Boolean, allow: Boolean)
    }

    private var icon: Drawable? = null
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    /**
     * The defaults come from string resources, read once when the builder is constructed.
     */
    private var positiveText: CharSequence = context.getString(R.string.policy_sdk_agree)
    private var negativeText: CharSequence = context.getString(R.string.policy_sdk_disagree)
    private var cancelable = false
    private var listener: OnPermissionClickListener? = null

    fun setIcon(icon: Drawable?) = apply { this.icon = icon }

    fun setTitle(title: CharSequence?) = apply { this.title = title }

    fun setMessage(message: CharSequence?) = apply { this.message = message }

    fun setButtonText(positive: CharSequence?, negative: CharSequence?) = apply {
        // A null or empty label keeps the current text, so passing "" leaves the agree and
        // disagree defaults in place.
        if (!positive.isNullOrEmpty()) positiveText = positive
        if (!negative.isNullOrEmpty()) negativeText = negative
    }

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setOnPermissionClickListener(listener: OnPermissionClickListener?) = apply { this.listener = listener }

    fun create(): AlertDialog {
        val dialog = AlertDialog(context)
        dialog.setIcon(icon)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setCancelable(cancelable)
        // Neither button ever reports alwaysDeny as true, so only allow separates agreeing from
        // disagreeing.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText) { d, _ -> listener?.onPermissionClick(d, false, true) }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText) { d, _ -> listener?.onPermissionClick(d, false, false) }
        // The message view can be looked up only once the dialog is showing, so links are enabled
        // in the show listener. Without LinkMovementMethod, the spans in the message would be
        // drawn but would not respond to taps.
        dialog.setOnShowListener {
            dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
        }
        return dialog
    }
}
