/*
 * Holds the BasicInfoVersion number for BasicInfoParser; it is zero until the package-private
 * setVersion runs, which returns this for chaining.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class BasicInfoVersionEntry {
	private int version;
	final BasicInfoParser parent;
	
	public BasicInfoVersionEntry(BasicInfoParser parent) {
		this.parent = parent;
		version = 0;
	}
	
	BasicInfoVersionEntry setVersion(int version) {
		this.version = version;
		return this;
	}
	
	public int getVersion() {
		return version;
	}
}
