/*
 * Stores one name per supported language. create fills all twelve at once and returns the object,
 * the getters read them back, and getDefault returns the English one. CategoryLocalizations and
 * LocalizationNameInfo both extend it.
 */
package jp.selvedex.avsoft.android.btapp.common;

/**
 * A name in the twelve languages of a Localizations element (ja, en, fr, es, de, it, nl, ru,
 * zh-Hant, zh-Hans, th, pt). English is the default.
 */
public class Localizations
{
    /**
     * Only stored here. It may be null, because LocalizationNameInfo passes null.
     */
    final ColorVariParser parser;

    /**
     * All twelve names are null until create runs.
     */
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

    public Localizations(final ColorVariParser paser)
    {
        parser = paser;
    }

    /**
     * Stores the twelve names in the order of the XML tags and returns this.
     */
    Localizations create(String ja, String en, String fr, String es, String de, String it,
            String nl, String ru, String zhHant, String zhHans, String th, String pt)
    {
        // Each value is stored as given, null included, and nothing falls back to English at this
        // point.
        japanese = ja;
        english = en;
        french = fr;
        spanish = es;
        german = de;
        italian = it;
        dutch = nl;
        russian = ru;
        traditionalChinese = zhHant;
        simplifiedChinese = zhHans;
        thai = th;
        portuguese = pt;
        return this;
    }

    public String getJapanese() { return japanese; }
    /**
     * getDefault returns this same field, so it is null too when the English name was null or
     * create never ran.
     */
    public String getEnglish() { return english; }
    public String getFrench() { return french; }
    public String getSpanish() { return spanish; }
    public String getGerman() { return german; }
    public String getItalian() { return italian; }
    public String getDutch() { return dutch; }
    public String getRussian() { return russian; }
    public String getTraditionalChinese() { return traditionalChinese; }
    public String getSimplifiedChinese() { return simplifiedChinese; }
    public String getThai() { return thai; }
    public String getPortuguese() { return portuguese; }

    /**
     * The name for any other language: the English one.
     */
    public String getDefault() { return english; }
}
