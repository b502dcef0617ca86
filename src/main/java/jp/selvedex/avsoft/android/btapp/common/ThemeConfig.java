/*
 * Parses the theme JSON document into three maps. Each "variations" entry becomes a ThemeVariation
 * keyed by its "theme" string, and each "relation_images" entry becomes a NamedTable result keyed
 * by "device". The whole "localizations" array becomes a LocalizationList array under the key
 * "localizations". parseJson fills the maps in place, so a second call adds to or overwrites the
 * first call's entries.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeConfig
{
  private HashMap<String, Object> localizationMap;
  private HashMap<String, Object> relationMap;
  private HashMap<String, ThemeVariation> themeMap;
  
  public ThemeConfig()
  {
    this.themeMap = new HashMap();
    this.relationMap = new HashMap();
    this.localizationMap = new HashMap();
  }
  
  public HashMap<String, Object> getLocalizationMap()
  {
    return this.localizationMap;
  }
  
  public HashMap<String, ThemeVariation> getThemeMap()
  {
    return this.themeMap;
  }
  
  public void parseJson(StringBuilder builder)
  {
    JSONArray variations;
    JSONArray relations;
    JSONArray localizations;
    try
    {
      JSONObject root = new JSONObject(builder.toString());
      variations = root.getJSONArray("variations");
      relations = root.getJSONArray("relation_images");
      localizations = root.getJSONArray("localizations");
    }
    catch (JSONException e)
    {
      // If the text is not a JSON object or any of the three arrays is missing, parsing stops here
      // and every map stays as it was.
      return;
    }
    JSONObject variation = null;
    for (int i = 0; i < variations.length(); i++)
    {
      ThemeVariation variationParser = new ThemeVariation(this);
      try
      {
        variation = variations.getJSONObject(i);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      try
      {
        // A variation without a "theme" string is skipped; a later entry with the same theme
        // replaces the earlier one.
        this.themeMap.put(variation.getString("theme"), variationParser.parse(variation));
      }
      catch (JSONException e) {}
    }
    JSONObject relation = null;
    for (int i = 0; i < relations.length(); i++)
    {
      NamedTable namedTable = new NamedTable(this);
      try
      {
        relation = relations.getJSONObject(i);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      try
      {
        // Same handling per device: missing keys skip the entry, and a repeated device overwrites
        // the earlier one.
        this.relationMap.put(relation.getString("device"), namedTable.parseList(relation.getJSONArray("themes")));
      }
      catch (JSONException e) {}
    }
    LocalizationList localizationList = new LocalizationList(this);
    // Unlike the other two maps, localizations are kept as one array under a fixed key.
    this.localizationMap.put("localizations", localizationList.parseLocalizations(localizations));
  }
}
