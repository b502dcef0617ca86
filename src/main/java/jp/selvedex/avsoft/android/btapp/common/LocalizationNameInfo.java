/*
 * Reads a theme's localized names from a JSON object into the twelve inherited Localizations
 * fields, and keeps a link to its ThemeConfig.
 */
package jp.selvedex.avsoft.android.btapp.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A theme's display name in the twelve languages, read from the "name" object of a
 * ColorVariation.json localizations entry. Its keys are the language tags of BTApp_BasicInfo.xml.
 */
public final class LocalizationNameInfo extends Localizations
{
  final ThemeConfig parent;

  public LocalizationNameInfo(ThemeConfig parent)
  {
    // No ColorVariParser is passed, so the inherited parser field stays null.
    super(null);
    this.parent = parent;
  }

  /**
   * Every tag is required; a missing one throws JSONException. Returns this.
   */
  LocalizationNameInfo parse(JSONObject object) throws JSONException
  {
    // The arguments follow the order of create, ja first and pt last. Every value is read before
    // create runs, so a missing key leaves all twelve names unset.
    create(object.getString("ja"), object.getString("en"), object.getString("fr"),
        object.getString("es"), object.getString("de"), object.getString("it"),
        object.getString("nl"), object.getString("ru"), object.getString("zh-Hant"),
        object.getString("zh-Hans"), object.getString("th"), object.getString("pt"));
    return this;
  }
}
