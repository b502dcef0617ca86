/*
 * Gives a ColorRectDrawer its fill colour and rectangle from a LetSolver. Both are read on each
 * call, so changes show at the next draw.
 */
package jp.selvedex.avsoft.android.btapp.common;

/**
 * Fills owner.owner.backgroundColor into the frameStrategy rect.
 */
class StyleColorSource extends ColorRectDrawer {
	final LetSolver owner;

	StyleColorSource(LetSolver owner) {
		this.owner = owner;
	}

	@Override
	protected int getColor() {
		return owner.owner.backgroundColor;
	}

	@Override
	protected RectMapper rectMapper() {
		return owner.frameStrategy;
	}
}
