/*
 * Integer callbacks for the default cursor of a DiscreteSliderView; false from onProgressStart
 * refuses the move.
 */
package jp.selvedex.avsoft.android.btapp.common;

public abstract interface DiscreteSliderListener
{
  public abstract void onProgressChanged(DiscreteSliderView slider, int progress);
  
  public abstract boolean onProgressStart(DiscreteSliderView slider, boolean fromUser);
  
  public abstract void onProgressStop(DiscreteSliderView slider, boolean fromUser);
}
