/*
 * Tests RecyclerViewFastScrollController on a 300 by 400 RecyclerView of 100 rows, 50 pixels each,
 * in a linear and a four-column grid layout. screen builds the activity and list, attach adds a
 * counting Thumb, and tests scroll in code or press, move and release on the thumb through
 * dragThumb, settling the main looper between steps. Whether the thumb shows is judged by drawing
 * the list into a bitmap and seeing if the draw count rose. Listener calls are collected into
 * lists for the assertions.
 */
package com.meizu.common.listscrollcontroller

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RecyclerViewFastScrollControllerTest {

  /** A 20 x 40 thumb that counts how often it is drawn. */
  private class Thumb(val draws: IntArray) : ColorDrawable(Color.GRAY) {
    override fun getIntrinsicWidth() = 20
    override fun getIntrinsicHeight() = 40
    override fun draw(canvas: Canvas) {
      draws[0]++
      super.draw(canvas)
    }
  }

  private class Rows : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 100 rows of 50 px give 5000 px of content, of which 4600 can scroll in a 400 px list.
     */
    override fun getItemCount() = 100
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
      object : RecyclerView.ViewHolder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50)
      }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      (holder.itemView as TextView).text = position.toString()
    }
  }

  private val draws = IntArray(1)
  private val positions = mutableListOf<Int>()
  private val drags = mutableListOf<String>()
  private val dragListener = object : ScrollDragListener {
    override fun onDragStart(recyclerView: RecyclerView) { drags += "start" }
    override fun onDragEnd(recyclerView: RecyclerView) { drags += "end" }
  }

  /**
   * Advances the main looper's clock by ms, running the animations and delayed hides due in that
   * time.
   */
  private fun settle(ms: Long = 50) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

  private fun drawn(list: RecyclerView): Boolean {
    val before = draws[0]
    // The bitmap matches the list's size, so the whole list is drawn.
    list.draw(Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)))
    return draws[0] > before
  }

  /** Presses the thumb at y and drags it by dy. */
  private fun dragThumb(list: RecyclerView, y: Float, dy: Float, whileDragging: () -> Unit = {}) {
    val t = SystemClock.uptimeMillis()
    // x 290 lies in the right-hand 20 px of the 300 px list, where the 20 px wide thumb is
    // pressed.
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 290f, y, 0))
    // 20 ms between press and move, matching the event times given.
    settle(20)
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 290f, y + dy, 0))
    // Runs after the move and before the release, while the thumb is still held.
    whileDragging()
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 290f, y + dy, 0))
    settle()
  }

  private fun screen(layoutManager: (ComponentActivity) -> RecyclerView.LayoutManager): Pair<org.robolectric.android.controller.ActivityController<ComponentActivity>, RecyclerView> {
    val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    val activity = controller.get()
    val list = RecyclerView(activity).apply {
      this.layoutManager = layoutManager(activity)
      adapter = Rows()
    }
    // The fixed 300 by 400 size is what the worked numbers in the tests depend on.
    activity.setContentView(list, ViewGroup.LayoutParams(300, 400))
    settle()
    return controller to list
  }

  @Test
  fun listThumbShowsWhileScrollingHidesLaterAndDragsTheList() {
    val (controller, list) = screen { LinearLayoutManager(it) }
    val indicator = TextView(list.context).apply { text = "A" }
    RecyclerViewFastScrollController().attach(
      list, { Thumb(draws) }, controller.get(),
      indicatorView = { indicator },
      dragListener = dragListener,
      onPositionChanged = { positions += it }
    )

    list.smoothScrollBy(0, 500)
    settle(1000)
    // The thumb is drawn once the scroll has run; 1300 ms more with no scrolling must hide it.
    assertTrue(drawn(list))
    settle(1300)
    assertTrue(!drawn(list))

    // The thumb's centre is at 20 + 360 * 510 / 4600 = 59; dragged by 170 its top is at 209 of
    // 360, so the list goes to item 58 and the row under the new centre (229) was item 14.
    list.scrollBy(0, 10)
    dragThumb(list, 60f, 170f) { assertTrue(drawn(list)) }
    // A positive measured width shows the indicator was laid out during the drag.
    assertTrue(indicator.measuredWidth > 0)
    assertEquals(listOf(14), positions)
    assertEquals(listOf("start", "end"), drags)
    assertEquals(58, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

    controller.pause().stop().destroy()
    // Destroying the activity must leave no item decoration on the list.
    assertEquals(0, list.itemDecorationCount)
  }

  @Test
  fun thumbTakenDuringAFlingStaysHeldPastTheHideDelay() {
    val (controller, list) = screen { LinearLayoutManager(it) }
    RecyclerViewFastScrollController().attach(list, { Thumb(draws) }, controller.get(), dragListener = dragListener)

    list.scrollBy(0, 10)
    list.smoothScrollBy(0, 3000)
    // Taking the thumb stops the fling; held longer than the hide delay, it stays drawn and is
    // let go at the finger's release.
    dragThumb(list, 20f, 100f) {
      settle(1300)
      assertTrue(drawn(list))
    }
    assertEquals(listOf("start", "end"), drags)
  }

  @Test
  fun gridThumbDragsByRowsAndPartRows() {
    // Four columns turn 100 items into 25 rows of 50.
    val (controller, list) = screen { GridLayoutManager(it, 4) }
    RecyclerViewFastScrollController().attach(list, { Thumb(draws) }, controller.get())

    // 25 rows of 50: after 10 the thumb's centre is at 24; dragged by 180 its top is at 184 of
    // 360, that is 12.78 rows, so row 12 (item 48) is shown 38 pixels up.
    list.scrollBy(0, 10)
    dragThumb(list, 24f, 180f)
    val layoutManager = list.layoutManager as GridLayoutManager
    assertEquals(48, layoutManager.findFirstVisibleItemPosition())
    assertEquals(-38, layoutManager.findViewByPosition(48)!!.top)
  }
}
