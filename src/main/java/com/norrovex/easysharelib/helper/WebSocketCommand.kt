/*
 * A command that serializes itself into a message string through buildMessage.
 */
package com.norrovex.easysharelib.helper

interface WebSocketCommand {
    fun buildMessage(): String
}
