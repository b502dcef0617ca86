/*
 * Holds one sound-retriever entry's name, empty until setName, which returns this so it can be
 * stored inline.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class SoundRetrieverName {
	final SoundSettings owner;
	private String name;

	public SoundRetrieverName(SoundSettings parent) {
		owner = parent;
		name = "";
	}

	public String getName() {
		return name;
	}
	
	SoundRetrieverName setName(String value) {
		this.name = value;
		return this;
	}
}
