/*
 * Gives a slider part's sized rectangle layout a fixed size. The value passed as rangeCenter is
 * returned by getHeight().
 */
package jp.selvedex.avsoft.android.btapp.common;

class SliderRangeTransform extends SizedRectLayout {
	
	final SliderPart part;
	
	SliderRangeTransform(SliderPart part, float rangeWidth, float rangeCenter) {
		this.part = part;
		width = rangeWidth;
		height = rangeCenter;
	}
	
	private final float width;
	
	@Override
	protected final float getWidth() {
		return width;
	}
	
	private final float height;
	
	@Override
	protected final float getHeight() {
		return height;
	}
	
}
