/*
 * Builds the wheel on a RecyclerView. A LinearLayoutManager lays out fixed-height text rows from
 * TextAdapter, which InfinityLoopAdapterWrapper wraps, and a LinearSnapHelper settles the row
 * nearest the center. Top and bottom padding worth half of the other rows lets the first and last
 * items reach the middle, and the measured height is fixed to the row count. The currentItem field
 * links binding, drawing and onScrolled: onScrolled sets it from the middle child and calls the
 * listeners only when it changes.
 */
package com.meizu.common.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The selected item sits in the middle row, between two divider
 * lines, with the optional flag text (a unit such as "Year") drawn beside it. Turning the wheel, by
 * dragging, flinging or tapping an item, selects the item that comes to the middle and tells the
 * listeners; setData and setCurrentItem select an item without telling them. The owner keeps the
 * selection in its own saved state, so the wheel saves none of its own.
 */
public class WheelPicker extends RecyclerView {

    public interface OnSelectedChangeListener {
        /**
         * @param position the index of the selected item in the data
         * @param view     the item's view
         * @param text     the item's text
         */
        void onSelectedChange(int position, View view, String text);
    }

    /**
     * setData refills this same list in place; TextAdapter and draw index it directly.
     */
    private final List<String> items = new ArrayList<>();
    private final List<OnSelectedChangeListener> listeners = new ArrayList<>();
    private final LinearLayoutManager layoutManager;
    private final TextAdapter textAdapter = new TextAdapter();
    /**
     * Replaced by each setData. Wheel positions map to indexes in items through toRealPosition,
     * and getStartOffset gives the position of index 0.
     */
    private InfinityLoopAdapterWrapper wrapper;
    /**
     * One row height for everything: the adapter's rows, the padding, the measured height and the
     * divider lines all use it, so they stay aligned.
     */
    private final int itemHeight;
    private int itemCount = 5;
    /**
     * Index into items of the selected item, 0 while items is empty.
     */
    private int currentItem;
    private boolean drawFlag;
    private String flagText;
    private final Paint flagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * measurePaint uses the same 18sp size as the adapter's rows, so measureText gives the middle
     * item's drawn width, and draw places the flag just past it.
     */
    private final Paint measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelPicker(@NonNull Context context) {
        this(context, null);
    }

    public WheelPicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = (int) dp(40);
        flagPaint.setTextSize(sp(12));
        flagPaint.setColor(Color.GRAY);
        measurePaint.setTextSize(sp(18));
        linePaint.setColor(0x1F000000);
        linePaint.setStrokeWidth(dp(1));
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        // The snap helper aims at the view's center. The padding is symmetric, so that center is
        // the middle row.
        new LinearSnapHelper().attachToRecyclerView(this);
        // Without this, rows in the padding above and below the middle row would be clipped and
        // the wheel would show only one row.
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setSaveEnabled(false);
        applyItemCount();
        // Starting with empty data means wrapper is never null when setCurrentItem or onScrolled
        // use it.
        setData(new ArrayList<String>(), 0, false);
    }

    /**
     * Shows the items with the one at selected in the middle. A looping wheel repeats them without
     * end; an empty one does not loop.
     */
    public void setData(List<String> items, int selected, boolean loop) {
        this.items.clear();
        this.items.addAll(items);
        wrapper = new InfinityLoopAdapterWrapper(textAdapter, loop && !items.isEmpty());
        // A tap scrolls by the row center's distance from the view center. For example, with a
        // 200px view and a tapped row at 120..160, it scrolls 40px down; onScrolled then selects
        // the row and tells the listeners.
        wrapper.setOnItemClickListener((v, position, realPosition) ->
                smoothScrollBy(0, (v.getTop() + v.getBottom()) / 2 - getHeight() / 2));
        setAdapter(wrapper);
        setCurrentItem(selected);
    }

    /** Brings the item at index to the middle row. */
    public void setCurrentItem(int index) {
        // With no items there is nothing to scroll to. draw skips the flag, and onScrolled's size
        // check rejects any index.
        if (items.isEmpty()) {
            currentItem = 0;
            return;
        }
        // Clamps the index, so with 10 items 12 becomes 9 and -3 becomes 0. It is set before
        // scrolling so an onScrolled that follows finds the same index and calls no listener.
        currentItem = Math.max(0, Math.min(index, items.size() - 1));
        // Stops a running fling or smooth scroll so it cannot carry the wheel off the item just
        // chosen.
        stopScroll();
        // Offset 0 puts the row's top at the top padding edge, which is the top of the middle row.
        layoutManager.scrollToPositionWithOffset(wrapper.getStartOffset() + currentItem, 0);
    }

    /** The number of rows the wheel shows; the middle one holds the selected item. */
    public void setItemCount(int count) {
        itemCount = count;
        applyItemCount();
    }

    public void setDrawFlagEnable(boolean enable) {
        drawFlag = enable;
        invalidate();
    }

    public void setFlagText(String text) {
        flagText = text;
        invalidate();
    }

    public void addOnSelectedChangeListener(OnSelectedChangeListener listener) {
        listeners.add(listener);
    }

    private void applyItemCount() {
        // For example, 5 rows of 120px give 240px of padding above and below, so the middle row
        // spans 240..360.
        int pad = (itemCount - 1) * itemHeight / 2;
        setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is ignored: 5 rows of 120px always measure 600px exactly.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(itemCount * itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        View middle = findMiddleChild();
        // Every visible child is dimmed on each scroll, because rows already bound keep the alpha
        // they had when currentItem was different.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(child == middle ? 1f : 0.4f);
        }
        if (middle == null) {
            return;
        }
        // A child without an adapter position, such as one being removed, cannot be mapped to an
        // index.
        int position = getChildAdapterPosition(middle);
        if (position == NO_POSITION) {
            return;
        }
        int real = wrapper.toRealPosition(position);
        // The size check keeps get() in range. The listener list is copied so a listener may add
        // another during the callback without a concurrent modification error.
        if (real != currentItem && real < items.size()) {
            currentItem = real;
            for (OnSelectedChangeListener listener : new ArrayList<>(listeners)) {
                listener.onSelectedChange(real, middle, items.get(real));
            }
        }
    }

    @Nullable
    private View findMiddleChild() {
        // Distance is measured between child and view centers. On a tie the earlier child wins,
        // because the comparison is strict.
        int middle = getHeight() / 2;
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The lines frame the middle row. With a 200px view and 40px rows, they fall at 80 and
        // 120.
        float top = (getHeight() - itemHeight) / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        if (drawFlag && flagText != null && !items.isEmpty()) {
            // With a 600px view and an item 100px wide, the flag starts at 300 + 50 + 4dp.
            float textWidth = measurePaint.measureText(items.get(currentItem));
            float x = getWidth() / 2f + textWidth / 2f + dp(4);
            // Shifting the baseline by half of ascent plus descent centers the flag text
            // vertically on the middle row.
            float y = getHeight() / 2f - (flagPaint.descent() + flagPaint.ascent()) / 2f;
            canvas.drawText(flagText, x, y, flagPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A disabled wheel returns false here and in onTouchEvent, so it neither scrolls nor takes
        // the gesture from its parent.
        return isEnabled() && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return isEnabled() && super.onTouchEvent(e);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private final class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            text.setGravity(Gravity.CENTER);
            text.setSingleLine();
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            return new RecyclerView.ViewHolder(text) {
            };
        }

        /**
         * position is used directly as an index into items, so it must be below items.size().
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
            // Sets the same alpha values onScrolled uses, so a recycled row comes in bright or
            // dimmed to match the current selection.
            holder.itemView.setAlpha(position == currentItem ? 1f : 0.4f);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
