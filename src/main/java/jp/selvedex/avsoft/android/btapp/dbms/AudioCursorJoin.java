/*
 * The object is both the Iterable and its own Iterator, so it is meant to be walked once. hasNext
 * advances the cursors past the rows of the previous step, and next compares the current rows
 * column by column to choose LEFT, RIGHT or BOTH.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.database.Cursor;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Joins two cursors that are both sorted ascending by their id columns, in the manner of
 * android.database.CursorJoiner: each step tells whether the current id is only in the left
 * cursor, only in the right one, or in both, and leaves both cursors on that row. Unlike
 * CursorJoiner the ids are compared as numbers, so 9 comes before 10 as in an ORDER BY _id.
 */
class AudioCursorJoin implements Iterator<Side>, Iterable<Side> {

	private final Cursor left;
	private final Cursor right;
	private final int[] leftColumns;
	private final int[] rightColumns;
	/**
	 * The side returned by the last call to next, or null while the cursors sit on rows not yet
	 * reported.
	 */
	private Side last = null;

	AudioCursorJoin(Cursor left, String[] leftNames, Cursor right, String[] rightNames) {
		// Columns are paired by position, so both name lists must have the same length.
		if (leftNames.length != rightNames.length) {
			throw new IllegalArgumentException("you must have the same number of columns on the left and right, "
					+ leftNames.length + " != " + rightNames.length);
		}
		this.left = left;
		this.right = right;
		leftColumns = new int[leftNames.length];
		rightColumns = new int[rightNames.length];
		for (int i = 0; i < leftNames.length; i++) {
			leftColumns[i] = left.getColumnIndexOrThrow(leftNames[i]);
			rightColumns[i] = right.getColumnIndexOrThrow(rightNames[i]);
		}
		// Places both cursors on their first row. An empty cursor reports after-last at once.
		left.moveToFirst();
		right.moveToFirst();
	}

	@Override
	public Iterator<Side> iterator() {
		// Returns this same object, so a second for-each loop continues where the first stopped
		// instead of restarting.
		return this;
	}

	@Override
	public boolean hasNext() {
		// The rows used by the previous step are left behind only now, so the caller could read
		// them in between.
		if (last != null) {
			// LEFT or BOTH advances the left cursor, and RIGHT or BOTH advances the right one.
			if (last != Side.RIGHT) {
				left.moveToNext();
			}
			if (last != Side.LEFT) {
				right.moveToNext();
			}
			last = null;
		}
		return !left.isAfterLast() || !right.isAfterLast();
	}

	@Override
	public Side next() {
		if (!hasNext()) {
			throw new NoSuchElementException("you must only call next() when hasNext() is true");
		}
		// Once one cursor is exhausted, every remaining row of the other is reported alone.
		if (left.isAfterLast()) {
			last = Side.RIGHT;
		} else if (right.isAfterLast()) {
			last = Side.LEFT;
		} else {
			int order = 0;
			for (int i = 0; i < leftColumns.length && order == 0; i++) {
				// A later column decides only when all earlier ones are equal. Example: left 9 and
				// right 10 give LEFT, while 10 and 10 give BOTH.
				order = Long.compare(left.getLong(leftColumns[i]), right.getLong(rightColumns[i]));
			}
			last = order < 0 ? Side.LEFT : (order > 0 ? Side.RIGHT : Side.BOTH);
		}
		return last;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("not implemented");
	}
}
