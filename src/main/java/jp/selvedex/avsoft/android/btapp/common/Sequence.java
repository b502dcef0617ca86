/*
 * An indexed list of float values with its count.
 */
package jp.selvedex.avsoft.android.btapp.common;

public interface Sequence {
	int count();
	float valueAt(int i);
}
