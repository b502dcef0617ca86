/*
 * Mark renderer for an ABSliderAdapter that takes its points from the owner's cursorState and
 * draws them with one shared ThemeBackgroundProvider.
 */
package jp.selvedex.avsoft.android.btapp.common;

class ItemAdapter
  extends MarkRenderer
{
  final Painter renderer = new ThemeBackgroundProvider(this);
  final ABSliderAdapter owner;
  
  ItemAdapter(ABSliderAdapter owner)
  {
    this.owner = owner;
  }
  
  @Override
  protected Painter getMarkPainter(int column, int row)
  {
    // Column and row are ignored, so every mark uses the same painter.
    return this.renderer;
  }
  
  @Override
  protected Series getPointSet()
  {
    return this.owner.cursorState;
  }
}
