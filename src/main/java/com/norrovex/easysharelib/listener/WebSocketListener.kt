package com.norrovex.easysharelib.listener

/** The relay connection's events, as WsSignalClientHelper reports them. */
interface WebSocketListener {
    fun onOpen()

    fun onClose()

    fun onError(code: Int, error: String?)
}
