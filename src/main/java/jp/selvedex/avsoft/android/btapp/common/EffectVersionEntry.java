/*
 * Holds the EffectVersion number for BasicInfoParser; it is zero until the package-private
 * setVersion runs, which returns this for chaining.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class EffectVersionEntry {
	private int version;
	final BasicInfoParser parent;
	
	public EffectVersionEntry(BasicInfoParser parent) {
		this.parent = parent;
		version = 0;
	}
	
	EffectVersionEntry setVersion(int version) {
		this.version = version;
		return this;
	}
	
	public int getVersion() {
		return version;
	}
	
}
