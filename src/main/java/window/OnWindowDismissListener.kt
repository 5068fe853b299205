package window

/** Told once a window has been dismissed. */
fun interface OnWindowDismissListener {
  fun onDismiss()
}
