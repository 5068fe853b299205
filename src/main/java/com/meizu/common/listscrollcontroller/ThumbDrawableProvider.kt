package com.meizu.common.listscrollcontroller

import android.content.Context
import android.graphics.drawable.Drawable

/** Gives the fast-scroll thumb's drawable; its intrinsic size is the thumb's size. */
fun interface ThumbDrawableProvider {
  fun createDrawable(context: Context): Drawable
}
