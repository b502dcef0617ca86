/*
 * Immutable one-axis placement rule copied from a SpecBuilder, used both to size a child
 * (resolveFloat) and to place it (getStart, getEnd). When the parent declares a weight, values are
 * in weight units and positions are scaled to pixels by width / parentWeight. Without a weight, or
 * when neither start nor end is set, gravity chooses fitStart, fitEnd or centered placement of the
 * measured dimension. getStart and getEnd mirror the computed position against the width when
 * reverse is set.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class LayoutSpec {
	/**
	 * With no flags set, resolveFloat yields the whole parent and placement is centered.
	 */
	public static final LayoutSpec DEFAULT = new LayoutSpec(new SpecBuilder());
	
	public final int start;
	public final boolean hasStart;
	public final int end;
	public final boolean hasEnd;
	public final int dimension;
	public final boolean hasDimension;
	public final boolean reverse; //whether or not positions are mirrored within the parent.
	public final int gravity; //1: fitStart, 2: fitEnd, otherwise centered.
	public final int delta;

	public LayoutSpec(SpecBuilder builder) {
		start = builder.start;
		hasStart = builder.hasStart;
		end = builder.end;
		hasEnd = builder.hasEnd;
		dimension = builder.dimension;
		hasDimension = builder.hasDimension;
		gravity = builder.gravity;
		delta = builder.delta;
		reverse = builder.reverse;
	}
	
	/**
	 * Returns the child's extent in weight units: start and end together win over dimension, and a
	 * lone start runs to the far parent edge, so parentDimension 100 with start 20 and delta 5
	 * gives 100 - 25 = 75.
	 */
	public float resolveFloat(final float parentDimension) {
		final float result;
		if(hasStart && hasEnd) {
			result = (float)(end - start);
		} else if(hasDimension) {
			result = (float)dimension;
		} else {
			if(hasStart) {
				result = parentDimension - (float)(start + delta);
			} else if(hasEnd) {
				// A lone end is measured from zero, so end 30 with delta 5 gives 35.
				result = end + delta;
			} else { //fills the whole parent.
				result = parentDimension;
			}
		}
		return result;
	}
	
	public int getStart(final int width, final boolean hasParentWeight, final float parentWeight, final int dimension) {
		final int pos = computeStart(width, hasParentWeight, parentWeight, dimension);
		// Mirroring happens after rounding: width 200 and a computed start of 50 give 150.
		return reverse ? width - pos : pos;
	}
	
	public int computeStart(final int width, final boolean hasParentWeight, final float parentWeight, final int dimension) {
		float componentStart = 0.f;
		if(hasParentWeight) {
			if(hasStart) {
				// Example: start 20, delta 0, width 300 and parentWeight 100 give round(20 * 300 /
				// 100) = 60 pixels.
				return Math.round((start + delta) * width / parentWeight);
			} else if(hasEnd) {
				// Only the end is known, so the start is the end scaled to pixels minus the
				// measured dimension.
				return Math.round((end + delta) * width / parentWeight - dimension);
			} else {
				// With neither edge set, delta alone, scaled to pixels, shifts the gravity
				// placement below.
				componentStart = delta * width / parentWeight;
			}
		}

		final int position;
		switch(gravity) {
		case 1: //fitStart:
			position = Math.round(componentStart);
			break;
		case 2: //fitEnd:
			position = Math.round(componentStart + width - dimension);
			break;
		default: //centered:
			// Centered example: width 300 and dimension 100 with no shift give round(0 + 200 *
			// 0.5) = 100.
			position = Math.round(componentStart + (width - dimension) * 0.5f);
		}
		return position;
	}
	
	public int getEnd(final int width, final boolean hasParentWeight, final float parentWeight, final int dimension) {
		final int pos = computeEnd(width, hasParentWeight, parentWeight, dimension);
		return reverse ? width - pos : pos;
	}
	
	/**
	 * Counterpart of computeStart: an explicit end wins, a lone start adds the measured dimension,
	 * and otherwise gravity places the far edge.
	 */
	public int computeEnd(final int width, final boolean hasParentWeight, final float parentWeight, final int dimension) {
		float componentEnd = 0.f;
		if(hasParentWeight) {
			if(hasEnd) {
				return Math.round((end + delta) * width / parentWeight);
			} else if(hasStart) {
				return Math.round((start + delta) * width / parentWeight + dimension);
			} else {
				componentEnd = delta * width / parentWeight;
			}
		}
		
		final int position;
		switch(gravity) {
		case 1: //fitStart:
			position = Math.round(componentEnd + dimension);
			break;
		case 2: //fitEnd:
			position = Math.round(componentEnd + width);
			break;
		default: //centered:
			// Centered example: width 300 and dimension 100 give round(400 * 0.5) = 200, matching
			// the start of 100.
			position = Math.round(componentEnd + (width + dimension) * 0.5f);
		}
		return position;
	}
}
