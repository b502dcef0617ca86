/*
 * Draws the model's cursorStyle drawable in the rectangle from the model's positionMapping; both
 * are looked up on each call rather than stored.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

class TimeSliderMarkIcon extends DrawableRectDrawer {
	
	final TimeSliderMarkRenderer owner;
	
	TimeSliderMarkIcon(TimeSliderMarkRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected Drawable getDrawable() {
		
		return owner.model.cursorStyle.getDrawable();
		
	}
	
	@Override
	protected RectMapper rectMapper() {
		
		return owner.model.positionMapping;
		
	}
	
}
