/*
 * Places the two ends of a line through (centerX, centerY) at angle() degrees so that it spans the
 * box minX..maxX by minY..maxY. Each end coordinate is found by meeting the top or bottom edge
 * (for x) or a side edge (for y) in that end's direction. If the result falls outside the box, it
 * is pinned to the other edge pair. Vertical distances are scaled by aspect(), so the angle is
 * measured in aspect-corrected space. Example: angle 0 gives a horizontal line from (minX,
 * centerY) to (maxX, centerY).
 */
package jp.selvedex.avsoft.android.btapp.common;

public abstract class ArcBounds extends SegmentProjector {

	/**
	 * Recomputed on every call, so a changed angle() takes effect at once.
	 */
	private float cosine() {
		return (float) Math.cos(Math.toRadians(angle()));
	}

	private float sine() {
		return (float) Math.sin(Math.toRadians(angle()));
	}

	@Override
	protected final float startX() {
		float t;
		float cosine = cosine();
		float result;
		float y;
		float aspect;
		float sine = sine();
		// A line with zero sine never meets the top or bottom edge, so x goes straight to a side:
		// minX for the start when it points right.
		if (sine == 0) {
			result = maxX();
			if (cosine >= 0) {
				result = minX();
			}
		} else {
			aspect = aspect();
			// The start lies behind the centre, so a line with positive sine starts on the minY
			// edge. The y gap is scaled by aspect, and cos/sin turns it into an x offset.
			y = sine > 0 ? minY() : maxY();
			t = (centerY() * aspect - y * aspect) * cosine / sine;
			result = centerX() - t;
			// The edge crossing lies outside the box, meaning the line leaves through a side
			// first, so x is pinned to that side.
			if (result < minX() || result > maxX()) {
				result = maxX();
				if (cosine >= 0) {
					result = minX();
				}
			}
		}
		return result;
	}

	@Override
	protected final float endX() {
		float cosine = cosine();
		float result;
		float sine = sine();
		float t;
		float y;
		float aspect;
		if (sine == 0) {
			result = maxX();
			if (cosine < 0) {
				result = minX();
			}
		} else {
			aspect = aspect();
			// Mirror of startX for the front end: positive sine meets maxY, and clamping picks
			// maxX for non-negative cosine.
			boolean cond = sine < 0;
			y = cond ? minY() : maxY();
			t = (centerY() * aspect - y * aspect) * cosine / sine;
			result = centerX() - t;
			if (result < minX() || result > maxX()) {
				result = maxX();
				if (cosine < 0) {
					result = minX();
				}
			}
		}
		return result;
	}

	@Override
	protected final float startY() {
		float y;
		float sine = sine();
		float result;
		float cosine = cosine();
		if (cosine == 0) {
			result = maxY();
			if (sine >= 0) {
				result = minY();
			}
		} else {
			// The x gap is divided by aspect into scaled space before sin/cos turns it into a y
			// offset. At angle 0 the slope is zero, so y stays at centerY.
			float inverse = 1f / aspect();
			float x = cosine > 0 ? minX() : maxX();
			y = centerX() * inverse - x * inverse;
			result = centerY() - y * sine / cosine;
			if (result < minY() || result > maxY()) {
				result = maxY();
				if (sine >= 0) {
					result = minY();
				}
			}
		}
		return result;
	}

	@Override
	protected final float endY() {
		float x;
		float sine = sine();
		float result;
		float cosine = cosine();
		if (cosine == 0) {
			result = maxY();
			if (sine < 0) {
				result = minY();
			}
		} else {
			// Mirror of startY for the front end: the side is maxX for non-negative cosine, and an
			// out-of-box result is pinned to maxY unless sine is negative.
			float inverse = 1f / aspect();
			boolean cond = cosine < 0;
			x = cond ? minX() : maxX();
			result = centerY() - ((centerX() * inverse - x * inverse) * sine / cosine);
			if (result < minY() || result > maxY()) {
				result = maxY();
				if (sine < 0) {
					result = minY();
				}
			}
		}
		return result;
	}

	protected abstract float minY();

	protected abstract float centerX();

	protected abstract float angle();

	protected abstract float maxY();

	protected abstract float centerY();

	protected abstract float maxX();

	protected abstract float minX();

}
