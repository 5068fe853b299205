package com.norrovex.easysharelib.helper

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norrovex.easysharelib.service.LinkPcIMService
import logging.Logger
import java.util.function.Consumer

/**
 * Takes the text that the PC sends over the cast's data channel and hands it to the app's input
 * method, LinkPcIMService, as a keyboard message (local broadcast).
 */
class CastHelper(private val context: Context) : Consumer<String> {

    override fun accept(text: String) {
        Logger.d("CastHelper keyboard message: %s", text)
        val intent = Intent(LinkPcIMService.KEYBOARD_MSG_FILTER)
            .putExtra(LinkPcIMService.KEYBOARD_MSG, text)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
