/*
 * Builds a map from each name in AppConfig.defaultNames to the ThemeAssets parsed under that key,
 * plus a settings map holding one theme value. Both getters return the live maps.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeVariation {
	final ThemeConfig parent;
	private HashMap<String, ThemeAssets> themes;
	private HashMap settings;
	
	public ThemeVariation(ThemeConfig parent) {
		this.parent = parent;
		// Both maps start empty, so a failed parse still leaves usable empty maps.
		themes = new HashMap();
		settings = new HashMap();
	}
	
	public HashMap<String, ThemeAssets> getThemes() {
		return themes;
	}

	/**
	 * Each default name gets its own ThemeAssets. A name missing from the JSON is skipped, and the
	 * other themes still load.
	 */
	ThemeVariation parse(JSONObject object) {
		// Calling parse again overwrites entries with the same names, since the maps are never
		// cleared.
		for(int i = 0; i < AppConfig.defaultNames.length; i++) {
			ThemeAssets assets = new ThemeAssets(parent);
			try {
				// A ThemeAssets object is created for every name, but it is put in the map only
				// when its key was found and parsed.
				themes.put(AppConfig.defaultNames[i], assets.parse(object.getJSONObject(AppConfig.defaultNames[i])));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			// The JSON key is "theme", but the value is stored under "icon".
			settings.put("icon", object.getString("theme"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public HashMap getSettings() {
		return settings;
	}
}
