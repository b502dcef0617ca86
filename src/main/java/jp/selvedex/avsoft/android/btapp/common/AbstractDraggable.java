/*
 * Computes a draggable cursor's value from three parts supplied by subclasses. A Mapping links
 * screen positions to a line parameter t, an Easing links t to the value, and a RectMapper turns a
 * point on the line into a hit rectangle. Values are found by projecting and then easing, and
 * positions by inverting the easing and then interpolating.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.RectF;

public abstract class AbstractDraggable implements Draggable {
	/**
	 * Scratch rectangle that hitTest refills on each call instead of allocating a new one.
	 */
	private final RectF bounds = new RectF();
	
	public final float valueAt(float touchX, float touchY) {
		return easing().apply(mapping().project(touchX, touchY));
	}
	
	public final boolean hitTest(float testX, float testY, float value) {
		float t = easing().applyInverse(value);
		Mapping mapping = mapping();
		float x = mapping.interpolateX(t);
		float y = mapping.interpolateY(t);
		rectMapper().mapRect(x, y, bounds);
		return bounds.contains(testX, testY);
	}
	
	/**
	 * Offsets the start value's point on the line by the drag delta and projects that point, so
	 * the value follows relative finger motion rather than the absolute touch point.
	 */
	public final float valueAfterDrag(float dx, float dy, float startValue) {
		Easing easing = easing();
		float t = easing.applyInverse(startValue);
		Mapping mapper = mapping();
		float x = mapper.interpolateX(t) + dx;
		float y = mapper.interpolateY(t) + dy;
		return easing.apply(mapper.project(x, y));
	}
	
	protected abstract RectMapper rectMapper();
	protected abstract Mapping mapping();
	protected abstract Easing easing();
}
