package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeAssets {
	final ThemeConfig parent;
	private HashMap<String, ThemeColor> colorMap;
	private HashMap imageMap;
	
	public ThemeAssets(ThemeConfig parent) {
		this.parent = parent;
		colorMap = new HashMap();
		imageMap = new HashMap();
	}
	
	public HashMap<String, ThemeColor> getColors() {
		return colorMap;
	}

	/**
	 * Each model code and nav target is read on its own. A missing JSON key logs and skips only
	 * that one entry, and the rest still load. Returns this so ThemeVariation can store the result
	 * directly.
	 */
	ThemeAssets parse(JSONObject object) {
		for(int i = 0; i < AppConfig.modelCodes.length; i++) {
			ThemeColor v = new ThemeColor(parent);
			try {
				// r, g, b and a are JSON strings, not numbers. A non-numeric value throws
				// NumberFormatException, which is not caught here and ends the whole parse.
				int r = Integer.parseInt(object.getJSONObject("colors").getJSONObject(AppConfig.modelCodes[i]).getString("r"));
				int g = Integer.parseInt(object.getJSONObject("colors").getJSONObject(AppConfig.modelCodes[i]).getString("g"));
				int b = Integer.parseInt(object.getJSONObject("colors").getJSONObject(AppConfig.modelCodes[i]).getString("b"));
				float a = Float.parseFloat(object.getJSONObject("colors").getJSONObject(AppConfig.modelCodes[i]).getString("a"));
				String comment = object.getJSONObject("colors").getJSONObject(AppConfig.modelCodes[i]).getString("comment");
				colorMap.put(AppConfig.modelCodes[i], v.setFields(r, g, b, a, comment));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Image names are looked up under "images" by nav target. A target absent from the JSON
		// gets no imageMap entry.
		for(int i = 0; i < AppConfig.navTargets.length; i++) {
			ThemeImageInfo imageInfo = new ThemeImageInfo(parent);
			try {
				String filename = object.getJSONObject("images").getString(AppConfig.navTargets[i]);
				imageMap.put(AppConfig.navTargets[i], imageInfo.setName(filename));
			} catch(JSONException e) { e.printStackTrace(); }
		}
		return this;
	}
}
