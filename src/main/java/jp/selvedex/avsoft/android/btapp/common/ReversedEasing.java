/*
 * Mirrors an easing along its input: apply uses 1 - x and applyInverse returns 1 minus the inner
 * inverse, so the pair stay inverses.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class ReversedEasing implements Easing {
	private final Easing inner;

	public ReversedEasing() {
		this(MultiCursorView.defaultMarkRenderer);
	}
	
	public ReversedEasing(Easing inner) {
		this.inner = inner;
	}

	public final float apply(float x) {
		return inner.apply(1 - x);
	}

	public final float applyInverse(float y) {
		return 1 - inner.applyInverse(y);
	}

}
