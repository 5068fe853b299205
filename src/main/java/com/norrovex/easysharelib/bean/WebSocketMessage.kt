package com.norrovex.easysharelib.bean

/** A message's content from the relay: its action (e.g. "offline", "notSameLAN") and the id it concerns. */
data class WebSocketMessage(
    val action: String? = null,
    val targetId: String? = null
)
