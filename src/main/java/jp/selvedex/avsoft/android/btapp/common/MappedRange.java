/*
 * A ScaledPointSet built from a Mapping and a Sequence passed to the constructor; it returns them
 * unchanged as its scale mapper and point sequence.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class MappedRange extends ScaledPointSet {
	private final Sequence sequence;
	private final Mapping mapping;

	public MappedRange(Mapping mapping, Sequence series) {
		this.mapping = mapping;
		this.sequence = series;
	}
	
	@Override
	protected final Mapping getScaleMapper() {
		return mapping;
	}
	@Override
	protected final Sequence getCurveMapper() {
		return sequence;
	}

}
