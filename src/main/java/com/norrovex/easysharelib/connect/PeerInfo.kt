/*
 * Holds the name and version last reported by the connected peer, parsed from a JSON message body;
 * both values live in this single shared object and change only when a message parses.
 */
package com.norrovex.easysharelib.connect

import logging.Logger
import org.json.JSONException
import org.json.JSONObject

object PeerInfo {

    const val ACTION = "peerInfo"

    const val PEER_NAME_KEY = "peerName"

    const val PEER_VERSION_KEY = "peerVersion"

    var peerName: String = ""

    var peerVersion: String = ""

    fun handleMessage(value: String) {
        try {
            val valueJsonObject = JSONObject(value)
            // Both keys must be present, and getString throws when one is missing; if only the
            // version is missing, peerName is already updated while peerVersion keeps its old
            // value.
            peerName = valueJsonObject.getString(PEER_NAME_KEY)
            peerVersion = valueJsonObject.getString(PEER_VERSION_KEY)
            Logger.d(" handleMessage , peerName: %s , peerVersion: %s", peerName, peerVersion)
        } catch (e: JSONException) {
            Logger.d(" handleMessage , Exception: %s", e.message)
        }
    }

    override fun toString(): String{
        return "peerName is "+peerName+" , peerVersion is "+peerVersion
    }
}
