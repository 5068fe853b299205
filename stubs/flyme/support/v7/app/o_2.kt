// Stands in for the phone maker's permission dialog: its click callback.
package flyme.support.v7.app

import android.content.DialogInterface

open class o_2 {
    /** The user's answer: [allow] to agree, [alwaysDeny] when refused for good. */
    interface h_2 {
        fun onPermissionClick(dialog: DialogInterface?, alwaysDeny: Boolean, allow: Boolean)
    }
}
