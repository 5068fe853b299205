package com.norrovex.easysharelib.listener

/** What ConnectionManager tells its owner (ConnectionService) about the link to the PC. */
interface ConnectionListener {
    /** The relay connection opened and the phone's addresses were sent to the PC. */
    fun onConnectInit()

    /** The PC connected to the phone's signalling server. */
    fun onConnected()

    /** The link dropped; [code] -6 when the PC left, -8 for other closes, 0 otherwise. */
    fun onDisConnected(code: Int, showDialog: Boolean)

    /** The connection failed with [code] (see WsSignalClientHelper and ConnectionManager). */
    fun onError(code: Int, message: String?)

    fun onRtcConnected()

    fun onRtcDisconnected()

    /** Five seconds after a disconnect nothing came back: the connection is over. */
    fun onClose()
}
