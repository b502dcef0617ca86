package jp.selvedex.avsoft.android.btapp.common;

/**
 * Gives the owner's slider a horizontal segment: both ends sit at height backgroundCenterY, and x is kept at
 * least one layout width from each edge.
 */
class SliderBoundsProvider
  extends SegmentProjector
{
  final ABSliderAdapter owner;
  
  SliderBoundsProvider(ABSliderAdapter owner)
  {
    this.owner = owner;
  }
  
  @Override
  protected float aspect()
  {
    return ABSlider.aspectRatio(this.owner.slider.getWidth(), this.owner.slider.getHeight());
  }
  
  @Override
  protected float endX()
  {
    float extent = this.owner.sizedRectLayout.getWidth();
    return Math.min(1.0F - (0.5F - (this.owner.cursorOffsetX - 0.5F)) * extent, 1.0F - extent);
  }
  
  @Override
  protected float endY()
  {
    return startY();
  }
  
  @Override
  protected float startX()
  {
    float extent = this.owner.sizedRectLayout.getWidth();
    // Never below extent. For example, extent 0.2 with offset 0 gives max(0.1, 0.2) = 0.2.
    return Math.max((0.5F + (this.owner.cursorOffsetX - 0.5F)) * extent, extent);
  }
  
  @Override
  protected float startY()
  {
    return this.owner.backgroundCenterY;
  }
}
