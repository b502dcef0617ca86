/*
 * Fills a slider part's rectangle, placed by the part's transform, with the owning layout's
 * background color.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SliderColorPart extends ColorRectDrawer {
	
	final SliderPart part;
	
	SliderColorPart(SliderPart part) {
		this.part = part;
	}

	@Override
	protected RectMapper rectMapper() {
		return part.transform;
	}
	
	@Override
	protected int getColor() {
		return part.owner.backgroundColor;
	}
	
}
