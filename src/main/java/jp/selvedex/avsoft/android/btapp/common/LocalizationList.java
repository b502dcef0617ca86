/*
 * Builds one LocalizationList per element of a JSON localization array. Each result stores the
 * element's "theme" string as a ThemeNameInfo and its "name" object as parsed by
 * LocalizationNameInfo. The parsing instance only lends its ThemeConfig parent.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalizationList
{
  final ThemeConfig parent;
  private HashMap<String, Object> names;
  private HashMap<String, Object> themes;
  
  public LocalizationList(ThemeConfig parent)
  {
    this.parent = parent;
    this.themes = new HashMap();
    this.names = new HashMap();
  }
  
  public HashMap<String, Object> getNames()
  {
    return this.names;
  }
  
  public HashMap<String, Object> getThemes()
  {
    return this.themes;
  }
  
  LocalizationList[] parseLocalizations(JSONArray array)
  {
    LocalizationList[] localizations = new LocalizationList[array.length()];
    // The loop ends only through the return; an empty array gives an empty result.
    for (int i = 0;; i++)
    {
      if (i >= array.length()) {
        return localizations;
      }
      ThemeNameInfo themeNameInfo = new ThemeNameInfo(this.parent);
      LocalizationNameInfo localizationNameInfo = new LocalizationNameInfo(this.parent);
      localizations[i] = new LocalizationList(this.parent);
      // A missing or mistyped key is logged; when "theme" succeeds but "name" fails, that element
      // keeps only its theme entry.
      try
      {
        JSONObject entry = array.getJSONObject(i);
        localizations[i].themes.put("theme", themeNameInfo.setValue(entry.getString("theme")));
        Object name = localizationNameInfo.parse(entry.getJSONObject("name"));
        localizations[i].names.put("name", name);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }
}
