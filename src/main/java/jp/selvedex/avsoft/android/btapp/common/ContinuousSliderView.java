/*
 * Float slider that keeps each cursor as a fraction between 0 and 1 and maps it linearly onto
 * minValue..maxValue. The three cursor hooks pass start, value and stop to the ContinuousThumb
 * tagged on the cursor. For the default cursor they also pass them to the slider listener.
 * setRange validates the bounds before setProgress, because both conversions divide by or scale
 * with max minus min.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;

public class ContinuousSliderView
  extends MultiCursorView
{
  private ContinuousSliderListener listener;
  private float maxValue;
  private float minValue;
  
  public ContinuousSliderView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // The thumb tags itself onto the default cursor, so it is found later through getThumb without
    // a field.
    new ContinuousThumb(this, getDefaultCursorState());
    float min = getFloatAttribute(attrs, "min", 0.0F);
    float max = getFloatAttribute(attrs, "max", 1.0F);
    float value = getFloatAttribute(attrs, "value", 0.0F);
    // Defaults give range 0..1 with the cursor at 0; a min not below max throws.
    setRange(min, max, value);
    setLayoutAdapter(createLayout(context, attrs));
  }
  
  private final ContinuousThumb getThumb(DragState state)
  {
    // A cursor without a ContinuousThumb tag yields null, and the hooks then skip thumb
    // notification.
    Object tag = state.getTag();
    if (!(tag instanceof ContinuousThumb)) {
      tag = null;
    }
    return (ContinuousThumb)tag;
  }
  
  private final Draggable createLayout(Context context, AttributeSet attrs)
  {
    return createCursorView(createStyle(context, attrs));
  }
  
  private final float toFraction(float value)
  {
    // Range 10..20 and value 15 give 0.5.
    return (value - this.minValue) / (this.maxValue - this.minValue);
  }
  
  private final float toValue(float fraction)
  {
    // Inverse of toFraction with no rounding: range 10..20 and fraction 0.25 give 12.5.
    return this.minValue + (this.maxValue - this.minValue) * fraction;
  }
  
  @Override
  public final DefaultSlider createCursorView(SliderOptions options)
  {
    return new ContinuousCursorAdapter(this, this, options);
  }
  
  public final float getMax()
  {
    return this.maxValue;
  }
  
  public final float getMin()
  {
    return this.minValue;
  }
  
  public final float getProgress()
  {
    return toValue(getDefaultCursorState().getValue());
  }
  
  @Override
  protected final void moveCursor(DragState state, float fraction)
  {
    float value = toValue(fraction);
    ContinuousThumb thumb = getThumb(state);
    if (thumb != null) {
      thumb.notifyValue(value);
    }
    // Only the default cursor reports to the slider listener; other cursors reach only their
    // thumb.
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
      ContinuousThumb thumb = getThumb(state);
      if (thumb != null) {
        result = thumb.notifyStart(fromUser);
      }
    }
    return result;
  }
  
  @Override
  protected final void onCursorFocus(DragState state, boolean fromUser)
  {
    ContinuousThumb thumb = getThumb(state);
    if (thumb != null) {
      thumb.notifyStop(fromUser);
    }
    if ((state == getDefaultCursorState()) && (this.listener != null)) {
      this.listener.onProgressStop(this, fromUser);
    }
    invalidate();
  }
  
  public final void setOnProgressChangeListener(ContinuousSliderListener listener)
  {
    this.listener = listener;
  }
  
  public final void setProgress(float progress)
  {
    // Out-of-range input is clamped: with range 0..1, progress 1.5 stores fraction 1.
    if (progress < this.minValue) {
      progress = this.minValue;
    } else if (progress > this.maxValue) {
      progress = this.maxValue;
    }
    getDefaultCursorState().setValue(toFraction(progress));
    invalidate();
  }
  
  public final void setRange(float min, float max, float progress)
  {
    // Equal bounds would make toFraction divide by zero, so they are rejected along with reversed
    // ones.
    if (min >= max) {
      throw new RuntimeException("ContinuousSliderView: min=" + min + " max=" + max);
    }
    this.minValue = min;
    this.maxValue = max;
    setProgress(progress);
  }
}
