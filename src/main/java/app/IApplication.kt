package app

import android.app.Application
import android.content.Context

/**
 * A part of the app that takes part in the Application's start. BaseApplication finds every
 * implementation through java.util.ServiceLoader (META-INF/services/app.IApplication) and calls
 * them in this order: attachBaseContext, onCreate, initSdk, the initByFrontDesk tasks on the main
 * thread, then initByBackstage off it.
 */
interface IApplication {
    fun attachBaseContext(context: Context)

    fun onCreate(application: Application)

    fun initSdk(application: Application)

    /** Tasks run on the main thread during start; each returns a line for the log. */
    fun initByFrontDesk(): MutableList<() -> String>

    fun initByBackstage()

    fun onTerminate()

    fun onLowMemory()
}
