/*
 * Maps a rectangle through a delegate mapper and then scales the result about an origin inside it.
 * The origin is set by pivotX() and pivotY() as fractions of the rectangle's width and height.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.RectF;

public abstract class ScaleTransform implements RectMapper {
	
	protected abstract RectMapper delegate();

	protected abstract float scaleX();

	protected abstract float scaleY();
	
	protected abstract float pivotX();

	protected abstract float pivotY();

	/**
	 * Moves a by the factor w relative to base. For example, a=0, w=2, base=50 gives -50.
	 */
	private float lerp(float a, float w, float base) {
		return (a - base) * w + base;
	}

	/**
	 * The parameters go only to the delegate. The scale origin comes from the pivotX() and
	 * pivotY() methods.
	 */
	public final void mapRect(float pivotX, float pivotY, RectF out) {
		delegate().mapRect(pivotX, pivotY, out);

		float kx = scaleX();
		float ky = scaleY();
		// Example: left 0, right 100, pivotX() 0.5 and kx 2 give originX 50, left -50 and right
		// 150.
		float originX = out.left + out.width() * pivotX();
		float originY = out.top + out.height() * pivotY();

		out.left = lerp(out.left, kx, originX);
		out.right = lerp(out.right, kx, originX);
		out.top = lerp(out.top, ky, originY);
		out.bottom = lerp(out.bottom, ky, originY);
	}

}
