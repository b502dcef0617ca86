/*
 * A RectMapper that ignores the given point and sets all four edges of the output rectangle to
 * zero.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.RectF;

class ZeroBoundsLayout implements RectMapper {

    @Override
    public final void mapRect(float f, float f1, RectF rectf) {
        rectf.left = 0;
        rectf.top = 0;
        rectf.right = 0;
        rectf.bottom = 0;
    }
}
