/*
 * Pairs one axis's LayoutSpec with a pixel offset and shifts every start and end that spec
 * computes by that offset.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class Axis {
	/**
	 * Stays DEFAULT until WeightLayoutParams.resolve replaces it with a spec built from the
	 * child's attributes.
	 */
	LayoutSpec spec = LayoutSpec.DEFAULT;
	public int offset = 0;
	public int getStart(final int length, final boolean hasParentWeight, final float parentWeight, final int childDesired) {
		return offset + spec.getStart(length, hasParentWeight, parentWeight, childDesired);
	}
	public int getEnd(final int length, final boolean hasParentWeight, final float parentWeight, final int childDesired) {
		return offset + spec.getEnd(length, hasParentWeight, parentWeight, childDesired);
	}
}
