/*
 * A card that hosts one container view, gives that container a blurred background or a fallback
 * drawable, and reports vertical finger drags to a listener. The constructor reads the corner
 * radius, blur radius and overlay colour from style attributes. setContainer later passes these
 * values to applyBlur. onTouchEvent tracks each gesture from the raw screen Y. Each move reports
 * the step since the last event and the total distance since the finger went down. Lifting or
 * cancelling reports the vertical velocity in pixels per second.
 */
package com.meizu.common.notice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;

import com.android.internal.graphics.drawable.BackgroundBlurDrawable;
import com.meizu.common.R;

import util.BlurHelper;
import util.OutlineHelper;

public class NoticeView extends CardView {
    /**
     * Receives drag steps while the finger moves and the fling velocity when it lifts or the
     * gesture is cancelled.
     */
    public static interface DragListener {
        void onDrag(int delta, int distanceY);
        void onRelease(float velocityY);
    }

    public final Context context;
    public float cornerRadius;
    public int overlayColor;
    public int blurRadius;
    public final int maxFlingVelocity;
    /**
     * Raw Y at ACTION_DOWN, rounded. It is the baseline for the total distance passed to onDrag.
     */
    public int downRawY;
    /**
     * Raw Y of the previous event, so each move can report only its own step.
     */
    public int lastRawY;
    public DragListener dragListener;

    /**
     * Obtained on the first touch event and then reused. It is cleared after each release, so the
     * next gesture starts empty.
     */
    public VelocityTracker velocityTracker;


    public NoticeView(@NonNull Context context) {
        this(context, null);
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.mzNoticeViewStyle);
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleRes goes only to obtainStyledAttributes, because the CardView constructor takes
     * three arguments. The attributes must be read before the outline is applied, since the
     * outline uses cornerRadius.
     */
    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoticeView, defStyleAttr, defStyleRes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // saveAttributeDataForStyleable exists only from Android Q, hence the version guard.
            saveAttributeDataForStyleable(context, R.styleable.NoticeView, attrs, a, defStyleAttr, defStyleRes);
        }
        // These three values are used only when setContainer runs. Changing them later affects
        // only containers set after the change.
        this.overlayColor = a.getColor(R.styleable.NoticeView_colorOverlay, 1728053247);
        this.cornerRadius = a.getDimension(R.styleable.NoticeView_cornerRadius, 0);
        this.blurRadius = a.getDimensionPixelSize(R.styleable.NoticeView_blurRadius, 0);
        a.recycle();

        // Upper bound on the velocity reported to onRelease.
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        initStyle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            OutlineHelper.applyOutline(this, 0.2f, cornerRadius);
        }
    }


    public final void notifyDrag(int delta, int distanceY) {
        if (this.dragListener != null) {
            this.dragListener.onDrag(delta, distanceY);
        }

    }

    public final void notifyRelease(float velocityY) {
        if (this.dragListener != null) {
            this.dragListener.onRelease(velocityY);
        }

    }

    // Uses a blur background when one can be created, otherwise the static notice background.
    public final void applyBlur(final View view, final float cornerRadius, final int blurRadius, final int overlayColor) {
        // Skips views that already have a blur background, so repeated calls do not replace it.
        if (!(view.getBackground() instanceof BackgroundBlurDrawable)) {
            // An attached view gets its background now. A detached view gets it when it is next
            // attached. The listener stays registered, so every later attach runs the same
            // creation again.
            if (view.isAttachedToWindow()) {
                BackgroundBlurDrawable drawable = BlurHelper.createBlurDrawable(view, cornerRadius, blurRadius, overlayColor, 255);
                if (drawable == null) {
                    view.setBackground(AppCompatResources.getDrawable(view.getContext(), R.drawable.notice_background));
                } else {
                    view.setBackground(drawable);
                }
            } else {
                view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    public void onViewAttachedToWindow(@NonNull View attachedView) {
                        BackgroundBlurDrawable blurDrawable = BlurHelper.createBlurDrawable(view, cornerRadius, blurRadius, overlayColor, 255);
                        if (blurDrawable == null) {
                            view.setBackground(AppCompatResources.getDrawable(view.getContext(), R.drawable.notice_background));
                        } else {
                            view.setBackground(blurDrawable);
                        }

                    }

                    public void onViewDetachedFromWindow(@NonNull View attachedView) {
                    }
                });
            }

        }
    }


    public final void initStyle() {
        // A transparent card fill lets the container's own background show through.
        setCardElevation(2.0f);
        setCardBackgroundColor(Color.TRANSPARENT);
    }

    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action drops the pointer-index bits, so the switch sees plain action codes.
        int action = event.getActionMasked();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event is added before the switch, including DOWN, so the tracker has the whole
        // gesture when UP arrives.
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Adding 0.5 before truncating rounds a non-negative raw Y to the nearest pixel,
                // e.g. 120.6 becomes 121.
                downRawY = (int) (event.getRawY() + 0.5f);
                lastRawY = (int) (event.getRawY() + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                int currentRawY = (int) (event.getRawY() + 0.5f);
                // Example: down at 100, then moves to 110 and 125. This gives onDrag(10, 10) and
                // then onDrag(15, 25).
                int delta = currentRawY - lastRawY;
                lastRawY = currentRawY;
                notifyDrag(delta, currentRawY - downRawY);

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Units of 1000 give pixels per second, limited to maxFlingVelocity. Cancel is
                // handled like up, so the listener always hears the end of a gesture.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float yv = velocityTracker.getYVelocity();
                velocityTracker.clear();
                notifyRelease(yv);
                break;
        }
        // The event is consumed when CardView takes it or a drag listener waits for the gesture.
        return super.onTouchEvent(event) || dragListener != null;
    }

    public void setContainer(ViewGroup v) {
        addView(v);
        if (v != null) {
            applyBlur(v, cornerRadius, blurRadius, overlayColor);
        }
    }

    /**
     * Passing null stops the callbacks, and touch events are then consumed only when CardView
     * takes them.
     */
    public void setOnDragListener(DragListener l) {
        this.dragListener = l;
    }
}
