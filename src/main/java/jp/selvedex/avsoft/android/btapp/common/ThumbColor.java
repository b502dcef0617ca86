package jp.selvedex.avsoft.android.btapp.common;

/**
 * Fallback fill with backgroundColor when there is no background drawable.
 */
class ThumbColor extends ColorRectDrawer {
	
	final ThumbMarkRenderer owner;
	
	ThumbColor(ThumbMarkRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected int getColor() {
		
		return owner.model.backgroundColor;
		
	}
	
	@Override
	protected RectMapper rectMapper() {
		
		return owner.geometry;
		
	}
	
}
