package jp.selvedex.avsoft.android.btapp.common;

/* package */ class ViewArc extends ArcBounds {
	/**
	 * A line through the view centre at owner.degrees degrees. It is inset by half the range's
	 * width on the x sides and half its height on the y sides.
	 */
	final SliderView owner;

	/* package */ ViewArc(SliderView owner) {
		this.owner = owner;
	}

	@Override
	protected float aspect() {
		return MultiCursorView.aspectRatio(owner.host.getWidth(), owner.host.getHeight());
	}

	@Override
	protected float centerX() {
		return 0.5f;
	}

	@Override
	protected float minY() {
		return owner.valueSource.getHeight() * 0.5f;
	}

	@Override
	protected float maxX() {
		return 1f - owner.valueSource.getWidth() * 0.5f;
	}

	@Override
	protected float angle() {
		return owner.degrees;
	}

	@Override
	protected float centerY() {
		return 0.5f;
	}

	@Override
	protected float maxY() {
		return 1f - owner.valueSource.getHeight() * 0.5f;
	}

	@Override
	protected float minX() {
		return owner.valueSource.getWidth() * 0.5f;
	}
}
