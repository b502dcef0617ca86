/*
 * Exposes the view's default cursor value as a one-item series, using the owning layout's mapping
 * and easing.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SliderCursorAdapter extends IndexedMapping {
	final SliderLayoutBase owner;
	
	SliderCursorAdapter(SliderLayoutBase owner) {
		this.owner = owner;
	}

	@Override
	protected Mapping mapping() {
		return owner.mapping();
	}
	
	@Override
	protected float rawValue(int index) {
		return owner.view.getDefaultCursorState().getValue();
	}
	
	@Override
	protected int count2() {
		return 1;
	}
	
	@Override
	protected Easing easing() {
		return owner.easing();
	}
}
