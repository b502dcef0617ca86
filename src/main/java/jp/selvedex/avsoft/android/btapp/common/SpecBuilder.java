/*
 * Mutable builder for LayoutSpec. Each setter stores a value, and the start, end and dimension
 * setters also raise the matching flag, so LayoutSpec can tell an explicit zero from an absent
 * value. build copies the current fields into a new LayoutSpec, so the builder can be reset and
 * reused afterwards.
 */
package jp.selvedex.avsoft.android.btapp.common;

public final class SpecBuilder {
	public boolean hasStart;
	public int start;
	public boolean hasEnd;
	public int end;
	public boolean hasDimension;
	public int dimension;
	/**
	 * Gravity code: 1 is fitStart, 2 is fitEnd, and any other value is centered.
	 */
	public int gravity;
	public int delta;
	public boolean reverse; //whether or not positions are mirrored within the parent.
	public SpecBuilder() {
		// The constructor relies on reset for every default.
		this.reset();
	}

	public SpecBuilder reset() {
		start = 0;
		hasStart = false;
		end = 0;
		hasEnd = false;
		dimension = 0;
		hasDimension = false;
		gravity = 0;
		delta = 0;
		reverse = false;
		return this;
	}
	
	public SpecBuilder setStart(int x) {
		start = x;
		hasStart = true;
		return this;
	}
	
	public SpecBuilder setEnd(int x) {
		end = x;
		hasEnd = true;
		return this;
	}
	
	public SpecBuilder setDimension(int x) {
		dimension = x;
		hasDimension = true;
		return this;
	}
	
	public SpecBuilder setGravity(int x) {
		gravity = x;
		return this;
	}
	
	//offset added to the resolved position.
	public SpecBuilder setDelta(int delta) {
		this.delta = delta;
		return this;
	}
	
	public SpecBuilder setReverse(boolean reverse) {
		this.reverse = reverse;
		return this;
	}
	
	public LayoutSpec build() {
		return new LayoutSpec(this);
	}
}
