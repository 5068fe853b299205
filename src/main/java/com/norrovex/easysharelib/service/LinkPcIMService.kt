/*
 * An input method service that takes string messages sent by local broadcast and turns them into
 * input for the editor that currently has focus. onCreate registers a receiver for the
 * KEYBOARD_MSG_FILTER action. The receiver reads the KEYBOARD_MSG extra and passes it to
 * handleKeyboardMessage. That method turns a fixed set of key names into a key-down and key-up
 * pair and commits any other string as plain text. onDestroy unregisters the same receiver object,
 * so messages only have an effect while the service exists and an input connection is bound.
 */
package com.norrovex.easysharelib.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.inputmethodservice.InputMethodService
import android.view.KeyEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import logging.Logger

class LinkPcIMService : InputMethodService() {

    /**
     * The lambda calls this instance's handleKeyboardMessage, so the receiver belongs to this
     * service object; the same field is what onDestroy must unregister.
     */
    private val keyBoardMsgReceiver =
        KeyBoardMsgReceiver {
            handleKeyboardMessage(it)
        }

    /**
     * Matching is exact and case-sensitive: "Enter" sends the Enter key, while "enter" reaches the
     * else branch and is typed as the five letters "enter".
     */
    private fun handleKeyboardMessage(msg: String) {
        Logger.d("handleKeyboardMessage: $msg")
        when (msg) {
            ACTION_ENTER -> {
                // Each key is sent as ACTION_DOWN then ACTION_UP, so the pair forms one full
                // press; the safe call skips both when no editor is bound and
                // currentInputConnection is null.
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_ENTER
                    )
                )
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_ENTER
                    )
                )
            }

            ACTION_TAB -> {
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_TAB
                    )
                )
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_TAB
                    )
                )
            }

            ACTION_SPACE -> {
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_SPACE
                    )
                )
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_SPACE
                    )
                )
            }

            // The arrow names map to D-pad key codes, which editors treat as cursor movement
            // rather than typed characters.
            ACTION_UP -> {
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DPAD_UP
                    )
                )
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DPAD_UP
                    )
                )
            }

            ACTION_DOWN -> {
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DPAD_DOWN
                    )
                )
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DPAD_DOWN
                    )
                )
            }

            ACTION_LEFT -> {
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DPAD_LEFT
                    )
                )
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DPAD_LEFT
                    )
                )
            }

            ACTION_RIGHT -> {
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DPAD_RIGHT
                    )
                )
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DPAD_RIGHT
                    )
                )
            }

            // "Backspace" maps to KEYCODE_DEL, Android's delete-before-cursor key.
            ACTION_BACKSPACE -> {
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL
                    )
                )
                currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL
                    )
                )
            }

            else -> {
                // Any string that is not one of the key names is inserted as text; a
                // newCursorPosition of 1 leaves the cursor just after the inserted text.
                currentInputConnection?.commitText(msg, 1)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.d("onCreate")

        // The receiver is registered with the app-local broadcast manager, so only intents with
        // this action sent through LocalBroadcastManager in this process reach it.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(keyBoardMsgReceiver, IntentFilter(KEYBOARD_MSG_FILTER))
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("onDestroy")

        LocalBroadcastManager.getInstance(this).unregisterReceiver(keyBoardMsgReceiver)

    }

    /**
     * Intents that are null, or that lack a string under KEYBOARD_MSG, are ignored; only non-null
     * strings reach the callback.
     */
    class KeyBoardMsgReceiver(private val onMessageReceived: (String) -> Unit) :
        BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.getStringExtra(KEYBOARD_MSG)?.let {
                Logger.d("onReceive: $it")
                onMessageReceived.invoke(it)
            }
        }
    }

    companion object {
        /**
         * These two constants are public so that senders can build an Intent with this action and
         * put the message under KEYBOARD_MSG.
         */
        const val KEYBOARD_MSG_FILTER = "keyboard_msg_filter"
        const val KEYBOARD_MSG = "keyboard_msg"
        /**
         * The key names are private; a sender must use these exact strings to get a key press
         * instead of text.
         */
        private const val ACTION_ENTER = "Enter"
        private const val ACTION_SPACE = "Space"

        private const val ACTION_TAB = "Tab"

        private const val ACTION_UP = "Up"
        private const val ACTION_LEFT = "Left"
        private const val ACTION_RIGHT = "Right"
        private const val ACTION_DOWN = "Down"
        private const val ACTION_BACKSPACE = "Backspace"
    }

}
