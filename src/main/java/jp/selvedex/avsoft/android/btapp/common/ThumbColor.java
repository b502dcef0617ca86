package jp.selvedex.avsoft.android.btapp.common;

/**
 * Fallback fill with thumbColor when there is no background drawable.
 */
class ThumbColor extends ColorRectDrawer {
	
	final ThumbMarkRenderer owner;
	
	ThumbColor(ThumbMarkRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected int getColor() {
		
		return owner.model.thumbColor;
		
	}
	
	@Override
	protected RectMapper rectMapper() {
		
		return owner.geometry;
		
	}
	
}
