/*
 * Checks that InputMethodUtils, reached from Java through its Kotlin Companion, edits the secure
 * input-method settings. Enabling adds the app's IME to the enabled list once, switching makes it
 * the default, and falling back returns the default to the one set before the switch. Each test
 * initialises MMKV before its first call.
 */
package com.norrovex.easysharelib.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.Settings;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputMethodUtilsTest {
    /**
     * Another keyboard's id in package/class form, set up as the enabled and default IME before
     * the app's one.
     */
    private static final String OTHER = "com.example.keyboard/.Ime";

    @Test
    public void connectEnablesAndSwitchesToTheAppsImeAndReleaseRestoresThePreviousOne() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_INPUT_METHODS, OTHER + ";123");
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, OTHER);

        // Called twice, the app's id is still appended only once, after a colon, and the existing
        // list including ;123 is kept as it was.
        InputMethodUtils.Companion.enabledInputMethodToSelf(resolver);
        InputMethodUtils.Companion.enabledInputMethodToSelf(resolver);
        assertEquals(OTHER + ";123:" + InputMethodUtils.LINKPC_IM_ID,
                Settings.Secure.getString(resolver, Settings.Secure.ENABLED_INPUT_METHODS));

        InputMethodUtils.Companion.switchInputMethod(app);
        assertEquals(InputMethodUtils.LINKPC_IM_ID,
                Settings.Secure.getString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD));

        InputMethodUtils.Companion.fallbackIme(app);
        assertEquals(OTHER, Settings.Secure.getString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD));
    }

    @Test
    public void withoutADefaultImeConnectSwitchesAndReleaseKeepsTheAppsIme() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // With no default set before the switch, falling back leaves the app's IME as the default.
        InputMethodUtils.Companion.switchInputMethod(app);
        InputMethodUtils.Companion.fallbackIme(app);
        assertEquals(InputMethodUtils.LINKPC_IM_ID,
                Settings.Secure.getString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
    }
}
