/*
 * Binds LinkPcIMService to an EditText in a started activity and feeds it text through
 * CastHelper.accept, reading the outcome from the editor. bindEditor creates the service, gets its
 * InputMethod interface and binds the editor's InputConnection to it. send idles the main looper
 * after each call so the service's work is applied before any assertion. One test checks instead
 * the manifest entry through which the package manager lists the service as an input method.
 */
package com.norrovex.easysharelib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.widget.EditText;

import com.norrovex.easysharelib.helper.CastHelper;
import com.norrovex.easysharelib.utils.InputMethodUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LinkPcIMServiceTest {
    private Application app;
    private EditText editor;

    @Before
    public void bindEditor() {
        app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        editor = new EditText(controller.get());
        controller.get().setContentView(editor);
        // Window focus and requestFocus let the editor take input; binding its own InputConnection
        // makes what the service commits land in editor.
        controller.windowFocusChanged(true);
        editor.requestFocus();
        LinkPcIMService ime = Robolectric.buildService(LinkPcIMService.class).create().get();
        InputConnection ic = editor.onCreateInputConnection(new EditorInfo());
        InputMethod im = ime.onCreateInputMethodInterface();
        im.bindInput(new InputBinding(ic, new Binder(), 1000, 1));
    }

    private void send(String text) {
        new CastHelper(app).accept(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manifestDeclaresTheInputMethodUnderItsId() throws Exception {
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA);
        // Exactly one service answers the input-method action, guarded by BIND_INPUT_METHOD. The
        // id InputMethodInfo derives from it must equal LINKPC_IM_ID.
        assertEquals(1, found.size());
        assertEquals("android.permission.BIND_INPUT_METHOD", found.get(0).serviceInfo.permission);
        InputMethodInfo info = new InputMethodInfo(app, found.get(0));
        assertEquals(InputMethodUtils.LINKPC_IM_ID, info.getId());
    }

    @Test
    public void namedKeysArePressedAndOtherTextIsTyped() {
        send("abc");
        send("Backspace");
        send("Space");
        send("Enter");
        // abc is typed, Backspace deletes the c, and Space and Enter add " " and "\n", leaving "ab
        // \n" with the cursor at 4.
        assertEquals("ab \n", editor.getText().toString());
        send("Left");
        // Left moves the cursor back from the end.
        assertTrue(editor.getSelectionStart() < 4);
    }

    @Test
    public void aLowerCaseKeyNameIsTypedAsAWord() {
        // Key names match only as written: "enter" in lower case is typed as text.
        send("enter");
        assertEquals("enter", editor.getText().toString());
    }
}
