/*
 * Turns a JSON array of equalizer entries into an equal-length array of EqEntry objects. In each
 * entry, nameMap holds an EqEntryName under "name", and paramMap holds the EqualizerParams.parse
 * result under "params". SoundSettings calls parseList on a throwaway instance whose owner every
 * entry shares.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EqEntry {
	final SoundSettings owner;
	HashMap nameMap;
	HashMap paramMap;

	public EqEntry(SoundSettings parent) {
		owner = parent;
		nameMap = new HashMap();
		paramMap = new HashMap();
	}

	public HashMap getNameMap() {
		return nameMap;
	}
	
	EqEntry[] parseList(JSONArray array) {
    	EqEntry[] valueSet = new EqEntry[array.length()];
    	for(int i = 0; i < array.length(); i++) {
    		EqEntryName parser = new EqEntryName(owner);
    		EqualizerParams params = new EqualizerParams(owner);
    		valueSet[i] = new EqEntry(owner);
    		// A malformed element is logged and keeps its slot, with maps partly or wholly empty.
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
