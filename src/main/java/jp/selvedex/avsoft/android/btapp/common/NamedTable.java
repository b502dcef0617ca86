/*
 * Parses a JSON array of named image tables for ThemeConfig. Each element becomes a NamedTable
 * whose attributes map holds its "name" string, and whose tableMap holds, under "table", the
 * result of ImageListParser.parseImages on its "table" array.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NamedTable {
	final ThemeConfig parent;
	private HashMap attributes;
	
	private HashMap tableMap;
	
	public NamedTable(ThemeConfig parent) {
		this.parent = parent;
		attributes = new HashMap();
		tableMap = new HashMap();
	}
	
	NamedTable[] parseList(JSONArray array) {
    	NamedTable[] valueSet = new NamedTable[array.length()];
    	for(int i = 0; i < array.length(); i++) {
    		ImageListParser loader = new ImageListParser(parent);
    		valueSet[i] = new NamedTable(parent);
    		// A JSON error is logged and leaves that slot's maps partly or wholly empty, while the
    		// other elements still load.
    		try {
				JSONObject entry = array.getJSONObject(i);

				valueSet[i].attributes.put("name", entry.getString("name"));
				valueSet[i].tableMap.put("table",
						loader.parseImages(entry.getJSONArray("table")));

			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return valueSet;
    }

}
