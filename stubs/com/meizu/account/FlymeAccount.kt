// Stands in for the phone maker's account (sign-in) service: no account is signed in, so there is
// no token, the id is empty and there is no account information.
package com.meizu.account

import android.content.Context

object FlymeAccount {

    class AccountInfo(val nickName: String?, val iconBytes: ByteArray?)

    /** Asks the service to refresh the signed-in account's token; with no account there is none. */
    fun refreshToken(context: Context): String? = null

    fun token(context: Context): String? = null

    fun accountId(context: Context): String = ""

    fun accountInfo(context: Context): AccountInfo? = null
}
