package jp.selvedex.avsoft.android.btapp.common;

public abstract class SegmentProjector extends LinearMapping {
	// Projects the point onto the segment and returns the clamped position along it.
	public final float project(float x, float y) {
		float aspect = aspect();
		float x0 = startX();
		float y0 = startY();
		float ax = endX() - x0;
		// y offsets are scaled by aspect so the projection works in even units rather than
		// normalized view fractions.
		float ay = (endY() - y0) * aspect;
		float bx = x - x0;
		float by = (y - y0) * aspect;
		float result;
		// A zero-length segment maps every touch to its midpoint.
		if (ax == 0 && ay == 0) {
			result = 0.5f;
		} else {
			// For example, segment (0,0)-(1,0) with point (0.25,5) gives 0.25. Results are clamped
			// to 0..1.
			result = (bx * ax + by * ay) / (ax*ax + ay*ay);
			if (result < 0) {
				result = 0;
			} else if (result > 1) {
				result = 1;
			}
		}
		return result;
	}
	protected abstract float aspect();

}
