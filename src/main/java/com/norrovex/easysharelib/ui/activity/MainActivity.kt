/*
 * The entry screen: it reads a remote id and a source from the launching URI, sets up navigation,
 * and coordinates exiting with binding. Each intent, from both onCreate and onNewIntent, goes
 * through initData. initData stores a ScanResult in ScanResultManager, publishes it to
 * MainViewModel when remoteId is present, and reports whether entry came from a scan or from
 * settings. Exiting needs two events, which can come in either order: a RESULT_OK from the policy
 * screen, which sets isExit, and a call to finishBind, which sets isFinishBind. Whichever comes
 * second runs exitRunnable, which signals disconnect and finishes.
 */
package com.norrovex.easysharelib.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentController
import androidx.navigation.NavController
import androidx.navigation.findNavController
import logging.Logger
import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.bean.ScanResult
import com.norrovex.easysharelib.connect.ScanResultManager
import com.norrovex.easysharelib.databinding.EasyshareActivityMainBinding
import com.norrovex.easysharelib.helper.ConnDataHandler
import com.norrovex.easysharelib.utils.UpgradeUtils
import com.norrovex.easysharelib.viewmodel.MainViewModel
import com.ixnelia.common.baseview.BaseActivity
import com.ixnelia.common.kv.StarryKV
import app.update.UpdateActivityHelper

class MainActivity : BaseActivity() {

    private lateinit var navController: NavController

    /**
     * The lazy initializer is unsynchronized; it is first used by setContentView in onCreate on
     * the main thread.
     */
    private val mBinding by lazy(LazyThreadSafetyMode.NONE) { EasyshareActivityMainBinding.inflate(layoutInflater) }
    private val mViewModel by viewModels<MainViewModel>()

    /**
     * True for a fresh launch or a new intent, false when onCreate finds the "save_obj_tag" marker
     * from a saved state.
     */
    var isFromJump = true

    private var isFinishBind = false

    var isExit = false
        private set

    /**
     * The disconnect flag is set on the view model before finish(), so the disconnect request goes
     * out before the activity closes.
     */
    private var exitRunnable: (Runnable?) = Runnable {
        mViewModel.disConnect.value = true

        finish()
    }

    private val policyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only RESULT_OK marks an exit; any other result, such as RESULT_CANCELED, leaves the
            // state unchanged.
            if (it?.resultCode == Activity.RESULT_OK) {
                isExit = true
                if (isFinishBind)
                    exitRunnable?.run()
            }
        }

    private fun initData(intent: Intent?) {
        // 编写处理跳转后续的逻辑部分
        val data: Uri? = intent?.data
        // For example, a URI with ?remoteId=abc&source=x gives ScanResult("abc", "x"); a missing
        // intent, data or parameter gives null.
        val remoteId: String? = data?.getQueryParameter("remoteId")
        val source = data?.getQueryParameter("source")
        Logger.i("initData data : $data , remoteId: $remoteId , pcSource: $source")
        val result = ScanResult(remoteId, source)
        // currentResult is replaced on every call, even when remoteId is empty, so an earlier scan
        // result is overwritten.
        ScanResultManager.getInstance().currentResult = result

        // 如果有值的话，就直接通知
        if (!TextUtils.isEmpty(remoteId)) {
            mViewModel.scanResult.value = result
        }

        val isEmpty = TextUtils.isEmpty(remoteId)
        // An empty or missing remoteId counts as entry from settings and a present one as entry
        // from a system scan; the same test chooses both the connection tag and the report tag.
        val methodTag = if (isEmpty) ConnDataHandler.CODE_CONN_SOURCE_SETTINGS else ConnDataHandler.CODE_CONN_SOURCE_SYSTEM_SCAN
        ConnDataHandler.readyConn(methodTag)
        //通知数据上报打点
        val sourceTag = if (isEmpty) ConnDataHandler.CODE_ENTER_MAIN_SETTINGS else ConnDataHandler.CODE_ENTER_MAIN_SCAN
        mViewModel.reportEnterMain.value = sourceTag
    }

    private fun initNavController() {
        try {
            // Reflection reads FragmentActivity's mFragments, invokes
            // FragmentController.dispatchActivityCreated on it, then sets mCreated to true before
            // findNavController runs; any exception is only logged and onCreate carries on.
            val mFragmentsField = FragmentActivity::class.java.getDeclaredField("mFragments")
            mFragmentsField.isAccessible = true
            val mCreatedField = FragmentActivity::class.java.getDeclaredField("mCreated")
            mCreatedField.isAccessible = true
            val dispatchActivityCreatedMethod =
                FragmentController::class.java.getDeclaredMethod("dispatchActivityCreated")
            dispatchActivityCreatedMethod.isAccessible = true
            val mFragments = mFragmentsField[this]
            dispatchActivityCreatedMethod.invoke(mFragments)
            mCreatedField[this] = true
        } catch (e: Exception) {
            Logger.e("MainActivity", e.toString())
        }
    }

    /**
     * If the policy screen has already returned OK, the exit runs here; otherwise the policy
     * callback runs it later when it sees isFinishBind.
     */
    fun finishBind() {
        isFinishBind = true
        if (isExit)
            exitRunnable?.run()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        initNavController()
        // The view holding main_container must be set as content first, which is why
        // setContentView and initNavController come before this lookup.
        navController = findNavController(R.id.main_container)
        navController.setGraph(R.navigation.easyshare_nav_main_graph)
        // 已销毁，Activity被系统杀死重建
        isFromJump = savedInstanceState?.getString("save_obj_tag") == null
        initData(intent)

        val hasCameraPerms =
            StarryKV.getBoolean("permission", "camera_group", false)
        if (hasCameraPerms) {
            // 检查更新
            UpgradeUtils.startCheck(this)
        }

        setOptionsMenu(R.menu.menu_main)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent always counts as a jump, whatever happened before, and then its URI is
        // processed again.
        isFromJump = true
        initData(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_policy -> {
                policyLauncher.launch(Intent(this, PolicyActivity::class.java))
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the presence of this value matters; onCreate checks whether it is null.
        outState.putString("save_obj_tag", "save_obj_tag")
    }

    override fun onStart() {
        // checkUpdate here is paired with stopUpdate in onStop, so update checking runs only while
        // the activity is started.
        UpdateActivityHelper.checkUpdate(this)
        super.onStart()
    }

    override fun onStop() {
        UpdateActivityHelper.stopUpdate(this)
        super.onStop()
    }

    companion object {
        private const val TAG = "MainActivity"
    }

}
