/*
 * Feeds RangeScale the view's aspect ratio as size, the thumb drawable's size as offset and the
 * options' cursorRatio as scale.
 */
package jp.selvedex.avsoft.android.btapp.common;

/* package */ class ViewRange extends RangeScale {
	final SliderView owner;

	/* package */ ViewRange(SliderView owner) {
		this.owner = owner;
	}

	@Override
	protected float size() {
		return MultiCursorView.aspectRatio(owner.host.getWidth(), owner.host.getHeight());
	}

	@Override
	protected float offset() {
		return owner.thumbState.getSize();
	}

	@Override
	protected float scale() {
		return owner.cursorRatio;
	}
}
