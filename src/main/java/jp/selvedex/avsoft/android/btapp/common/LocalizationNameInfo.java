package jp.selvedex.avsoft.android.btapp.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A theme's display name in the twelve languages, read from the "name" object of a
 * ColorVariation.json localizations entry. Its keys are the language tags of BTApp_BasicInfo.xml.
 */
public final class LocalizationNameInfo
{
  final ThemeConfig parent;
  private String japanese;
  private String english;
  private String french;
  private String spanish;
  private String german;
  private String italian;
  private String dutch;
  private String russian;
  private String traditionalChinese;
  private String simplifiedChinese;
  private String thai;
  private String portuguese;

  public LocalizationNameInfo(ThemeConfig parent)
  {
    this.parent = parent;
  }

  /**
   * Every tag is required; a missing one throws JSONException. Returns this.
   */
  LocalizationNameInfo parse(JSONObject object) throws JSONException
  {
    this.japanese = object.getString("ja");
    this.english = object.getString("en");
    this.french = object.getString("fr");
    this.spanish = object.getString("es");
    this.german = object.getString("de");
    this.italian = object.getString("it");
    this.dutch = object.getString("nl");
    this.russian = object.getString("ru");
    this.traditionalChinese = object.getString("zh-Hant");
    this.simplifiedChinese = object.getString("zh-Hans");
    this.thai = object.getString("th");
    this.portuguese = object.getString("pt");
    return this;
  }

  public String getJapanese() { return this.japanese; }
  public String getEnglish() { return this.english; }
  public String getFrench() { return this.french; }
  public String getSpanish() { return this.spanish; }
  public String getGerman() { return this.german; }
  public String getItalian() { return this.italian; }
  public String getDutch() { return this.dutch; }
  public String getRussian() { return this.russian; }
  public String getTraditionalChinese() { return this.traditionalChinese; }
  public String getSimplifiedChinese() { return this.simplifiedChinese; }
  public String getThai() { return this.thai; }
  public String getPortuguese() { return this.portuguese; }

  /**
   * The name for any other language: the English one.
   */
  public String getDefault() { return this.english; }
}
