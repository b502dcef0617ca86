/*
 * Callbacks for the default cursor of a ContinuousSliderView; false from onProgressStart refuses
 * the move before any thumb listener is asked.
 */
package jp.selvedex.avsoft.android.btapp.common;

public abstract interface ContinuousSliderListener
{
  public abstract void onProgressChanged(ContinuousSliderView slider, float progress);
  
  public abstract boolean onProgressStart(ContinuousSliderView slider, boolean fromUser);
  
  public abstract void onProgressStop(ContinuousSliderView slider, boolean fromUser);
}
