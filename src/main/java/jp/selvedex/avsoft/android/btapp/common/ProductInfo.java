/*
 * Turns a list of ProductInfo XML elements into an array of ProductInfo objects in list order.
 * Each object gets five single-entry maps, read through the getters: the Name text set through
 * VersionInfo.setValue, the twelve language texts passed to Localizations.create, the ModelIDs
 * element parsed by ModelInfo.parseModelId, an optional icon name and a SimpleConnectVersion count
 * from CountInfo.setCount. Name and every language tag are required; IconName and
 * SimpleConnectVersion may be absent. The calling instance serves only as a factory.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProductInfo
{
    final ColorVariParser parser;

    // データを格納するための変数
    private HashMap names;
    private HashMap localizations;
    private HashMap modelIds;
    private HashMap iconNames;
    private HashMap simpleConnectVersions;

    /**
     * コンストラクタ
     */
    public ProductInfo(final ColorVariParser paser)
    {
        this.parser = paser;
        this.names = new HashMap();
        this.localizations = new HashMap();
        this.modelIds = new HashMap();
        this.iconNames = new HashMap();
        this.simpleConnectVersions = new HashMap();
    }

    /**
     * Nameを取得
     * @return Name
     */
    public HashMap getNames(){
        return names;
    }

    /**
     * Localizationsを取得
     * @return Localizations
     */
    public HashMap getLocalizations(){
        return localizations;
    }

    /**
     * ModelIdsを取得
     * @return ModelIds
     */
    public HashMap getModelIds(){
        return modelIds;
    }

    /**
     * IconNamesを取得
     * @return IconNames
     */
    public HashMap getIconNames(){
        return iconNames;
    }

    /**
     * SimpleConnectVersionsを取得
     * @return SimpleConnectVersions
     */
    public HashMap getSimpleConnectVersions(){
        return simpleConnectVersions;
    }

    /**
     * ProductInfosを解析し格納
     * @param productInfos ProductInfos
     * @return ProductInfo
     */
    ProductInfo[] parseProductInfos(NodeList productInfos){

        // An empty NodeList yields an empty array.
        ProductInfo[] productInfo = new ProductInfo[productInfos.getLength()];

        for (int i = 0; i < productInfos.getLength(); i++) {

            // Helpers are created per element. ProductIconNameValue.setValue returns the holder
            // itself, so one holder shared across iterations would leave every product pointing at
            // the last icon name.
            VersionInfo versionInfo = new VersionInfo(parser);
            Localizations localizations = new Localizations(parser);
            ModelInfo modelInfo = new ModelInfo(parser);
            ProductIconNameValue productIconNameValue = new ProductIconNameValue(parser);
            CountInfo countInfo = new CountInfo(parser);

            productInfo[i] = new ProductInfo(parser);

            Element productInfoListElement = (Element) productInfos.item(i);
            // Name is required: a missing Name element, or one without text, throws
            // NullPointerException.
            String productInfoName = productInfoListElement.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();
            productInfo[i].names.put("Name", versionInfo.setValue(productInfoName));

            Element productInfoLocalizationsElement = (Element) productInfoListElement.getElementsByTagName("Localizations").item(0);

            // Each of the twelve language tags must exist with text under the first Localizations
            // element, or the parse of the whole list stops with an exception.
            String ja = productInfoLocalizationsElement.getElementsByTagName("ja").item(0).getFirstChild().getNodeValue();
            String en = productInfoLocalizationsElement.getElementsByTagName("en").item(0).getFirstChild().getNodeValue();
            String fr = productInfoLocalizationsElement.getElementsByTagName("fr").item(0).getFirstChild().getNodeValue();
            String es = productInfoLocalizationsElement.getElementsByTagName("es").item(0).getFirstChild().getNodeValue();
            String de = productInfoLocalizationsElement.getElementsByTagName("de").item(0).getFirstChild().getNodeValue();
            String it = productInfoLocalizationsElement.getElementsByTagName("it").item(0).getFirstChild().getNodeValue();
            String nl = productInfoLocalizationsElement.getElementsByTagName("nl").item(0).getFirstChild().getNodeValue();
            String ru = productInfoLocalizationsElement.getElementsByTagName("ru").item(0).getFirstChild().getNodeValue();
            String zh_Hant = productInfoLocalizationsElement.getElementsByTagName("zh-Hant").item(0).getFirstChild().getNodeValue();
            String zh_Hans = productInfoLocalizationsElement.getElementsByTagName("zh-Hans").item(0).getFirstChild().getNodeValue();
            String th = productInfoLocalizationsElement.getElementsByTagName("th").item(0).getFirstChild().getNodeValue();
            String pt = productInfoLocalizationsElement.getElementsByTagName("pt").item(0).getFirstChild().getNodeValue();

            // Localizations.create takes the texts by position, so this argument order decides
            // which language each text is filed under.
            productInfo[i].localizations.put("Localizations", localizations.create(ja, en, fr, es, de, it, nl, ru, zh_Hant, zh_Hans, th, pt));

            // If ModelIDs is absent, the cast gives null and parseModelId receives null.
            Element modelIDsElement = (Element) productInfoListElement.getElementsByTagName("ModelIDs").item(0);

            productInfo[i].modelIds.put("ModelIDs", modelInfo.parseModelId(modelIDsElement));

            Element iconNameElement = (Element) productInfoListElement.getElementsByTagName("IconName").item(0);
            String iconName = null;
            // IconName is optional. When it is absent, iconName stays null and the map gets a null
            // value, so getIconNames().get("IconName") returns null rather than a holder with
            // empty text. An IconName element with no text still throws.
            if(iconNameElement != null){
                iconName = iconNameElement.getFirstChild().getNodeValue();
            }
            productInfo[i].iconNames.put("IconName", iconName != null ? productIconNameValue.setValue(iconName) : null);

            Element simpleConnectVersionElement = (Element) productInfoListElement.getElementsByTagName("SimpleConnectVersion").item(0);
            // Starting from "" lets a missing SimpleConnectVersion element fall through to a count
            // of 0.
            String simpleConnectVersion = "";
            int countVersion;
            if(simpleConnectVersionElement != null){
                simpleConnectVersion = simpleConnectVersionElement.getFirstChild().getNodeValue();
            }
            // Examples: no element gives 0, and the text "2" gives 2. Text that is not a plain
            // integer, such as "2.0" or " 2", makes Integer.parseInt throw NumberFormatException.
            if( simpleConnectVersion.equals("") ){
                countVersion = 0;
            } else {
                countVersion = Integer.parseInt( simpleConnectVersion );
            }
            // Unlike IconName, this key is filled on every path, with 0 when no version is given.
            productInfo[i].simpleConnectVersions.put("SimpleConnectVersion", countInfo.setCount( countVersion ));
        }
        return productInfo;
    }
}
