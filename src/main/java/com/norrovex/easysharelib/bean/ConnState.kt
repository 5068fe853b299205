package com.norrovex.easysharelib.bean

/**
 * The connection as ConnectionService sees it: [rtcConnected] while a PC is connected,
 * [hasPendingException] when a failure came while no screen listened, and the id of the phone's
 * side of the connection.
 */
data class ConnState(
    val rtcConnected: Boolean,
    val hasPendingException: Boolean,
    val connedClientDeviceId: String?
)
