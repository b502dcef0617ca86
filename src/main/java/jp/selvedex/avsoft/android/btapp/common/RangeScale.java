/*
 * Sizes a layout from offset(), size() and scale(). The width is clampedRatio(offset, size) times
 * scale, and the height is fractionRatio(offset, size) times scale. Both ratio helpers are in
 * MultiCursorView.
 */
package jp.selvedex.avsoft.android.btapp.common;

public abstract class RangeScale extends SizedRectLayout {
	
	protected final float getHeight() {
		return minValue();
	}
	
	protected final float getWidth() {
		return maxValue();
	}
	
	public final float maxValue() {
		float size = size();
		return MultiCursorView.clampedRatio(offset(), size) * scale();
	}
	
	protected abstract float scale();
	protected abstract float size();
	protected abstract float offset();

	public final float minValue() {
		float size = size();
		return MultiCursorView.fractionRatio(offset(), size) * scale();
	}

}
