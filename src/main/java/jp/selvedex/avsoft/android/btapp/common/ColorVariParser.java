/*
 * Entry point for reading one XML document. parse takes the root element's first ServerList,
 * CategoryList and ProductList descendants in that order and hands each to its own parser object,
 * passing this parser as owner. It stores the results under the keys "ServerList", "CategoryList"
 * and "ProductList" in three maps, which the getters return. An exception in one section stops the
 * sections after it.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ColorVariParser
{
    /**
    * データを格納するためのマップ
    */
    private HashMap serverLists;
    private HashMap categoryLists;
    private HashMap productLists;

    /**
    * コンストラクタ
    */
    public ColorVariParser()
    {
        serverLists = new HashMap();
        categoryLists = new HashMap();
        productLists = new HashMap();
    }

    /**
    * ServerListを取得
    */
    public HashMap getServerLists()
    {
        return serverLists;
    }

    /**
    * ドキュメントを解析
    */
    public void parse(Document doc)
    {
        Element root = doc.getDocumentElement();

        // <ServerList>セクションの解析
        ServerInfoHolder serverInfo = new ServerInfoHolder(this);
        Element serverListElement = (Element) root.getElementsByTagName("ServerList").item(0);
        // The keys are fixed, so calling parse again replaces each entry instead of adding one.
        serverLists.put("ServerList", serverInfo.parseServerInfo(serverListElement));

        // <CategoryList>セクションの解析
        CategoryListContainer categoryListContainer = new CategoryListContainer(this);
        // If there is no CategoryList element, item(0) is null and parseCategoryList throws
        // NullPointerException, so the ProductList is never parsed.
        Element categoryListElement = (Element) root.getElementsByTagName("CategoryList").item(0);
        categoryLists.put("CategoryList", categoryListContainer.parseCategoryList(categoryListElement));

        // <ProductList>セクションの解析
        ProductList productList = new ProductList(this);
        Element productListElement = (Element) root.getElementsByTagName("ProductList").item(0);
        productLists.put("ProductList", productList.parseProductCategories(productListElement));
    }

    /**
     * カテゴリーリストを取得
     * @return カテゴリーリスト
     */
    public HashMap getCategoryLists() {
        return categoryLists;
    }

    /**
     * プロダクトリストを取得
     * @return プロダクトリスト
     */
    public HashMap getProductLists() {
        return productLists;
    }

}
