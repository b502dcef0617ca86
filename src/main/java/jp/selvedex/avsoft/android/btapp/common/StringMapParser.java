/*
 * Copies each top-level key of a JSON object into values as its string form. Repeated calls add to
 * the same map, and a key seen again overwrites its earlier value.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StringMapParser {
	HashMap values;

	public StringMapParser() {
		values = new HashMap();
	}

	public HashMap getValues() {
		return values;
	}

	public void parse(StringBuilder builder) {
		JSONObject object = null;
		try {
			object = new JSONObject(builder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unparsable input is logged and leaves values unchanged.
		if(object == null)
			return;
		Iterator<String> it = object.keys();
		while (it.hasNext()) {
			String key = it.next();
			// If getString throws, the key is still stored, mapped to the empty string.
			String value = "";
			try {
				value = object.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			values.put(key, value);
		}
	}

}
