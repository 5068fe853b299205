/*
 * Syncs clipboard text between this device and a PC peer. After start registers the listener and
 * an outgoing command sink, local clip changes are filtered, debounced by 300 ms and sent as
 * clipboard_changed JSON commands. Incoming signal messages are written back to the clipboard
 * under a pcClipboard label, so the listener ignores them. stop unregisters the listener, cancels
 * every pending post and forgets the remembered text, so the first clip after a later start is
 * sent even if it repeats the last one.
 */
package com.norrovex.easysharelib.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import logging.Logger
import com.google.gson.JsonObject
import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.connect.ScanResultManager
import com.ixnelia.webcast.signal.server.SignalMsgContent
import java.util.function.Consumer

class ClipboardHelper(context: Context) : Extension(context) {

    private var clipboardManager: ClipboardManager

    private var handler: Handler = Handler(Looper.getMainLooper())

    private var lastContent: String? = null

    private val clipChangedListener: ClipboardManager.OnPrimaryClipChangedListener

    private val clipRunnable: Runnable

    private var consumer: Consumer<WebSocketCommand>? = null

    init {
        clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        clipChangedListener = ClipboardManager.OnPrimaryClipChangedListener {
            // When there is no clip, toString on the null label yields the text "null", so the
            // label checks below let that case through.
            val clipLabel = clipboardManager.primaryClip?.description?.label.toString()
            val clipText = clipboardManager.primaryClip?.getItemAt(0)?.text?.toString()
            // 远程切换剪切板
            // 1、不能是pcKeyBoard格式，这个是键盘标识；
            // 2、不能是pcClipboard格式，这个是pc端同步标识，防重复；
            // 3、文本为空时，不发送；
            // 4、重复复制相同文本时，不加载；
            if (!clipLabel.contains("pcKeyBoard") && !clipLabel.contains("pcClipboard")) {
                // A null lastContent, as after construction or stop, lets any clip pass once, even
                // an empty one; an empty or null text is still recorded and then dropped by the
                // next check.
                if (null == lastContent || (!TextUtils.isEmpty(clipText) && !TextUtils.equals(clipText, lastContent))) {
                    lastContent = clipText

                    if (TextUtils.isEmpty(clipText)) return@OnPrimaryClipChangedListener

                    // The runnable reads lastContent when it runs, so after the 300 ms delay the
                    // latest text is sent, once: a pending run is replaced.
                    handler.removeCallbacks(clipRunnable)
                    handler.postDelayed(clipRunnable, MSG_CLIP_CHANGED_DELAY)
                }
            }
        }

        clipRunnable = Runnable {
            Logger.i("onClipChanged : $lastContent")
            // lastContent is non-null here because the runnable is only posted after the emptiness
            // check, and stop clears lastContent only after cancelling pending posts.
            consumer?.accept(ClipChangeCommand(lastContent!!))
        }
    }

    fun handleSignalMsgContent(context: Context, signalMsgContent: SignalMsgContent?) {
        // 判断类型
        if (!ScanResultManager.getInstance().isPc) {
            Logger.d("is Not Pc,UnSupported")
            return
        }

        if (signalMsgContent?.value != null) {
            // The pcClipboard label is what makes the local listener skip this change instead of
            // echoing the text back to the PC.
            val clipData = ClipData.newPlainText("pcClipboard", signalMsgContent.value)
            clipboardManager.setPrimaryClip(clipData)
            mContext?.let { ctx ->
                handler.post {
                    Toast.makeText(ctx, R.string.tips_clipboard_sync, Toast.LENGTH_SHORT).show()
                }
            }

        }
    }

    fun sendClipText() {
        handler.postDelayed(
            {
                // Replays the listener against the current clip after 2 s, but only while started;
                // the same filtering applies, so text equal to lastContent is not resent.
                if (consumer != null) clipChangedListener.onPrimaryClipChanged()
            }, 2000
        )
    }

    override fun start(outConsumer: Consumer<WebSocketCommand>) {
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener)
        consumer = outConsumer
    }

    override fun stop() {
        lastContent = null
        clipboardManager.removePrimaryClipChangedListener(clipChangedListener)
        // A null token removes every pending post on this handler: the debounce run, sendClipText
        // replays and queued toasts.
        handler.removeCallbacksAndMessages(null)
        consumer = null
    }

    class ClipChangeCommand(val param: String) : WebSocketCommand {
        override fun buildMessage(): String {
            val message = JsonObject().apply {
                addProperty("action", "clipboard_changed")
                addProperty("value", param)
            }
            return message.toString()
        }
    }

    companion object {
        private const val TAG = "ClipboardHelper"
        private const val MSG_CLIP_CHANGED_DELAY = 300L
    }
}
