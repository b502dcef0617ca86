/*
 * Integer slider that keeps each cursor as a fraction between 0 and 1 and rounds it to a whole
 * value between minValue and maxValue. createThumb adds further cursors beside the default one,
 * each tagged with its own DiscreteThumb. The three cursor hooks notify that thumb and, for the
 * default cursor only, the slider listener. When a drag ends, onCursorFocus snaps the fraction to
 * the nearest step before notifying.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;

public class DiscreteSliderView
  extends MultiCursorView
{
  private DiscreteSliderListener listener;
  private int maxValue;
  private int minValue;
  
  public DiscreteSliderView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // The thumb tags itself onto the default cursor, so getThumb finds it later without a field.
    new DiscreteThumb(this, getDefaultCursorState());
    int min = getIntAttribute(attrs, "min", 0);
    int max = getIntAttribute(attrs, "max", 1);
    int value = getIntAttribute(attrs, "value", 0);
    // Defaults give range 0..1 at value 0; a min not below max throws.
    setRange(min, max, value);
    setLayoutAdapter(createLayout(context, attrs));
  }
  
  private final DiscreteThumb getThumb(DragState state)
  {
    Object tag = state.getTag();
    if (!(tag instanceof DiscreteThumb)) {
      tag = null;
    }
    return (DiscreteThumb)tag;
  }
  
  private final Draggable createLayout(Context context, AttributeSet attrs)
  {
    return createCursorView(createStyle(context, attrs));
  }
  
  private final int toValue(float fraction)
  {
    // Range 0..4 and fraction 0.6 give 2.4, which rounds to 2; fraction 0.625 gives 2.5, which
    // Math.round rounds up to 3.
    return this.minValue + Math.round((this.maxValue - this.minValue) * fraction);
  }
  
  @Override
  public final DefaultSlider createCursorView(SliderOptions options)
  {
    return new DiscreteCursorAdapter(this, this, options);
  }
  
  public final DiscreteThumb createThumb()
  {
    // Each call adds a new cursor to the base view, tagged by its thumb so the hooks can reach it.
    return new DiscreteThumb(this, addCursorState());
  }
  
  public final int getMax()
  {
    return this.maxValue;
  }
  
  public final int getMin()
  {
    return this.minValue;
  }
  
  public final int getProgress()
  {
    return toValue(getDefaultCursorState().getValue());
  }
  
  @Override
  protected final void moveCursor(DragState state, float fraction)
  {
    int value = toValue(fraction);
    DiscreteThumb thumb = getThumb(state);
    if (thumb != null) {
      thumb.notifyValue(value);
    }
    // Only the default cursor reports to the slider listener.
    if ((state == getDefaultCursorState()) && (this.listener != null)) {
      this.listener.onProgressChanged(this, value);
    }
    invalidate();
  }
  
  @Override
  protected final boolean canMoveCursor(DragState state, boolean fromUser)
  {
    boolean result = true;
    // A veto from the slider listener returns false without asking the thumb; otherwise the
    // thumb's answer decides.
    if ((state == getDefaultCursorState()) && (this.listener != null) && (!this.listener.onProgressStart(this, fromUser)))
    {
      result = false;
    }
    else
    {
      DiscreteThumb thumb = getThumb(state);
      if (thumb != null) {
        result = thumb.notifyStart(fromUser);
      }
    }
    return result;
  }
  
  @Override
  protected final void onCursorFocus(DragState state, boolean fromUser)
  {
    // Snap the cursor to the nearest whole step
    state.setValue(toFraction(toValue(state.getValue())));
    DiscreteThumb thumb = getThumb(state);
    if (thumb != null) {
      thumb.notifyStop(fromUser);
    }
    if ((state == getDefaultCursorState()) && (this.listener != null)) {
      this.listener.onProgressStop(this, fromUser);
    }
    invalidate();
  }
  
  protected final float toFraction(int value)
  {
    // Casting before dividing keeps the result fractional: range 0..4 and value 1 give 0.25, not
    // 0.
    return (float)(value - this.minValue) / (this.maxValue - this.minValue);
  }
  
  public final void setOnProgressChangeListener(DiscreteSliderListener listener)
  {
    this.listener = listener;
  }
  
  public final void setProgress(int progress)
  {
    // Clamped to the range: with range 0..10, progress -3 stores fraction 0.
    if (progress < this.minValue) {
      progress = this.minValue;
    } else if (progress > this.maxValue) {
      progress = this.maxValue;
    }
    getDefaultCursorState().setValue(toFraction(progress));
    invalidate();
  }
  
  public final void setRange(int min, int max, int progress)
  {
    // Equal bounds would make toFraction divide by zero, so they are rejected along with reversed
    // ones.
    if (min >= max) {
      throw new RuntimeException("DiscreteSliderView: min=" + min + " max=" + max);
    }
    this.minValue = min;
    this.maxValue = max;
    setProgress(progress);
  }
}
