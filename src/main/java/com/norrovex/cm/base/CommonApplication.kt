/*
 * Implements IApplication and is registered through AutoService. attachBaseContext stores this
 * object and the context in the companion, and the lambda from initByFrontDesk later reads that
 * context, so attachBaseContext must run first. initSdk only calls KVManager.prepare(). Full KV
 * setup, including the log handler and change listener, runs together with ARouter init inside
 * that lambda, and each step returns a status string.
 */
package com.norrovex.cm.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.IApplication
import com.alibaba.android.arouter.launcher.ARouter
import com.google.auto.service.AutoService
import com.norrovex.core.base.BaseApplication
import com.ixnelia.core.kvlib.KVLogLevel
import kvstore.KVInitConfig
import kvstore.KVManager

@AutoService(IApplication::class)
class CommonApplication : IApplication {

  companion object {
    @SuppressLint("StaticFieldLeak")
    lateinit var instance: CommonApplication
    /**
     * Reading this before attachBaseContext has run throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
  }


  override fun onCreate(application: Application) {

  }

  override fun initSdk(application: Application) {
    KVManager.prepare()
  }

  override fun initByBackstage() {
  }

  override fun initByFrontDesk(): MutableList<() -> String> {
    val initFunList = ArrayList<() -> String>()
    // Runs ARouter init and then KV init. The lambda returns only the KV status string and drops
    // the ARouter one.
    initFunList.add { initARouter(); initUkv(mContext) }
    return initFunList
  }

  override fun onTerminate() {
  }

  override fun onLowMemory() {
  }

  override fun attachBaseContext(context: Context) {
    instance = this
    mContext = context
  }

  private fun initARouter(): String {
    // ARouter initialisation with the application instance
    ARouter.init(BaseApplication.getInstance())
    return "ARouter -->> init complete"
  }

  private fun initUkv(context: Context): String {
    // KVManager.init comes before the log level and the registrations, so they apply to an
    // initialised manager.
    KVManager.init(KVInitConfig(context))
    // enable log
    KVManager.setLogLevel(KVLogLevel.INFO)
    KVManager.registerHandler(KvLogAdapter())
    KVManager.registerContentChangeListener(KvChangeListener())
    return "UKV -->> init complete"
  }
}
