/*
 * Draws a vertical scrollbar thumb over a RecyclerView and lets the user drag it to scroll the
 * list. attach registers the controller as item decoration, item touch listener and, through
 * ThumbScrollListener, scroll listener, and can tie teardown to a lifecycle. List scrolling flows
 * through updateScrollState and updateThumbPosition, which map the scroll offset to thumbPosition.
 * Drags take the reverse path: computeScrollProgress turns finger movement into a progress,
 * scrollToProgress moves the thumb, and scrollListToProgress scrolls the list. scrollState decides
 * whether the thumb is drawn or touchable, and a runnable posted on the main handler hides it 1200
 * ms after scrolling or dragging stops.
 */
package com.meizu.common.listscrollcontroller

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.ceil

/**
 * RecyclerView 竖向快速滚动条控制器
 */
class RecyclerViewFastScrollController : RecyclerView.ItemDecoration(), RecyclerView.OnItemTouchListener {
    /**
     * These lateinit fields are set only in attach, so any method that reads them before attach
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var drawableProvider: ThumbDrawableProvider
    /**
     * Each supplier runs once, at its first use, and its value is kept from then on.
     */
    private lateinit var indicatorViewLazy: Lazy<View?>
    private lateinit var startOffsetLazy: Lazy<Int>
    private lateinit var endOffsetLazy: Lazy<Int>
    private lateinit var scrollListener: RecyclerView.OnScrollListener

    /**
     * The y of the thumb's centre in RecyclerView coordinates, not its top; drawing and hit
     * testing subtract half the thumb height.
     */
    private var thumbPosition = 0
    private var currentAlpha = 0
    private var lastAlpha = 0
    /**
     * The size seen at the last draw; onDrawOver compares it with the view's current size to
     * detect a resize.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Zero means the display height has not been read yet.
     */
    private var screenHeight = 0
    private var dragListener: ScrollDragListener? = null

    private var scrollbarEnabled = false
    /**
     * Any value other than SCROLL_STATE_IDLE means the thumb is drawn and touches on it are
     * handled.
     */
    private var scrollState = 0
    private var onPositionChanged: ((Int) -> Unit)? = null
    private var indicatorOffset = 0
    private var minScrollFactor = 0
    private var itemOffset = 0
    private var gridMode = false
    /**
     * -1 means the grid row height has not been measured yet; scrollListToProgress fills it in.
     */
    private var gridRowHeight = 0

    /**
     * The thumb's top y when the drag began; computeScrollProgress adds the finger's travel to it.
     */
    private var thumbStartPosition = 0f
    private var touchStartY = 0f
    private var isDragging = false
    private var touchSlop = 0

    private val handler = Handler(Looper.getMainLooper())
    /**
     * The time of the last handled drag move, used to throttle moves to at most one every 16 ms.
     */
    private var lastUpdateTime = 0L
    private val hideRunnable = Runnable {
        setState(RecyclerView.SCROLL_STATE_IDLE)
    }
    /**
     * True from a down event on the thumb until up or cancel; while it is set, list scroll
     * callbacks leave the thumb where the finger put it.
     */
    private var isThumbPressed: Boolean = false

    /**
     * Puts the controller on [recyclerView]: it draws the thumb over it, takes drags that start on
     * the thumb and follows its scrolling, until [lifecycleOwner] is destroyed. The indicator is
     * drawn beside the thumb while it is dragged. The thumb shows only when the content is at
     * least [minScrollFactor] screen heights tall; [itemOffset] items (rows in a grid) at the end
     * are left out of the drag's range, and [indicatorOffset] is added to a grid row's height.
     */
    fun attach(
        recyclerView: RecyclerView,
        drawableProvider: ThumbDrawableProvider,
        lifecycleOwner: LifecycleOwner? = null,
        indicatorView: () -> View? = { null },
        startOffset: () -> Int = { 0 },
        endOffset: () -> Int = { 0 },
        minScrollFactor: Int = 1,
        itemOffset: Int = 0,
        indicatorOffset: Int = 0,
        dragListener: ScrollDragListener? = null,
        onPositionChanged: ((Int) -> Unit)? = null
    ) {
        this.recyclerView = recyclerView
        this.drawableProvider = drawableProvider
        indicatorViewLazy = lazy(indicatorView)
        startOffsetLazy = lazy(startOffset)
        endOffsetLazy = lazy(endOffset)
        this.minScrollFactor = minScrollFactor
        this.itemOffset = itemOffset
        this.indicatorOffset = indicatorOffset
        this.dragListener = dragListener
        this.onPositionChanged = onPositionChanged
        scrollbarEnabled = true
        // The grid check happens once here, so a later change of layout manager is not followed.
        gridMode = recyclerView.layoutManager is GridLayoutManager
        // Reset so that the row height is measured again for this list.
        gridRowHeight = -1
        touchSlop = ViewConfiguration.get(recyclerView.context).scaledTouchSlop
        scrollListener = ThumbScrollListener().also { it.controller = this }
        recyclerView.addItemDecoration(this)
        recyclerView.addOnItemTouchListener(this)
        recyclerView.addOnScrollListener(scrollListener)
        // Without an owner, the caller must call destroyCallbacks itself.
        lifecycleOwner?.lifecycle?.addObserver(LifecycleDestroyObserver().also { it.controller = this })
    }

    /**
     * 销毁回调
     */
    fun destroyCallbacks() {
        // Drops any pending hide so that it cannot run after the controller is detached.
        handler.removeCallbacksAndMessages(null)
        recyclerView.apply {
            removeItemDecoration(this@RecyclerViewFastScrollController)
            removeOnItemTouchListener(this@RecyclerViewFastScrollController)
            removeOnScrollListener(scrollListener)
        }
    }

    /**
     * 尺寸变化时重置状态，否则绘制滚动条
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // On a resize, or on the first draw when the cached size is still 0, the state is reset
        // and this frame draws no thumb.
        if (viewWidth != recyclerView.width || viewHeight != recyclerView.height) {
            viewWidth = recyclerView.width
            viewHeight = recyclerView.height
            setState(RecyclerView.SCROLL_STATE_IDLE)
            return
        }
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            drawVerticalScrollbar(canvas)
        }
    }

    /**
     * 绘制竖向滚动条
     */
    fun drawVerticalScrollbar(canvas: Canvas) {
        if (scrollbarEnabled && isScrollable()) {
            // In RTL the thumb sits startOffset from the left edge; otherwise it sits startOffset
            // from the right edge. Example: width 1080, thumb width 24, startOffset 8 gives x
            // 1048.
            val offsetX = when (isLayoutRTL()) {
                true -> getStartOffset()
                false -> viewWidth - getThumbWidth() - getStartOffset()
            }
            var top = thumbPosition - getThumbHeight() / 2
            val bottom = viewHeight - getThumbHeight()
            // Clamps the top to [0, viewHeight - thumbHeight]. Example: thumbPosition 30 with
            // thumb height 100 gives top -20, which becomes 0.
            top = minOf(if (top < 0) 0 else top, bottom)
            getThumbDrawable().apply {
                // Bounds start at the origin because the canvas is translated to the thumb's
                // place.
                setBounds(0, 0, getThumbWidth(), getThumbHeight())
            }
            when (isLayoutRTL()) {
                true -> {
                    canvas.translate(offsetX.toFloat(), top.toFloat())
                    getThumbDrawable().draw(canvas)
                    // 绘制指示器
                    if (isDragging) {
                        getIndicatorView()?.apply {
                            // The indicator is measured with unbounded width and a height of at
                            // most the thumb's height, then laid out at the origin.
                            measure(
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(getThumbHeight(), View.MeasureSpec.AT_MOST)
                            )
                            layout(0, 0, measuredWidth, measuredHeight)
                            val save = canvas.save()
                            try {
                                // In RTL the indicator goes to the right of the thumb, endOffset
                                // away, and is centred vertically on the thumb.
                                canvas.translate(
                                    (getThumbWidth() + getEndOffset()).toFloat(),
                                    ((getThumbHeight() - measuredHeight) / 2).toFloat()
                                )
                                draw(canvas)
                            } finally {
                                canvas.restoreToCount(save)
                            }
                        }
                    }

                    // Undoes the thumb translation so that later drawing on this canvas is not
                    // shifted.
                    canvas.translate(-offsetX.toFloat(), -top.toFloat())
                }

                false -> {
                    canvas.translate(offsetX.toFloat(), 0f)
                    canvas.translate(0f, top.toFloat())
                    getThumbDrawable().draw(canvas)
                    // 绘制指示器
                    if (isDragging) {
                        getIndicatorView()?.apply {
                            measure(
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(getThumbHeight(), View.MeasureSpec.AT_MOST)
                            )
                            layout(0, 0, measuredWidth, measuredHeight)
                            val save = canvas.save()
                            try {
                                // Without RTL the indicator goes to the left of the thumb, shifted
                                // by its own width plus endOffset.
                                canvas.translate(
                                    (-measuredWidth - getEndOffset()).toFloat(),
                                    ((getThumbHeight() - measuredHeight) / 2).toFloat()
                                )
                                draw(canvas)
                            } finally {
                                canvas.restoreToCount(save)
                            }
                        }
                    }

                    canvas.translate(-offsetX.toFloat(), -top.toFloat())
                }
            }
        }
    }

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, ev: MotionEvent): Boolean {
        // Only a visible thumb can be grabbed; returning true on a down inside it sends the rest
        // of the gesture to onTouchEvent instead of the list.
        if (scrollbarEnabled && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            if (ev.actionMasked == MotionEvent.ACTION_DOWN && isPointInsideVerticalThumb(ev.x, ev.y)) {
                dragListener?.onDragStart(recyclerView)
                isThumbPressed = true
                touchStartY = ev.y
                thumbStartPosition = thumbPosition - getThumbHeight() / 2f
                isDragging = true
                // Cancels any pending hide so that the thumb stays while it is held.
                handler.removeCallbacks(hideRunnable)
                return true
            }
        }
        return false
    }

    override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
        if (scrollbarEnabled && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    if (isDragging) {
                        showThumb()
                        val currentTime = System.currentTimeMillis()
                        val progress = computeScrollProgress(event)
                        // 两次更新间隔不少于 16ms
                        if (currentTime - lastUpdateTime < 16) return
                        lastUpdateTime = currentTime

                        scrollToProgress(progress)
                        // After the throttle the thumb always follows the finger, but the list
                        // scrolls only once the finger is touchSlop away from the down point.
                        // Example: touchSlop 24 and 10 px of travel moves only the thumb.
                        if (abs(touchStartY - event.y) < touchSlop) return
                        scrollListToProgress(progress)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isDragging) {
                        isThumbPressed = false
                        dragListener?.onDragEnd(recyclerView)
                        thumbStartPosition = 0f
                        touchStartY = 0f
                        isDragging = false
                        handler.removeCallbacks(hideRunnable)
                        // After release the thumb hides 1200 ms later unless scrolling shows it
                        // again first.
                        handler.postDelayed(hideRunnable, 1200)
                    }
                }
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private fun getScreenHeight(): Int {
        if (screenHeight != 0) return screenHeight
        // The display height, not the view height, so isScrollable compares content against the
        // screen.
        screenHeight = recyclerView.context.resources.displayMetrics.heightPixels
        return screenHeight
    }

    private fun computeScrollProgress(event: MotionEvent): Float {
        // Example: height 1000, no padding, thumb 100 gives 900. A drag that starts with the top
        // at 200 and moves 450 gives 650 / 900, about 0.72. If the thumb does not fit, the result
        // is 0.
        val scrollableHeight = getViewHeight() - getTopPadding() - getBottomPadding() - getThumbHeight()
        if (scrollableHeight <= 0) return 0f

        val deltaY = event.y - touchStartY
        // The thumb's current top, measured from the top padding.
        val relativeY = (thumbStartPosition + deltaY - getTopPadding())
        return (relativeY / scrollableHeight).coerceIn(0f, 1f)
    }

    /**
     * Called from ThumbScrollListener. It changes alpha and schedules the hide, but changes
     * scrollState itself only through showThumb.
     */
    private fun updateScrollState(newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                setThumbAlpha(255)
                showThumb()
                handler.removeCallbacks(hideRunnable)
            }

            RecyclerView.SCROLL_STATE_IDLE -> {
                handler.removeCallbacks(hideRunnable)
                // While the thumb is held, it stays opaque and the hide waits for its release.
                if (!isThumbPressed) {
                    handler.postDelayed(hideRunnable, 1200)
                    setThumbAlpha(0)
                }
            }
        }
    }

    private fun scrollToProgress(progress: Float) {
        val progress = progress.coerceIn(0f, 1f)

        // Example: height 1000, no padding, thumb 100 and progress 0.5 give a top of 450 and a
        // thumbPosition of 500.
        val drawableHeight = getViewHeight() - getTopPadding() - getBottomPadding()
        val drawableThumbHeight = getThumbHeight()

        val relativePosition = getTopPadding() + (drawableHeight - drawableThumbHeight) * progress

        thumbPosition = relativePosition.toInt() + drawableThumbHeight / 2
        recyclerView.invalidate()

        onPositionChanged?.let { callback ->
            val centerY = thumbPosition.toFloat()
            // The callback gets the adapter position of the child level with the thumb centre; if
            // no child is found there, no callback is made.
            val view = findChildViewUnderThumb(centerY) ?: return
            val targetIndex = recyclerView.getChildAdapterPosition(view)

            val adapter = recyclerView.adapter ?: return

            // A child with no adapter position (-1) is reported as 0.
            val finalIndex = targetIndex.coerceIn(0, adapter.itemCount - 1)
            callback(finalIndex)
        }
    }

    private fun findChildViewUnderThumb(thumbY: Float): View? {
        // Probes x positions 20, 60 and 100 px right of the left padding and returns the first
        // child hit, so a gap at one probe can still find a child at the next.
        val offsets = intArrayOf(
            20,
            60,
            100
        )
        for (offsetX in offsets) {
            val targetX = recyclerView.paddingLeft + offsetX
            val childView = recyclerView.findChildViewUnder(targetX.toFloat(), thumbY)
            if (childView != null) return childView
        }
        return null
    }

    private fun getViewHeight(): Int = viewHeight
    private fun getIndicatorView(): View? {
        return indicatorViewLazy.value
    }

    /**
     * The provider is asked on every call, and every thumb width and height read goes through this
     * method.
     */
    private fun getThumbDrawable(): Drawable =
        drawableProvider.createDrawable(recyclerView.context)
            .apply { alpha = 255 }

    fun isLayoutRTL(): Boolean = ViewCompat.getLayoutDirection(recyclerView) ==
            ViewCompat.LAYOUT_DIRECTION_RTL

    fun isPointInsideVerticalThumb(x: Float, y: Float): Boolean {
        // 触摸区域向四周扩展的像素
        val padding = 8
        val tapX = if (isLayoutRTL()) {
            getStartOffset()
        } else {
            viewWidth - getThumbWidth() - getStartOffset()
        }
        val thumbX = tapX - padding
        val thumbRight = if (isLayoutRTL()) {
            getStartOffset() + getThumbWidth()
        } else {
            viewWidth - getStartOffset()
        } + padding

        val thumbY = thumbPosition - getThumbHeight() / 2 - padding
        val thumbBottom = thumbPosition + getThumbHeight() / 2 + padding
        return x >= thumbX && x <= thumbRight && y >= thumbY && y <= thumbBottom
    }

    private fun getThumbHeight(): Int = getThumbDrawable().intrinsicHeight
    private fun getStartOffset(): Int = startOffsetLazy.value
    private fun getEndOffset(): Int = endOffsetLazy.value
    private fun getThumbWidth(): Int = getThumbDrawable().intrinsicWidth
    private fun getBottomPadding(): Int = recyclerView.paddingBottom
    private fun getTopPadding(): Int = recyclerView.paddingTop

    private fun scrollListToProgress(scrollProgress: Float) {
        val adapter = recyclerView.adapter ?: return
        val totalItems = adapter.itemCount
        val scrollProgress = scrollProgress.coerceIn(0f, 1f)

        val layoutManager = recyclerView.layoutManager

        if (gridMode && layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount
            // Example: 100 items with 3 spans give 34 rows. With itemOffset 0 and progress 0.51,
            // exactValue is 17.34, so position is 51 and remainder is 0.34.
            val totalRows = ceil(totalItems * 1.0 / spanCount).toInt()
            val effectiveRows = totalRows - itemOffset
            val exactValue = effectiveRows * scrollProgress
            val wholeValue = exactValue.toInt()
            val position = minOf(wholeValue * spanCount, totalItems - 1)
            val remainder = exactValue - wholeValue
            // The height is taken from item 0's view, and only while that view is laid out; until
            // then the offset is 0 and the next move tries again.
            if (gridRowHeight == -1) {
                gridRowHeight = layoutManager.findViewByPosition(0)?.let { view ->
                    view.height + indicatorOffset
                } ?: -1
            }
            // Continuing the example: a row height of 300 gives an offset of -102, so the list
            // stops a third of the way into row 17.
            val offset = if (gridRowHeight != -1) -(remainder * gridRowHeight).toInt() else 0

            layoutManager.scrollToPositionWithOffset(position, offset)
        } else {
            // Example: 200 items, itemOffset 10 and progress 1 give position 190, so the last 10
            // items lie beyond the drag's reach.
            val targetPosition =
                ((totalItems - itemOffset) * scrollProgress).toInt()
            val finalPosition = targetPosition.coerceIn(0, totalItems - 1)

            when (layoutManager) {
                is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(finalPosition, 0)
                else -> recyclerView.scrollToPosition(finalPosition)
            }
        }
    }

    private fun isScrollable(): Boolean {
        // Example: a screen height of 2000 with factor 1 needs a scroll range of at least 2000.
        return recyclerView.computeVerticalScrollRange() >= getScreenHeight() * minScrollFactor
    }

    fun setState(state: Int) {
        // Does nothing while the content is not scrollable, or when the state is unchanged.
        if (isScrollable() && scrollState != state) {
            scrollState = state
            when (state) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    setThumbAlpha(255)
                    handler.removeCallbacks(hideRunnable)
                }

                RecyclerView.SCROLL_STATE_IDLE -> {
                    setThumbAlpha(0)
                    handler.removeCallbacks(hideRunnable)
                }
            }
            recyclerView.invalidate()
        }
    }

    private fun showThumb() = setState(RecyclerView.SCROLL_STATE_DRAGGING)
    private fun updateThumbPosition() {
        // Fills in the size if no draw has happened yet, so the position maths has a height to
        // use.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = recyclerView.width
            viewHeight = recyclerView.height
        }
        updateVisibility()
        // computeThumbPosition gives the thumb's top; adding half the height gives the centre
        // stored in thumbPosition.
        val thumbPos = (computeThumbPosition() + getThumbHeight() / 2).toInt()
        // While the thumb is held, its position is owned by the drag.
        if (!isThumbPressed) {
            thumbPosition = thumbPos
            recyclerView.invalidate()
        }
    }

    private fun computeThumbPosition(): Float {
        val viewExtent = recyclerView.computeVerticalScrollExtent()
        val maxScrollRange = recyclerView.computeVerticalScrollRange()
        val scrollOffset = recyclerView.computeVerticalScrollOffset()

        val drawableHeight = getViewHeight() - getTopPadding() - getBottomPadding()
        val drawableThumbHeight = getThumbHeight()
        val maxThumbTravel = drawableHeight - drawableThumbHeight

        // When the extent equals the range the content fits, and the thumb is placed at 0.
        if (maxScrollRange == viewExtent) return 0f
        // Example: extent 1000, range 3000, offset 1000, travel 900 and no padding give 900 * 1000
        // / 2000 = 450.
        return maxThumbTravel.toFloat() * scrollOffset / (maxScrollRange - viewExtent) +
                getTopPadding()
    }

    private fun setThumbAlpha(alpha: Int) {
        // A repeated alpha is ignored, so it causes no extra invalidate.
        if (lastAlpha == alpha) return
        lastAlpha = alpha
        currentAlpha = alpha
        getThumbDrawable().alpha = currentAlpha
        recyclerView.invalidate()
    }

    private fun updateVisibility() {
        val scrollable = isScrollable()
        when {
            // Shows the thumb when content becomes scrollable, and hides it when content no longer
            // is.
            scrollable && scrollState == RecyclerView.SCROLL_STATE_IDLE -> setState(
                RecyclerView.SCROLL_STATE_DRAGGING
            )

            !scrollable && scrollState != RecyclerView.SCROLL_STATE_IDLE ->
                setState(RecyclerView.SCROLL_STATE_IDLE)
        }
    }

    /**
     * Bridges that let ThumbScrollListener and LifecycleDestroyObserver reach this class's private
     * methods and state.
     */
    companion object {
        internal fun dispatchDestroy(self: RecyclerViewFastScrollController) =
            self.destroyCallbacks()

        internal fun dispatchScrollState(self: RecyclerViewFastScrollController, newState: Int) =
            self.updateScrollState(newState)

        internal fun dispatchScrolled(self: RecyclerViewFastScrollController) =
            self.updateThumbPosition()

        internal fun dispatchIsThumbPressed(self: RecyclerViewFastScrollController) =
            self.isThumbPressed
    }
}
