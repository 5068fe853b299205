/*
 * Holds one process-wide registry of eight extensions built on the application context, and starts
 * or stops them together. getInstance creates the singleton lazily with double-checked locking.
 * The init block registers each extension keyed by its runtime class. The forwarding methods look
 * an extension up by that class and call into it, doing nothing when it is absent. start hands the
 * same outgoing command consumer to every extension, and a flag guarded by the instance lock stops
 * start or stop from acting twice in a row.
 */
package com.norrovex.easysharelib.helper

import android.content.Context
import android.service.notification.StatusBarNotification
import logging.Logger
import com.ixnelia.webcast.signal.server.SignalMsgContent
import java.util.function.Consumer
import kotlin.reflect.KClass

class ExtensionManager private constructor(val mContext: Context){
    private val extensionMap = HashMap<KClass<out Extension>, Extension>()

    private var isStart = false

    companion object {
        // volatile参数的作用 禁止进行指令重排序
        // 指令重排序:
        // 指计算机，为了使处理器内部的运算单元能充分被利用，处理器可能会对输入代码进行乱序执行(out-orderexecution)优化，处理器会在计算之后将乱序执行的结果进行重组，保证该结果与顺序执行的结果是一致的，
        // 但并不保证程序中各个语句计算的先后顺序与输入代码中的顺序一致
        @Volatile
        private var instance: ExtensionManager?= null

        /**
         * The lock here is the companion object, separate from the instance lock used by start and
         * stop. Only the first caller's context is used; contexts passed in later calls are
         * ignored.
         */
        fun getInstance(context: Context): ExtensionManager{
            // 第一次检查
            // 为null表示没有创建过，就创建
            // 不为null表示已经创建过，直接返回上一次创建的对象
            return instance ?: kotlin.run {
                // synchronized 保证只有一个线程进入
                synchronized(this){
                    // 第二次检查
                    // 防止漏网之鱼，多个线程同时走到第一次检查，获得锁的线程发现还是null，防止二次创建新的对象
                    // 判断instance是否为null，如果为null，说明还没有创建ExtensionManager对象，则为其赋值
                    // 个人理解作用：保证只有一个线程能进入这个instance是否为null的判断，
                    // 这样就能判断正确，不会多线程中同时判断instance为null造成产生多个ExtensionManager对象
                    val ins = instance ?: kotlin.run {
                        // 为了避免内存泄漏
                        // 获取应用的上下文对象, 防止持有某个Activity对象
                        val appContext = context.applicationContext
                        // 创建个对象，并让instance赋值
                        ExtensionManager(appContext)
                    }
                    // 将instance赋值，并把赋值的instance的值返回
                    instance = ins
                    ins
                }
            }
        }
    }

    /**
     * Registration order does not fix start order, because start iterates the values of a HashMap,
     * whose order is unspecified.
     */
    init {
        registerExtension(ClipboardHelper(mContext))
        registerExtension(FileObserverMonitor(mContext))
        registerExtension(DeviceNameMonitor(mContext))
        registerExtension(NotificationHelper(mContext))
        registerExtension(NavigationModeWatcher(mContext))
        registerExtension(NavigationBarWatcher(mContext))
        registerExtension(PhoneStateMonitor(mContext))
        registerExtension(GestureInputMonitor(mContext))
    }

    /**
     * Matches only the exact registered class and returns null when nothing is registered under
     * it.
     */
    private fun <T : Extension> getExtension(clazz: KClass<T>): T? {
        return extensionMap[clazz] as? T
    }

    private fun registerExtension(extension: Extension) {
        // Registering a second extension of the same class would replace the first.
        extensionMap[extension::class] = extension
    }


    fun handleNotification(signalMsgContent: SignalMsgContent?) {
        val notificationHelper = getExtension(NotificationHelper::class)
        notificationHelper?.apply { handleNotification(mContext, signalMsgContent) }
    }

    fun handleSignalMsgContent(clazz: KClass<out Extension>, signalMsgContent: SignalMsgContent?) {
        val extension = getExtension(clazz)
        // The found extension is cast to ClipboardHelper, so callers are expected to pass
        // ClipboardHelper::class.
        extension?.apply {
            (this as ClipboardHelper).handleSignalMsgContent(mContext, signalMsgContent)
        }
    }

    fun notifiChange(sbn: StatusBarNotification?, contentType: String) {
        val notificationHelper = getExtension(NotificationHelper::class)
        notificationHelper?.apply { notifiChange(sbn, contentType) }
    }

    fun sendClipText() {
        val clipboardHelper  = getExtension(ClipboardHelper::class)
        clipboardHelper?.sendClipText()
    }

    fun start(outConsumer: Consumer<WebSocketCommand>) {
        Logger.d("start isStart:$isStart")
        synchronized(this) {
            // If already started, this returns at once and the new consumer is never passed on;
            // extensions keep the first consumer until stop.
            if (!isStart) {
                isStart = true
            } else {
                Logger.d("this is already started")
                return
            }
            extensionMap.values.forEach {
                it.start(outConsumer)
            }
        }
    }


    fun stop() {
        Logger.d("stop isStart:$isStart")
        synchronized(this) {
            // Acts only after a start, and clearing the flag lets a later start run again.
            if (isStart) {
                extensionMap.values.forEach {
                    it.stop()
                }
                isStart = false
            }
        }

    }
}
