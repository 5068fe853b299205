/*
 * Passes RecyclerView scroll-state changes and scroll movements to the controller, which updates
 * the thumb's visibility and position.
 */
package com.meizu.common.listscrollcontroller

import androidx.recyclerview.widget.RecyclerView

internal class ThumbScrollListener : RecyclerView.OnScrollListener() {
    lateinit var controller: RecyclerViewFastScrollController

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        RecyclerViewFastScrollController.dispatchScrollState(controller, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // While the thumb is held, the drag owns the thumb position, so scroll movements are
        // ignored.
        if (RecyclerViewFastScrollController.dispatchIsThumbPressed(controller)) return
        if (dx != 0 || dy != 0) {
            RecyclerViewFastScrollController.dispatchScrolled(controller)
        }
    }
}
