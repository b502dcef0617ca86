/*
 * Turns a list of CategoryInfo XML elements into an array of CategoryInfo objects, one per
 * element, in list order. For each element, the text of its first Name descendant is wrapped in a
 * CategoryName and kept under the key "Name". The texts of twelve language tags inside its first
 * Localizations element go to CategoryLocalizations.create, whose result is kept under
 * "Localizations". The instance that calls parseCategoryInfos acts only as a factory, and its own
 * maps stay empty.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CategoryInfo
{
    final ColorVariParser parser;

    // データを格納するためのマップ
    private HashMap names;
    /**
     * Each map holds a single entry under a fixed key; another put with the same key would replace
     * it.
     */
    private HashMap localizations;

    /**
     * コンストラクタ
     */
    public CategoryInfo(final ColorVariParser paser)
    {
        parser = paser;
        names = new HashMap();
        localizations = new HashMap();
    }

    /**
     * Localizationsを取得
     * @return Localizations
     */
    public HashMap getLocalizations(){
        return localizations;
    }

    /**
     * CategoryInfoの一覧を解析し格納
     * @param categoryInfos CategoryInfoの一覧
     * @return CategoryInfo
     */
    CategoryInfo[] parseCategoryInfos(NodeList categoryInfos){

        // An empty NodeList gives an empty array, not null.
        CategoryInfo[] categoryInfo = new CategoryInfo[categoryInfos.getLength()];

        for (int i = 0; i < categoryInfos.getLength(); i++)
        {
            // New helpers are made for each element so that no two categories share a holder
            // object.
            CategoryName categoryName = new CategoryName(parser);
            CategoryLocalizations categoryLocalizations = new CategoryLocalizations(parser);

            categoryInfo[i] = new CategoryInfo(parser);

            Element categoryInfoListElement = (Element) categoryInfos.item(i);
            // Takes the first Name descendant at any depth and its first child's value. A missing
            // Name element, or one with no text, makes a call on null and throws
            // NullPointerException.
            String name = categoryInfoListElement.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();
            categoryInfo[i].names.put("Name", categoryName.setName(name));

            // Without a Localizations element this cast yields null, and the next lookup throws.
            Element localizationsElement = (Element) categoryInfoListElement.getElementsByTagName("Localizations").item(0);

            // Every one of the twelve language tags must exist with text; otherwise the lookup
            // throws and the whole list parse stops.
            String ja = localizationsElement.getElementsByTagName("ja").item(0).getFirstChild().getNodeValue();
            String en = localizationsElement.getElementsByTagName("en").item(0).getFirstChild().getNodeValue();
            String fr = localizationsElement.getElementsByTagName("fr").item(0).getFirstChild().getNodeValue();
            String es = localizationsElement.getElementsByTagName("es").item(0).getFirstChild().getNodeValue();
            String de = localizationsElement.getElementsByTagName("de").item(0).getFirstChild().getNodeValue();
            String it = localizationsElement.getElementsByTagName("it").item(0).getFirstChild().getNodeValue();
            String nl = localizationsElement.getElementsByTagName("nl").item(0).getFirstChild().getNodeValue();
            String ru = localizationsElement.getElementsByTagName("ru").item(0).getFirstChild().getNodeValue();
            String zh_Hant = localizationsElement.getElementsByTagName("zh-Hant").item(0).getFirstChild().getNodeValue();
            String zh_Hans = localizationsElement.getElementsByTagName("zh-Hans").item(0).getFirstChild().getNodeValue();
            String th = localizationsElement.getElementsByTagName("th").item(0).getFirstChild().getNodeValue();
            String pt = localizationsElement.getElementsByTagName("pt").item(0).getFirstChild().getNodeValue();

            // create takes the texts by position, so changing this argument order would file text
            // under the wrong language without any error.
            categoryInfo[i].localizations.put("Localizations", categoryLocalizations.create(ja, en, fr, es, de, it, nl, ru, zh_Hant, zh_Hans, th, pt));
        }
        return categoryInfo;
    }
}
