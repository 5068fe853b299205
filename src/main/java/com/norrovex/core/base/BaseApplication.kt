/*
 * Starts up the app process by loading IApplication implementations, passing each lifecycle call
 * on to them, and then initializing logging, key-value storage and data reporting. Because each
 * phase is a separate forEach, every part finishes one phase before any part starts the next.
 */
package com.norrovex.core.base

import android.app.Application
import android.content.Context
import app.IApplication
import com.ixnelia.common.datareport.StarryDataReport
import com.ixnelia.common.kv.StarryKV
import com.ixnelia.common.utils.RootLogTree
import logging.Logger
import timber.log.Timber
import java.util.ServiceLoader

/**
 * The manifest's Application. It finds every [IApplication] through ServiceLoader and calls them
 * in order: attachBaseContext, onCreate, initSdk, then the initByFrontDesk tasks; onTerminate and
 * onLowMemory are passed on.
 */
open class BaseApplication : Application() {

    /**
     * Loaded lazily on first use, which is in attachBaseContext, so the parts are found once and
     * kept in ServiceLoader's order.
     */
    private val parts: List<IApplication> by lazy {
        ServiceLoader.load(IApplication::class.java, BaseApplication::class.java.classLoader).toList()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
        parts.forEach { it.attachBaseContext(base) }
    }

    override fun onCreate() {
        super.onCreate()
        // Plants a RootLogTree only when none is planted yet, for example by a part's
        // attachBaseContext, so log lines are not written twice.
        if (Timber.forest().none { it is RootLogTree }) {
            Timber.plant(RootLogTree())
        }
        parts.forEach { it.onCreate(this) }
        parts.forEach { it.initSdk(this) }
        // Each front-desk task runs on the main thread, and the value it returns is logged.
        parts.forEach { part -> part.initByFrontDesk().forEach { task -> Logger.i(task()) } }
        StarryKV.init(this)
        StarryDataReport.init(this)
        // initByBackstage runs the parts one after another on a single new thread, so it may still
        // be running while activities start.
        Thread({ parts.forEach { it.initByBackstage() } }, "initByBackstage").start()
    }

    override fun onTerminate() {
        parts.forEach { it.onTerminate() }
        super.onTerminate()
    }

    override fun onLowMemory() {
        parts.forEach { it.onLowMemory() }
        super.onLowMemory()
    }

    companion object {
        /**
         * Set in attachBaseContext; getInstance throws if it is called before then.
         */
        private lateinit var instance: BaseApplication

        @JvmStatic
        fun getInstance(): BaseApplication = instance
    }
}
