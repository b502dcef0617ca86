package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

/**
 * Used only while backgroundStyle has a drawable; placed by the owner's ThumbGeometry.
 */
class ThumbBackgroundIcon extends DrawableRectDrawer {
	
	final ThumbMarkRenderer owner;
	
	ThumbBackgroundIcon(ThumbMarkRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected Drawable getDrawable() {
		
		return owner.model.backgroundStyle.getDrawable();
		
	}
	
	@Override
	protected RectMapper rectMapper() {
		
		return owner.geometry;
		
	}
	
}
