/*
 * Per-cursor notifier for a ContinuousSliderView; the slider calls the notify methods, and with no
 * listener a start is allowed and the other calls do nothing.
 */
package jp.selvedex.avsoft.android.btapp.common;

public final class ContinuousThumb
{
  private ContinuousThumbListener listener;
  final ContinuousSliderView slider;
  private final DragState cursor;
  
  ContinuousThumb(ContinuousSliderView slider, DragState cursor)
  {
    this.slider = slider;
    this.cursor = cursor;
    // Tagging the cursor lets the slider find this thumb from a DragState alone.
    cursor.setTag(this);
  }
  
  boolean notifyStart(boolean fromUser)
  {
    boolean result = true;
    if (this.listener != null) {
      result = this.listener.onThumbStart(this.slider, this, fromUser);
    }
    return result;
  }
  
  final void notifyStop(boolean fromUser)
  {
    if (this.listener != null) {
      this.listener.onThumbStop(this.slider, this, fromUser);
    }
  }
  
  void notifyValue(float value)
  {
    if (this.listener != null) {
      this.listener.onThumbChanged(this.slider, this, value);
    }
  }
}
