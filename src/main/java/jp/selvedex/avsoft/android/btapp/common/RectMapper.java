/*
 * Computes a rectangle for the point (k0, k1) and writes it into the caller's RectF.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.RectF;

public interface RectMapper {
	void mapRect(float k0, float k1, RectF out);
}
