package com.meizu.common.listscrollcontroller

import androidx.recyclerview.widget.RecyclerView

/** Told when the finger takes and lets go of a fast-scroll thumb. */
interface ScrollDragListener {
  fun onDragStart(recyclerView: RecyclerView)
  fun onDragEnd(recyclerView: RecyclerView)
}
