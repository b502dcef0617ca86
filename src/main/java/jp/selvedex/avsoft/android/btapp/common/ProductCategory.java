/*
 * Turns a list of ProductCategory XML elements into an array of ProductCategory objects in list
 * order. Each element's first Name text is stored as a ProductCategoryName under "Name". All of
 * its ProductInfo descendants go to ProductInfo.parseProductInfos, whose array is stored under
 * "ProductInfo". The calling instance only acts as a factory, and its own maps stay empty.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProductCategory
{
    final ColorVariParser parser;

    // データを格納するための変数
    private HashMap names;
    private HashMap productInfos;

    /**
     * コンストラクタ
     */
    public ProductCategory(final ColorVariParser paser)
    {
        parser = paser;
        names = new HashMap();
        productInfos = new HashMap();
    }

    /**
     * ProductInfoを取得
     * @return ProductInfo
     */
    public HashMap getProductInfos(){
        return productInfos;
    }

    /**
     * ProductCategoryの一覧を解析し格納
     * @param ProductCategories ProductCategoryの一覧
     * @return ProductCategory
     */
    ProductCategory[] parseCategories(NodeList ProductCategories){

        // An empty list gives an empty array rather than null.
        ProductCategory[] productCategory = new ProductCategory[ProductCategories.getLength()];

        for (int i = 0; i < ProductCategories.getLength(); i++) {

            ProductCategoryName productCategoryName = new ProductCategoryName(parser);
            ProductInfo productInfo = new ProductInfo(parser);

            productCategory[i] = new ProductCategory(parser);

            Element ProductCategoryListElement = (Element) ProductCategories.item(i);
            // A category without a Name element, or with an empty one, throws NullPointerException
            // here and stops the whole parse.
            String name = ProductCategoryListElement.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();
            productCategory[i].names.put("Name", productCategoryName.setName(name));

            // Searches all descendants, so a category with no ProductInfo gets an empty array
            // stored rather than null.
            NodeList productInfos = ProductCategoryListElement.getElementsByTagName("ProductInfo");
            productCategory[i].productInfos.put("ProductInfo", productInfo.parseProductInfos(productInfos));
        }
        return productCategory;
    }

}
