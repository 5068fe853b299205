// Stands in for the phone maker's alert dialog and its builder: AndroidX's AlertDialog, with the
// maker's call that highlights a button.
package flyme.support.v7.app

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface

open class AlertDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    androidx.appcompat.app.AlertDialog(context, themeResId) {

    open class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private val buttons = LinkedHashMap<Int, Pair<CharSequence, DialogInterface.OnClickListener?>>()
        private var onDismiss: DialogInterface.OnDismissListener? = null
        private val highlighted = HashSet<Int>()

        fun setTitle(titleRes: Int) = apply { title = context.getText(titleRes) }

        fun setTitle(title: CharSequence?) = apply { this.title = title }

        fun setMessage(messageRes: Int) = apply { message = context.getText(messageRes) }

        fun setPositiveButton(textRes: Int, listener: DialogInterface.OnClickListener?) = apply {
            buttons[DialogInterface.BUTTON_POSITIVE] = context.getText(textRes) to listener
        }

        fun setNegativeButton(textRes: Int, listener: DialogInterface.OnClickListener?) = apply {
            buttons[DialogInterface.BUTTON_NEGATIVE] = context.getText(textRes) to listener
        }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) = apply { onDismiss = listener }

        /** Highlights button [which]; [style] is the maker's colour style, shown here as bold text. */
        fun highlightButton(which: Int, style: Int) = apply { highlighted.add(which) }

        fun create(): AlertDialog = AlertDialog(context).also { dialog ->
            dialog.setTitle(title)
            dialog.setMessage(message)
            buttons.forEach { (which, button) -> dialog.setButton(which, button.first, button.second) }
            dialog.setOnDismissListener(onDismiss)
        }

        /** Builds the dialog and shows it. */
        fun show(): AlertDialog = create().also { dialog ->
            dialog.show()
            highlighted.forEach { dialog.getButton(it)?.typeface = Typeface.DEFAULT_BOLD }
        }
    }
}
