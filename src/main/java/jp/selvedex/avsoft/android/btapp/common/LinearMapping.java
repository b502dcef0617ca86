/*
 * Interpolates linearly between start and end points, with t of 0 at the start and 1 at the end.
 * Example: startX 0.2, endX 0.8 and t 0.5 give x 0.5.
 */
package jp.selvedex.avsoft.android.btapp.common;

public abstract class LinearMapping implements Mapping {

	public final float interpolateX(float t) {
		float x0 = startX();
		return x0 + t * (endX() - x0);
	}
	protected abstract float endX();
	protected abstract float startX();

	public final float interpolateY(float t) {
		float y0 = startY();
		return y0 + t * (endY() - y0);
	}
	protected abstract float endY();
	protected abstract float startY();
}
