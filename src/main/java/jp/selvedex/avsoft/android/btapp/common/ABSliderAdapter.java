/*
 * Sets up the layout and drawing of an ABSlider. It reads background and cursor placement values
 * from the XML attributes, fixes the cursor and background images, and supplies the easing,
 * mapping and centered rectangle mapper that the base layout uses. Drawing paints one renderer and
 * then the item renderer on top of it.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import jp.selvedex.avsoft.android.btapp.R;

public class ABSliderAdapter extends SliderLayoutBase {
	
	final ABSlider slider;
	
	public ABSliderAdapter(ABSlider slider, Context context, AttributeSet attrs) {
		super(slider, context, attrs);
		this.slider = slider;
		
		// Attribute defaults are 0.8, 0.4 and 0.5. Field initializers have already run by this
		// point, so objects built from this must not read these values in their own constructors.
		backgroundHeight = ABSlider.getFloatAttribute(attrs, "backgroundH", 0.8f);
		backgroundCenterY = ABSlider.getFloatAttribute(attrs, "backgroundCenterY", 0.4f);
		cursorOffsetX = ABSlider.getFloatAttribute(attrs, "cursorOffsetX", 0.5f);
		// These calls replace any cursor and background images that the base constructor set from
		// the "cursor" and "background" attributes.
		setCursorResId(R.drawable.fy14_btapp_android_p_240);
		setBackgroundResId(R.drawable.fy14_btapp_android_p_246);
	}
	
	private final Easing easing = MultiCursorView.defaultMarkRenderer;

	@Override
	protected final Easing easing() {
		return easing;
	}
	
	final RectMapper scaleBounds = new ScaleBounds(this);
	
	final SizedRectLayout sizedRectLayout = new SliderRangeScale(this);

	private final Mapping mapping = new SliderBoundsProvider(this);
	
	@Override
	protected final Mapping mapping() {
		return mapping;
	}
	
	private final MarkRenderer markRenderer = new ItemAdapter(this);
	
	private final RectMapper centeredMapper = new CenteredRectMapper(
			scaleBounds,
			3.0f,
			2.0f);
	
	@Override
	protected final RectMapper rectMapper() {
		return centeredMapper;
	}
	
	private final MarkRenderer letRenderer = new LetSolver(this);
	
	final float backgroundHeight;

	final float backgroundCenterY;

	final float cursorOffsetX;
	
	/**
	 * Order matters: markRenderer draws last, so it appears above what letRenderer draws.
	 */
	@Override
	public final void draw(MultiCursorView view, Canvas canvas) {
		letRenderer.draw(canvas);
		markRenderer.draw(canvas);
	}
}
