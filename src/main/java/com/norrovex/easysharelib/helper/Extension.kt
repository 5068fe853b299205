package com.norrovex.easysharelib.helper

import android.content.Context
import java.util.function.Consumer

/**
 * A feature that runs while a PC is connected: ExtensionManager starts it with the consumer that
 * sends its WebSocketCommands to the PC, and stops it when the connection is released.
 */
abstract class Extension(val mContext: Context) {

    abstract fun start(outConsumer: Consumer<WebSocketCommand>)

    abstract fun stop()
}
