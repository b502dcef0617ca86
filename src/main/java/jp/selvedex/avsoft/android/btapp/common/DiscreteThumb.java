/*
 * Per-cursor handle of a DiscreteSliderView with its own listener. The slider calls the notify
 * methods, and setValue moves this cursor directly by converting an integer into the slider's
 * fraction.
 */
package jp.selvedex.avsoft.android.btapp.common;

public final class DiscreteThumb
{
  private DiscreteThumbListener listener;
  final DiscreteSliderView slider;
  private final DragState cursor;
  
  DiscreteThumb(DiscreteSliderView slider, DragState cursor)
  {
    this.slider = slider;
    this.cursor = cursor;
    cursor.setTag(this);
  }
  
  boolean notifyStart(boolean fromUser)
  {
    boolean result = true;
    if (this.listener != null) {
      // Without a listener the move is allowed.
      result = this.listener.onThumbStart(this.slider, this, fromUser);
    }
    return result;
  }
  
  void notifyStop(boolean fromUser)
  {
    if (this.listener != null) {
      this.listener.onThumbStop(this.slider, this, fromUser);
    }
  }
  
  void notifyValue(int value)
  {
    if (this.listener != null) {
      this.listener.onThumbChanged(this.slider, this, value);
    }
  }
  
  public final void setListener(DiscreteThumbListener listener)
  {
    this.listener = listener;
  }
  
  public final void setValue(int value)
  {
    // Converts through the slider's current range, so range 0..4 and value 1 store 0.25; unlike
    // setProgress it reaches any cursor, not only the default one.
    this.cursor.setValue(this.slider.toFraction(value));
  }
}
