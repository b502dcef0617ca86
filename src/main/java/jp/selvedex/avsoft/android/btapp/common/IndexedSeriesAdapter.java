/*
 * Links an IndexedMapping's hooks to MappedSeries by forwarding count, raw values and easing, so
 * each value is the easing's inverse of the owner's raw value.
 */
package jp.selvedex.avsoft.android.btapp.common;

/* package */ class IndexedSeriesAdapter extends MappedSeries {
	final IndexedMapping owner;

	/* package */ IndexedSeriesAdapter(IndexedMapping owner) {
		this.owner = owner;
	}
	protected Easing easing() {
		return owner.easing();
	}

	protected float rawValue(int i) {
		return owner.rawValue(i);
	}

	@Override
	public int count() {
		return owner.count2();
	}
}
