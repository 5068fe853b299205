/*
 * Starts the Robolectric application and checks in one test the state it leaves behind: the
 * instance and context holders, the key-value store, the router, the log tree and the usage
 * reporter's key.
 */
package com.norrovex.core.base

import com.alibaba.android.arouter.launcher.ARouter
import com.ixnelia.common.kv.StarryKV
import com.ixnelia.common.utils.RootLogTree
import com.norrovex.cm.base.CommonApplication
import g3.UsageReporter
import kvstore.KVManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber

/** The manifest's Application finds CommonApplication and starts the app's parts. */
@RunWith(RobolectricTestRunner::class)
class BaseApplicationTest {

    @Test
    fun applicationStartsEveryPart() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApplication)
        assertSame(app, BaseApplication.getInstance())
        assertSame(app.baseContext, CommonApplication.mContext)
        assertTrue(KVManager.isInitialized())
        assertNotNull(ARouter.getInstance())
        assertTrue(Timber.forest().any { it is RootLogTree })
        assertEquals("YOUR_APP_KEY", UsageReporter.getInstance().appKey)
        // A put and a get through StarryKV show that the store works, not just that it was
        // initialised: 5 is read back rather than the default 0.
        StarryKV.putInt("params", "n", 5)
        assertEquals(5, StarryKV.getInt("params", "n", 0))
    }
}
