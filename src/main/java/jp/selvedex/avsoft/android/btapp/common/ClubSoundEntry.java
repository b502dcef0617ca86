/*
 * Turns a JSON array of club-sound entries into an equal-length array of ClubSoundEntry objects.
 * In each entry, nameMap holds a ClubSoundName under key "name", and paramMap holds the
 * ClubSoundParams.parse result under key "params". SoundSettings calls parseList on a throwaway
 * instance, and every entry it builds shares that instance's owner.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubSoundEntry {
	final SoundSettings owner;
	HashMap nameMap;
	HashMap paramMap;

	public ClubSoundEntry(SoundSettings parent) {
		owner = parent;
		nameMap = new HashMap();
		paramMap = new HashMap();
	}

	public HashMap getNameMap() {
		return nameMap;
	}
	
	ClubSoundEntry[] parseList(JSONArray array) {
    	ClubSoundEntry[] valueSet = new ClubSoundEntry[array.length()];
    	for(int i = 0; i < array.length(); i++) {
    		ClubSoundName parser = new ClubSoundName(owner);
    		ClubSoundParams params = new ClubSoundParams(owner);
    		valueSet[i] = new ClubSoundEntry(owner);
    		// A bad element logs its stack trace and leaves that slot's maps partly or wholly
    		// empty. If "name" is missing, neither map is filled; if only "params" fails, the name
    		// is kept.
    		try {
				JSONObject entry = array.getJSONObject(i);
				valueSet[i].nameMap.put("name", parser.setName(entry.getString("name")));
				valueSet[i].paramMap.put("params", params.parse(entry.getJSONObject("params")));
			} catch (JSONException e) {
				e.printStackTrace();
			 }
    	}
    	return valueSet;
    }

	public HashMap getParamMap() {
		return paramMap;
	}
}
