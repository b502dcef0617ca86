/*
 * Per-cursor callbacks of a ContinuousSliderView; onThumbStart is not reached once the slider
 * listener has refused the move, and its own false refuses it.
 */
package jp.selvedex.avsoft.android.btapp.common;

public abstract interface ContinuousThumbListener
{
  public abstract void onThumbChanged(ContinuousSliderView slider, ContinuousThumb thumb, float value);
  
  public abstract boolean onThumbStart(ContinuousSliderView slider, ContinuousThumb thumb, boolean fromUser);
  
  public abstract void onThumbStop(ContinuousSliderView slider, ContinuousThumb thumb, boolean fromUser);
}
