/*
 * Immutable snapshot of connection setup progress; every flag starts false.
 */
package com.norrovex.easysharelib.connect

data class SetupState(
    val setupStarted: Boolean = false,
    val httpServerReady: Boolean = false,
    val wsServerReady: Boolean = false,
    val setupFailed: Boolean = false
)
