package jp.selvedex.avsoft.android.btapp.common;

class LetSolver extends SliderBase {
	final ABSliderAdapter owner;
	LetSolver(final ABSliderAdapter owner) {
		this.owner = owner;
	}
	
	boolean hasLet() {
		return owner.delegate.getCurrent() != null;
	}

	/**
	 * The four strategies are created once per instance, and each one is given this solver.
	 */
	final SliderTrack flexStrategy = new ChartStyleAdapter(this);
	final SliderState letStrategy = new KnobDrawableSource(this);
	final SliderState plainStrategy = new StyleColorSource(this);
	final LevelSource frameStrategy = new FrameStrategyImpl(this);

	@Override
	protected SliderTrack getPointSet() {
		return flexStrategy;
	}

	@Override
	protected SliderState getMarkPainter(int level, int defaultId) {
		// Decided on every call from the owner's delegate, so the choice follows changes to its
		// current value.
		return hasLet() ? letStrategy : plainStrategy;
    }
}
