/*
 * Holds the SelectProductVersion number for BasicInfoParser; it is zero until the package-private
 * setVersion runs, which returns this for chaining.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class SelectProductVersionEntry {
	private int version;
	final BasicInfoParser parent;
	
	public SelectProductVersionEntry(BasicInfoParser parent) {
		this.parent = parent;
		version = 0;
	}
	
	SelectProductVersionEntry setVersion(int version) {
		this.version = version;
		return this;
	}
	
	public int getVersion() {
		return version;
	}
	
}
