package com.norrovex.easysharelib.listener

import com.norrovex.easysharelib.bean.ConnState

/** What ConnectionService tells the screen. */
interface ConnectionServiceListener {
    /** The connection is over; the screen lets the service go. */
    fun closeConn()

    fun onConnectionDis(showDialog: Boolean, code: Int)

    fun onConnectionFail(code: Int, message: String?)

    /** Sent once on registering: the service's state at that moment. */
    fun onConnectionInit(connState: ConnState)

    fun onConnectionStart()

    fun onConnectionSuccess()
}
