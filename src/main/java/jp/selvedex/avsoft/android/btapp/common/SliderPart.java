/*
 * Draws one slider segment at each point of its series. It uses the owner's background drawable
 * when one exists and otherwise a plain color fill; both painters place themselves through this
 * part's transform.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SliderPart extends MarkRenderer {
	
	final SliderLayoutBase owner;
	
	private final Series pointSet;
	
	@Override
	protected Series getPointSet() {
		return pointSet;
	}
	
	SliderPart(SliderLayoutBase owner, Series pointSet, float rangeWidth, float rangeCenter) {
		this.owner = owner;
		this.pointSet = pointSet;
		// transform is set after the field initializers have created both painters. They read it
		// only while drawing, not when they are built.
		this.transform = new SliderRangeTransform(this, rangeWidth, rangeCenter);
	}

	final Painter drawablePart = new SliderDrawablePart(this);

	final Painter colorPart = new SliderColorPart(this);
	
	private boolean hasDrawable() {
		return owner.backgroundStyle.getDrawable() != null;
	}
	
	@Override
	protected Painter getMarkPainter(int index, int count) {
		// This check runs on every draw, so a later setBackgroundResId changes which painter is
		// used.
		return hasDrawable() ? drawablePart : colorPart;
	}

	final RectMapper transform;
	
}
