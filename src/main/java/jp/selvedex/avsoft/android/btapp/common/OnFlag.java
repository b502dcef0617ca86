/*
 * Reads a params object's "on" field into enabled. Only the exact string "true" turns it on. A
 * missing key is logged and leaves the previous value. parse returns this for inline storage.
 */
package jp.selvedex.avsoft.android.btapp.common;

import org.json.JSONException;
import org.json.JSONObject;

public class OnFlag {
	final SoundSettings owner;
	private boolean enabled;

	public OnFlag(SoundSettings parent) {
		owner = parent;
		enabled = false;
	}

	OnFlag parse(JSONObject object) {
		try {
			enabled = object.getString("on").equals("true");
		} catch(JSONException e) { e.printStackTrace(); }
		return this;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
