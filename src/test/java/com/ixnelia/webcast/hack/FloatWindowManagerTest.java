/*
 * Checks FloatWindowManager's refresh overlay through Robolectric's shadow window manager. Showing
 * it adds a 1 by 1 application overlay window whose text changes as the main looper runs. Dragging
 * moves the window with the finger, and after release it settles at x 0. release removes the
 * window again.
 */
package com.ixnelia.webcast.hack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    private static void touch(TextView view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void theOnePixelOverlayKeepsChangingSnapsToAnEdgeAndIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        FloatWindowManager manager = FloatWindowManager.getInstance().initManager(app);
        manager.showRefreshScreenView();

        // The overlay is the only window added, read back from the shadow window manager.
        TextView overlay = (TextView) windows.getViews().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(1, params.width);
        assertEquals(1, params.height);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        shadowOf(Looper.getMainLooper()).idle();
        String before = overlay.getText().toString();
        Thread.sleep(50);
        // The text is read once after an idle, then again after 50 ms of real time and another
        // idle, and the two must differ.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, overlay.getText().toString());

        touch(overlay, MotionEvent.ACTION_DOWN, 0, 0);
        touch(overlay, MotionEvent.ACTION_MOVE, 100, 300);
        // A move to 100, 300 after a press at 0, 0 is copied straight into the layout params.
        assertEquals(100, params.x);
        assertEquals(300, params.y);
        Thread.sleep(120);
        touch(overlay, MotionEvent.ACTION_UP, 100, 300);
        // A second of looper time lets the snap after release run to its end, at x 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, params.x);

        manager.release();
        // release must take the overlay window back off the window manager.
        assertTrue(windows.getViews().isEmpty());
    }
}
