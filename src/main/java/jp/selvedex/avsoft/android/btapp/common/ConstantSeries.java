/*
 * A Series of count entries that all share one start value and one end value; the index is
 * ignored, so any i returns the same pair.
 */
package jp.selvedex.avsoft.android.btapp.common;

public final class ConstantSeries implements Series {
	private final float last;
	private final float first;
	private final int count;
	
	public ConstantSeries(int count, float start, float end) {
		this.count = count;
		first = start;
		last = end;
	}
	
	public float startValueAt(int i) {
		return first;
	}

	public int count() {
		return count;
	}

	public float endValueAt(int i) {
		return last;
	}
}
