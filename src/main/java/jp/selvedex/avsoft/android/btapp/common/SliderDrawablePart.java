/*
 * Draws the owning layout's current background drawable into the rectangle from the part's
 * transform. SliderPart uses it only when that drawable exists.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

class SliderDrawablePart extends DrawableRectDrawer {
	
	final SliderPart part;
	
	SliderDrawablePart(SliderPart part) {
		this.part = part;
	}

	@Override
	protected RectMapper rectMapper() {
		return part.transform;
	}

	@Override
	protected Drawable getDrawable() {
		return part.owner.backgroundStyle.getDrawable();
	}
	
}
