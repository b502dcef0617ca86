/*
 * Gives the drawer the host owner's cursor-style drawable and scaleBounds mapper, fetched afresh
 * on each call.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

class ThemeBackgroundProvider extends DrawableRectDrawer {
	
	final ItemAdapter host;

    ThemeBackgroundProvider(ItemAdapter host) {
        super();
        this.host = host;
    }

    @Override
    protected Drawable getDrawable() {
        return host.owner.cursorStyle.getDrawable();
    }


    @Override
    protected RectMapper rectMapper() {
        return host.owner.scaleBounds;
    }
}
