/*
 * Cursor layout for DiscreteSliderView with one layer per integer step of the range.
 */
package jp.selvedex.avsoft.android.btapp.common;

class DiscreteCursorAdapter
  extends DefaultSlider
{
  final DiscreteSliderView owner;
  
  DiscreteCursorAdapter(DiscreteSliderView owner, MultiCursorView view, SliderOptions options)
  {
    super(view, options);
    this.owner = owner;
  }
  
  @Override
  protected int layerCount()
  {
    // Range 2..6 gives 5 layers.
    return this.owner.getMax() - this.owner.getMin() + 1;
  }
}
