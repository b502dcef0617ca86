/*
 * Mark renderer for an ABSliderAdapter that returns the same point series on every call and picks
 * the mark painter per call: the let painter when the adapter's background style has a drawable,
 * otherwise the plain one.
 */
package jp.selvedex.avsoft.android.btapp.common;

class LetSolver extends MarkRenderer {
	final ABSliderAdapter owner;
	LetSolver(final ABSliderAdapter owner) {
		this.owner = owner;
	}
	
	boolean hasLet() {
		return owner.backgroundStyle.getDrawable() != null;
	}

	final Series flexStrategy = new ChartStyleAdapter(this);
	final Painter letStrategy = new KnobDrawableSource(this);
	final Painter plainStrategy = new StyleColorSource(this);
	final RectMapper frameStrategy = new FrameStrategyImpl(this);

	@Override
	protected Series getPointSet() {
		return flexStrategy;
	}

	@Override
	protected Painter getMarkPainter(int level, int defaultId) {
		return hasLet() ? letStrategy : plainStrategy;
    }
}
