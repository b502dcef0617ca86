/*
 * Holds one equalizer entry's name, empty until setName, which returns this for inline storage.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class EqEntryName {
	final SoundSettings owner;
	private String name;

	public EqEntryName(SoundSettings parent) {
		owner = parent;
		name = "";
	}

	public String getName() {
		return name;
	}
	
	EqEntryName setName(String value) {
		this.name = value;
		return this;
	}
}
