package window

/** A window that tells a listener when it is dismissed. */
interface IWindow {
  fun setOnWindowDismissListener(dismissListener: OnWindowDismissListener?)
}
