package com.norrovex.easysharelib.helper

import android.app.Activity
import android.content.Context
import com.meizu.account.FlymeAccount
import singleton.SingletonHolder

/** The phone's signed-in account, whose token, id and information go to a PC in tellMyId. */
class FlymeAccountMonitor private constructor(private val context: Context) {

    private var token: String? = null

    /** Asks the account service for a fresh token. */
    fun updateFlymeToken(activity: Activity?) {
        token = FlymeAccount.refreshToken(context)
    }

    fun getCurrentToken(): String? = token ?: FlymeAccount.token(context)

    fun getAccountId(): String = FlymeAccount.accountId(context)

    fun getAccountInfo(): FlymeAccount.AccountInfo? = FlymeAccount.accountInfo(context)

    companion object : SingletonHolder<FlymeAccountMonitor, Context>({ FlymeAccountMonitor(it!!.applicationContext) })
}
