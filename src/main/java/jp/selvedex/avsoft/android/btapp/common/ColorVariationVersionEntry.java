/*
 * Holds the ColorVariVersion number for BasicInfoParser; it is zero until the package-private
 * setVersion runs, which returns this for chaining.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class ColorVariationVersionEntry {
	private int version;
	final BasicInfoParser parent;
	
	public ColorVariationVersionEntry(BasicInfoParser parent) {
		this.parent = parent;
		version = 0;
	}
	
	ColorVariationVersionEntry setVersion(int version) {
		this.version = version;
		return this;
	}
	
	public int getVersion() {
		return version;
	}
}
