/*
 * Feeds fixed scale factors, a pivot and a delegate mapper to the ScaleTransform hooks. The short
 * constructor pivots at the centre (0.5, 0.5), and SliderView uses it with scale 2 on both axes.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class CenteredRectMapper extends ScaleTransform {
	private final RectMapper mapper;
	private final float pivotY;
	/**
	 * Returned as the horizontal scale factor by scaleX, and startY as the vertical factor.
	 */
	private final float startX;
	private final float startY;
	private final float pivotX;

	public CenteredRectMapper(RectMapper mapper, float startX, float startY) {
		this(mapper, startX, startY, 0.5f, 0.5f);
	}
	
	public CenteredRectMapper(RectMapper mapper, float startX, float startY, float pivotX, float pivotY) {
		this.mapper = mapper;
		this.startX = startX;
		this.startY = startY;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	protected final float scaleX() {
		return startX;
	}

	@Override
	protected final float scaleY() {
		return startY;
	}

	@Override
	protected final float pivotX() {
		return pivotX;
	}

	@Override
	protected final float pivotY() {
		return pivotY;
	}

	@Override
	protected final RectMapper delegate() {
		return mapper;
	}

}
