/*
 * Turns a JSON array of sound-retriever entries into an equal-length array of SoundRetrieverEntry
 * objects. In each entry, nameMap holds a SoundRetrieverName under "name", and paramMap holds an
 * OnFlag parsed from "params". SoundSettings calls parseList on a throwaway instance whose owner
 * every entry shares.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundRetrieverEntry {
	final SoundSettings owner;
	HashMap nameMap;
	HashMap paramMap;

	public SoundRetrieverEntry(SoundSettings parent) {
		owner = parent;
		nameMap = new HashMap();
		paramMap = new HashMap();
	}

	public HashMap getNameMap() {
		return nameMap;
	}
	
	SoundRetrieverEntry[] parseList(JSONArray array) {
    	SoundRetrieverEntry[] valueSet = new SoundRetrieverEntry[array.length()];
    	for(int i = 0; i < array.length(); i++) {
    		SoundRetrieverName parser = new SoundRetrieverName(owner);
    		OnFlag params = new OnFlag(owner);
    		valueSet[i] = new SoundRetrieverEntry(owner);
    		// A malformed element is logged and still occupies its slot, with one or both maps
    		// left empty.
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
