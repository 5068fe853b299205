/*
 * Watches the MediaStore images, video, audio and files collections and reports which kind of
 * content changed. Each ContentObserver runs on the main-looper FileHandler. Instead of reporting
 * at once, it queues a delayed message for its category unless one is already pending, so a burst
 * of changes collapses into one report. When the message arrives, handleChanged sends a cached
 * FileChangeCommand for that category to the consumer set in start. stop unregisters the
 * observers, drops pending messages, and clears the consumer and the cache.
 */
package com.norrovex.easysharelib.helper

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import logging.Logger
import com.google.gson.JsonObject
import com.ixnelia.common.utils.FileTypeUtils
import java.lang.ref.WeakReference
import java.util.function.Consumer

class FileObserverMonitor(private val context: Context) : Extension(context) {


    /**
     * Null before start and after stop; handleChanged then sends nothing.
     */
    private var consumer: Consumer<WebSocketCommand>? = null

    private val handler = FileHandler(this)

    /**
     * Keeps one command per type string and reuses it for every later change of that type until
     * stop clears the cache.
     */
    private val changeObjCache = hashMapOf<String, WebSocketCommand>()

    class FileHandler(monitor: FileObserverMonitor) :
        Handler(Looper.getMainLooper()) {
        // Held weakly so queued messages do not keep the monitor alive; once the monitor is
        // collected, messages are dropped.
        private val weakReference = WeakReference(monitor)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            weakReference.get()?.let {
                // Unknown what values fall through and do nothing.
                when (msg.what) {
                    MSG_IMAGES_CHANGED -> {
                        it.handleChanged(FileChangeCommand.IMAGES)
                    }
                    MSG_AUDIO_CHANGED -> {
                        it.handleChanged(FileChangeCommand.AUDIO)
                    }
                    MSG_FILE_CHANGED -> {
                        it.handleChanged(FileChangeCommand.FILE)
                    }
                    MSG_VIDEO_CHANGED -> {
                        it.handleChanged(FileChangeCommand.VIDEO)
                    }
                    MSG_DOCUMENT_CHANGED -> {
                        it.handleChanged(FileChangeCommand.DOCUMENT)
                    }
                }
            }
        }
    }

    private val imageObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            Logger.log(TAG, "images onChanged uri : $uri")
            // Debounce example: changes at 0, 300 and 900 ms queue one message that fires at 1000
            // ms. A change at 1200 ms then queues the next message, which fires at 2200 ms.
            if (!handler.hasMessages(MSG_IMAGES_CHANGED)) {
                val message = handler.obtainMessage(MSG_IMAGES_CHANGED)
                handler.sendMessageDelayed(message, MSG_SEND_DELAY)
            }
        }
    }

    private val videoObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            Logger.log(TAG, "video onChanged uri : $uri")
            // 防止1s之内多次触发上报
            if (!handler.hasMessages(MSG_VIDEO_CHANGED)) {
                val message = handler.obtainMessage(MSG_VIDEO_CHANGED)
                handler.sendMessageDelayed(message, MSG_SEND_DELAY)
            }
        }
    }
    private val audioObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            Logger.log(TAG, "audio onChanged uri : $uri")
            if (!handler.hasMessages(MSG_AUDIO_CHANGED)) {
                val message = handler.obtainMessage(MSG_AUDIO_CHANGED)
                handler.sendMessageDelayed(message, MSG_SEND_DELAY)
            }
        }
    }

    private val fileObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            // A null uri, or a type the resolver cannot give, counts as a plain file change.
            val mimeType = if (uri != null) {
                context.contentResolver?.getType(uri)
            } else {
                null
            }
            Logger.log(TAG, "file onChanged uri : $uri-$mimeType")
            // Documents have their own category and debounce queue, so a document change and a
            // plain file change in the same second each produce one report.
            if (mimeType != null && FileTypeUtils.isDocument(mimeType)) {
                if (!handler.hasMessages(MSG_DOCUMENT_CHANGED)) {
                    val message = handler.obtainMessage(MSG_DOCUMENT_CHANGED)
                    // 此处加入监听文档的消息
                    handler.sendMessageDelayed(message, MSG_SEND_DELAY)
                }
            } else {
                if (!handler.hasMessages(MSG_FILE_CHANGED)) {
                    val message = handler.obtainMessage(MSG_FILE_CHANGED)
                    handler.sendMessageDelayed(message, MSG_SEND_DELAY)
                }
            }

        }
    }


    private fun handleChanged(type: String) {
        Logger.i("file Changed type:%s", type)
        // getOrPut builds the command on the first use of a type and returns the cached command
        // after that.
        val command = changeObjCache.getOrPut(type) { FileChangeCommand(type) }
        consumer?.accept(command)
    }


    override fun start(outConsumer: Consumer<WebSocketCommand>) {
        Logger.i("start")
        val resolver = context.contentResolver
        resolver?.apply {
            // notifyForDescendants is true, so changes to individual items under each collection
            // URI also reach the observer.
            registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                imageObserver
            )
            registerContentObserver(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                true,
                videoObserver
            )
            registerContentObserver(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                true,
                audioObserver
            )
            registerContentObserver(
                MediaStore.Files.getContentUri("external"),
                true,
                fileObserver
            )
        }
        consumer = outConsumer
    }

    override fun stop() {
        Logger.i("stop")
        val resolver = context.contentResolver
        resolver?.apply {
            unregisterContentObserver(imageObserver)
            unregisterContentObserver(videoObserver)
            unregisterContentObserver(audioObserver)
            unregisterContentObserver(fileObserver)
        }
        // Removes every pending debounced message, so no report is sent after stop, even for
        // changes seen just before it.
        handler.removeCallbacksAndMessages(null)
        consumer = null
        changeObjCache.clear()
    }

    companion object {
        private const val MSG_IMAGES_CHANGED = 5 // not 0, the what of every Runnable posted to the handler
        private const val MSG_AUDIO_CHANGED = 1
        private const val MSG_VIDEO_CHANGED = 2
        private const val MSG_FILE_CHANGED = 3
        private const val MSG_DOCUMENT_CHANGED = 4
        /**
         * Debounce window in milliseconds, applied separately to each category.
         */
        private const val MSG_SEND_DELAY = 1000L
        private const val TAG = "FileObserverMonitor"
    }

    class FileChangeCommand(val param: String) : WebSocketCommand {
        companion object {
            const val IMAGES = "images"
            const val VIDEO = "video"
            const val AUDIO = "audio"
            const val FILE = "file"
            const val DOCUMENT = "document"
        }


        /**
         * For example, param "images" gives {"action":"images_changed"}.
         */
        override fun buildMessage(): String {
            val jsonObject = JsonObject()
            jsonObject.addProperty("action", "${param}_changed")
            return jsonObject.toString()
        }
    }


}
