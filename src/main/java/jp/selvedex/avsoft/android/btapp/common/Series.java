/*
 * An indexed list of start and end float pairs with its count.
 */
package jp.selvedex.avsoft.android.btapp.common;

public interface Series {
	float startValueAt(int i);
	int count();
	float endValueAt(int i);
}
