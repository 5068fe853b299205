/*
 * Shows a small draggable overlay TextView that displays the current time in milliseconds,
 * refreshed by a timer. Callers use the single instance from getInstance and must call initManager
 * first: it stores the context and WindowManager and builds the view, its layout params and its
 * touch listener, but does not add the view. showRefreshScreenView then adds the view and starts
 * the timer, and release removes the view and cancels the timer. The touch listener and the snap
 * animator both write the shared mLayoutParams and push each change through updateViewLayout.
 */
package com.ixnelia.webcast.hack;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import logging.Logger;

import com.ixnelia.webcast.util.UILoop;

import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";

    /**
     * Converts dp to pixels by the display density, adding 0.5 before the cast so the result
     * rounds to nearest; with density 2.75, 15 dp gives 41.25 + 0.5 = 41.75, cast to 41.
     */
    public static int dp2px(Context context, float dpValue) {
        if (null != context) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
        // Without a context there is no density, so the dp value is only truncated to an int.
        return (int) dpValue;
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile FloatWindowManager mInstance;

    public static FloatWindowManager getInstance() {
        if (mInstance == null) {
            synchronized (FloatWindowManager.class) {
                if (mInstance == null) {
                    // 二次检查防止重复创建
                    mInstance = new FloatWindowManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * One timer serves the instance's whole life; once release cancels it, any later schedule
     * throws IllegalStateException, which startRefresh catches and logs.
     */
    private final Timer statsTimer = new Timer();
    private ValueAnimator animator;
    private int layoutX;
    private int layoutY;
    private TextView textView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        if (textView != null) {
            textView.setOnTouchListener(new View.OnTouchListener() {

                public int startX;

                public int startY;

                public long startTime;

                private int moveX;

                public boolean isMove;

                public int finalMoveX;

                public boolean downMove = false;

                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = (int) event.getX();
                            startY = (int) event.getY();
                            startTime = System.currentTimeMillis();
                            isMove = false;
                            downMove = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (Math.abs(startX - event.getX()) > 2 || Math.abs(startY - event.getY()) > 2) {
                                // 如果移动了 X 或者 Y 坐标 2 个像素以上
                                downMove = true;
                                // startX and startY are the finger's offset inside the view, so
                                // subtracting them keeps the grab point under the finger; a finger
                                // at raw x 300 that grabbed the view 20 px in puts the window at x
                                // 280.
                                mLayoutParams.x = (int) (event.getRawX() - startX);
                                mLayoutParams.y = (int) (event.getRawY() - startY);
                                updateViewLayout();
                            }
                            return true;
                        case MotionEvent.ACTION_UP:
                            // Drag versus tap is judged only by how long the finger was down, not
                            // by how far it moved.
                            isMove = System.currentTimeMillis() - startTime > 100;
                            if (isMove) {
                                // 按住超过 100 毫秒视为拖动，松手后贴靠到屏幕左右边缘
                                if ((mLayoutParams.x + (textView.getMeasuredWidth() / 2)) >= (mWindowManager
                                        .getDefaultDisplay().getWidth() / 2)) {
                                    // Compares the view's center with the screen's middle; on a
                                    // 1080 px screen, a 200 px view at x 300 has its center at
                                    // 400, left of 540, so it snaps to 0; otherwise it would go to
                                    // 1080 − 200 = 880.
                                    finalMoveX = mWindowManager.getDefaultDisplay().getWidth() - textView.getMeasuredWidth();
                                } else {
                                    finalMoveX = 0;
                                }
                                // The duration is the distance in pixels read as milliseconds, so
                                // sliding from 300 to 0 takes 300 ms.
                                animator = ValueAnimator.ofInt(mLayoutParams.x, finalMoveX)
                                        .setDuration(Math.abs(mLayoutParams.x - finalMoveX));
                                animator.addUpdateListener(animation -> {
                                    if (animation != null) {
                                        moveX = (int) animation.getAnimatedValue();
                                        mLayoutParams.x = (int) animation.getAnimatedValue();
                                        updateViewLayout();
                                    }
                                });
                                animator.start();
                            }
                            break;
                        default:
                            return false;
                    }
                    // ACTION_DOWN returns false because isMove was just reset; a release returns
                    // true only after a press longer than 100 ms.
                    return isMove;
                }
            });
        }
    }

    /**
     * Must run before showRefreshScreenView or release, which use the window manager and view set
     * up here.
     */
    public FloatWindowManager initManager(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        showWindow();
        return this;
    }

    public boolean requestPermission(Context context) {
        return true;
    }

    public void release() {
        mWindowManager.removeView(textView);
        statsTimer.cancel();
    }

    private Context mContext;

    private synchronized void showWindow() {
        textView = new TextView(mContext);
        textView.setText("");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(mContext, 15));
        // 设置窗口特征·
        mLayoutParams = new WindowManager.LayoutParams();
        // 总是出现在应用程序窗口之上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // 设置图片格式，效果为背景透明
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // 设置浮动窗口长宽
        // 设置窗口初始停靠位置
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The view has not been measured yet, so its measured width is 0 and the start x equals
        // the screen width; y starts at half the screen height.
        layoutX = dm.widthPixels - textView.getMeasuredWidth();
        layoutY = dm.heightPixels / 2;

        mLayoutParams.width = 1;
        mLayoutParams.height = 1;
        mLayoutParams.x = layoutX;
        mLayoutParams.y = layoutY;
        setListener(); // 监听悬浮窗控件跟随手指移动
    }

    public void showRefreshScreenView() {
        mWindowManager.addView(textView, mLayoutParams);
        startRefresh();
    }

    // 请求刷新UI屏幕数据
    private void startRefresh() {
        try {
            // The first run happens at once, then every 15 ms on the timer's own thread; each tick
            // hands setText to UILoop instead of touching the view from that thread.
            statsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UILoop.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText("" + System.currentTimeMillis());
                        }
                    });

                }
            }, 0L, 15L);
        } catch (Exception e) {
            Logger.error(e, "Can not schedule statistics timer, Exception:%s", e.getMessage());
        }
    }


    private void updateViewLayout() {
        // Does nothing until initManager has set all three objects; exceptions from the window
        // manager are printed and dropped.
        if (textView != null && mLayoutParams != null && mWindowManager != null) {
            try {
                mWindowManager.updateViewLayout(textView, mLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
