/*
 * Per-cursor integer callbacks of a DiscreteSliderView; onThumbStart is not reached once the
 * slider listener has refused the move, and its own false refuses it.
 */
package jp.selvedex.avsoft.android.btapp.common;

public abstract interface DiscreteThumbListener
{
  public abstract void onThumbChanged(DiscreteSliderView slider, DiscreteThumb thumb, int value);
  
  public abstract boolean onThumbStart(DiscreteSliderView slider, DiscreteThumb thumb, boolean fromUser);
  
  public abstract void onThumbStop(DiscreteSliderView slider, DiscreteThumb thumb, boolean fromUser);
}
