/*
 * Checks that StarryKV keeps values on disk across release and a new init on the same Application,
 * keeps groups apart even under one key, and returns the caller's default for a key it lacks.
 */
package com.ixnelia.common.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarryKVTest {

    @Test
    public void valuesSurviveANewInitOnTheSameFiles() {
        Application app = RuntimeEnvironment.getApplication();
        StarryKV.INSTANCE.init(app);
        StarryKV.INSTANCE.putInt("params", "port", 4321);
        // The same key in another group is a separate entry, so both values must come back.
        StarryKV.INSTANCE.putBoolean("flags", "port", true);
        assertEquals(7, StarryKV.INSTANCE.getInt("flags", "missing", 7));
        StarryKV.INSTANCE.release();

        // The second init reads the files the first left, not memory.
        StarryKV.INSTANCE.init(app);
        assertEquals(4321, StarryKV.INSTANCE.getInt("params", "port", 0));
        assertTrue(StarryKV.INSTANCE.getBoolean("flags", "port", false));
        assertFalse(StarryKV.INSTANCE.getBoolean("params", "other", false));
    }
}
