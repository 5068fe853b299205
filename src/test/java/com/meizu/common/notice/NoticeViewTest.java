/*
 * Drives a NoticeView in a Robolectric activity and checks its look and its drag reports. The
 * first test builds the card from attributes, gives it a container, lays it out and feeds touches
 * straight to the view. The second builds a card without attributes and sends touches through the
 * activity window, ending with a cancel. In both, a DragListener records each onDrag call and the
 * release, and the checks compare those records with the touch path.
 */
package com.meizu.common.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Outline;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.internal.graphics.drawable.BackgroundBlurDrawable;
import com.meizu.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeViewTest {

    @Test
    public void cardBlursItsContainerAndReportsDragsAndRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attributes give a 12 px corner radius, a half-transparent red overlay and a 20 px
        // blur radius; the checks below read back the first two.
        NoticeView notice = new NoticeView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cornerRadius, "12px")
                .addAttribute(R.attr.colorOverlay, "#80FF0000")
                .addAttribute(R.attr.blurRadius, "20px")
                .build());
        FrameLayout container = new FrameLayout(activity);
        notice.setContainer(container);
        List<String> drags = new ArrayList<>();
        // A one-element array, because the anonymous listener can capture only an effectively
        // final local but still has to store the velocity.
        float[] release = new float[1];
        notice.setOnDragListener(new NoticeView.DragListener() {
            @Override
            public void onDrag(int delta, int distanceY) {
                drags.add(delta + "/" + distanceY);
            }

            @Override
            public void onRelease(float velocityY) {
                release[0] = velocityY;
            }
        });
        activity.setContentView(notice, new FrameLayout.LayoutParams(300, 200));
        // Runs the queued main-looper tasks, so the checks below see the card after its 300 by 200
        // layout.
        ShadowLooper.idleMainLooper();

        // The string #80FF0000 parses to 0x80FF0000, alpha 0x80 over pure red, and the field holds
        // it unchanged.
        assertEquals(0x80FF0000, notice.overlayColor);
        assertTrue(container.getBackground() instanceof BackgroundBlurDrawable);
        Outline outline = new Outline();
        // The outline provider gives a rounded outline with the 12 px corner radius, and clipping
        // to it rounds the card's content.
        notice.getOutlineProvider().getOutline(notice, outline);
        assertEquals(12f, outline.getRadius(), 0f);
        assertTrue(notice.getClipToOutline());

        // The finger goes down at y 100 and moves down twice. The first move is 30.6 px and is
        // reported as 31 for both the step and the total. The second move reaches 60 in total, so
        // its step is 60 minus 31, which is 29. The steps add up to the total, and the downward
        // motion gives a positive release velocity.
        long t = SystemClock.uptimeMillis();
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 130.6f, 0));
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 160, 0));
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 160, 0));
        assertEquals(Arrays.asList("31/31", "29/60"), drags);
        assertTrue(release[0] > 0);
    }

    @Test
    public void dragOnAPlainCardReachesTheListenerAndACancelEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeView notice = new NoticeView(activity);
        List<String> events = new ArrayList<>();
        notice.setOnDragListener(new NoticeView.DragListener() {
            @Override
            public void onDrag(int delta, int distanceY) {
                events.add("drag " + distanceY);
            }

            @Override
            public void onRelease(float velocityY) {
                events.add("release");
            }
        });
        activity.setContentView(notice, new FrameLayout.LayoutParams(300, 200));
        ShadowLooper.idleMainLooper();

        // Through the window, as the system hands them out.
        long t = SystemClock.uptimeMillis();
        // A 30 px move from y 100 to 130 gives one drag of 30, and ACTION_CANCEL ends the gesture
        // with a release, just as an up would.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 130, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, 10, 130, 0));
        assertEquals(Arrays.asList("drag 30", "release"), events);
    }
}
