/*
 * Parses a settings JSON document into three maps, each keyed by a single string holding one
 * parsed array: club_sound, eq and sound_retriever. parse creates one throwaway entry of each type
 * only to call its parseList, with this as the owner. A later call overwrites each key's array.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundSettings {
	private HashMap clubSounds;
	private HashMap eqs;
	private HashMap soundRetrievers;
	
	public SoundSettings() {
		clubSounds = new HashMap();
		eqs = new HashMap();
		soundRetrievers = new HashMap();
	}

	public HashMap getClubSounds() {
		return clubSounds;
	}
	
	public void parse(StringBuilder builder) {
		JSONObject object = null;
		try {
			object = new JSONObject(builder.toString());
		} catch(JSONException e) {
			// Unparsable text returns silently and leaves all three maps as they were.
			return;
		}
		ClubSoundEntry entry = new ClubSoundEntry(this);
		EqEntry eqEntry = new EqEntry(this);
		SoundRetrieverEntry soundRetrieverEntry = new SoundRetrieverEntry(this);
		// The arrays are read in order, and a missing key ends the rest. For example, a document
		// without "eq" fills clubSounds but neither eqs nor soundRetrievers.
		try {
			JSONArray clubSoundsArray = object.getJSONArray("club_sound");
			clubSounds.put("club_sound", entry.parseList(clubSoundsArray));
			JSONArray eqArray = object.getJSONArray("eq");
			eqs.put("eq", eqEntry.parseList(eqArray));
			JSONArray soundRetrieverArray = object.getJSONArray("sound_retriever");
			soundRetrievers.put("sound_retriever", soundRetrieverEntry.parseList(soundRetrieverArray));
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	public HashMap getEqs() {
		return eqs;
	}

	public HashMap getSoundRetrievers() {
		return soundRetrievers;
	}
	
}
