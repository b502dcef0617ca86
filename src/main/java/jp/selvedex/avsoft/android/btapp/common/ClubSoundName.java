/*
 * Holds one club-sound entry's name, empty until setName, which returns this so it can be stored
 * inline.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class ClubSoundName {
	final SoundSettings owner;
	private String name;

	public ClubSoundName(SoundSettings parent) {
		owner = parent;
		name = "";
	}

	public String getName() {
		return name;
	}
	
	ClubSoundName setName(String value) {
		this.name = value;
		return this;
	}
}
