/*
 * Plain public fields with no logic. Each Set flag is kept apart from its value, so a stored 0 can
 * be told apart from a value that was never set.
 */
package jp.selvedex.avsoft.android.btapp.common;

/**
 * Mutable values for one LayoutPosition. Everything starts at 0 or false.
 */
public class LayoutPositionValues {
	public int start;
	public int end;
	public int center;
	public int dimension;
	public int gravity;
	public int delta;

	public boolean startSet;
	public boolean endSet;
	public boolean centerSet;
	public boolean dimensionSet;
	public boolean reverse;
}
