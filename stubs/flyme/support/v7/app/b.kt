// Stands in for the phone maker's alert dialog and its builder (b.a): AndroidX's AlertDialog.
// Builder calls: t/u title, k message, r positive button, l negative button, p on-dismiss,
// i highlight a button, w build and show.
package flyme.support.v7.app

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import androidx.appcompat.app.AlertDialog

open class b @JvmOverloads constructor(context: Context, themeResId: Int = 0) : AlertDialog(context, themeResId) {

    open class a(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private val buttons = LinkedHashMap<Int, Pair<CharSequence, DialogInterface.OnClickListener?>>()
        private var onDismiss: DialogInterface.OnDismissListener? = null
        private val highlighted = HashSet<Int>()

        fun t(titleRes: Int) = apply { title = context.getText(titleRes) }

        fun u(title: CharSequence?) = apply { this.title = title }

        fun k(messageRes: Int) = apply { message = context.getText(messageRes) }

        fun r(textRes: Int, listener: DialogInterface.OnClickListener?) = apply {
            buttons[DialogInterface.BUTTON_POSITIVE] = context.getText(textRes) to listener
        }

        fun l(textRes: Int, listener: DialogInterface.OnClickListener?) = apply {
            buttons[DialogInterface.BUTTON_NEGATIVE] = context.getText(textRes) to listener
        }

        fun p(listener: DialogInterface.OnDismissListener?) = apply { onDismiss = listener }

        /** Highlights button [which]; [style] is the maker's colour style, shown here as bold text. */
        fun i(which: Int, style: Int) = apply { highlighted.add(which) }

        fun create(): b = b(context).also { dialog ->
            dialog.setTitle(title)
            dialog.setMessage(message)
            buttons.forEach { (which, button) -> dialog.setButton(which, button.first, button.second) }
            dialog.setOnDismissListener(onDismiss)
        }

        /** Builds the dialog and shows it. */
        fun w(): b = create().also { dialog ->
            dialog.show()
            highlighted.forEach { dialog.getButton(it)?.typeface = Typeface.DEFAULT_BOLD }
        }
    }
}
