/*
 * Builds a rectangle from four subclass values. The center and height set top and bottom
 * symmetrically, and start and end set left and right in increasing order.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.RectF;

public abstract class TrackGeometry implements RectMapper {
    @Override
    public void mapRect(float seed, float value, RectF out) {
        float c = center(seed,value);
        float h = height(seed,value);
        float s = start(seed,value);
        float e = end(seed,value);
        out.top = c-0.5f*h;
        out.bottom = c+0.5f*h;
        // Example: start 0.8 and end 0.2 give left 0.2 and right 0.8, so a reversed track still
        // has positive width.
        out.left = Math.min(s,e);
        out.right = Math.max(s,e);
    }

    protected abstract float center(float seed, float value);
    protected abstract float height(float seed, float value);

    protected abstract float start(float seed, float value);

    protected abstract float end(float seed, float value);
}
