/*
 * Adapts Android SharedPreferences to PreferenceReader by passing each getter and its default
 * straight through.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.SharedPreferences;

public class SharedPrefsReader implements PreferenceReader {
	private final SharedPreferences prefs;
	public SharedPrefsReader(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	@Override
	public int getInt(String key, int defaultValue) {
		// SharedPreferences getters throw ClassCastException when the key holds another type, so
		// each key must always be written with one type.
		return prefs.getInt(key, defaultValue);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
}
