/*
 * Cursor layout for ContinuousSliderView whose layer count follows the owner's current range.
 */
package jp.selvedex.avsoft.android.btapp.common;

class ContinuousCursorAdapter
  extends DefaultSlider
{
  final ContinuousSliderView owner;
  
  ContinuousCursorAdapter(ContinuousSliderView owner, MultiCursorView view, SliderOptions options)
  {
    super(view, options);
    this.owner = owner;
  }
  
  @Override
  protected int layerCount()
  {
    // Range 0..3.4 rounds to 3, giving 4 layers.
    return Math.round(this.owner.getMax() - this.owner.getMin()) + 1;
  }
}
