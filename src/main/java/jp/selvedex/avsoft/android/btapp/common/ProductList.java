/*
 * Parses a ProductList element by collecting all its ProductCategory descendants. The resulting
 * ProductCategory array is stored under the key "ProductCategory" in this object's map.
 * parseProductCategories returns this list so the caller can store it directly.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProductList
{
    final ColorVariParser parser;

    private HashMap productCategories;

    /**
     * コンストラクタ
     */
    public ProductList(final ColorVariParser paser)
    {
        parser = paser;
        this.productCategories = new HashMap();
    }

    /**
     * ProductCategoryを取得
     * @return ProductCategory
     */
    public HashMap getProductCategories(){
        return productCategories;
    }


    /**
     * ProductListを解析し格納
     * @param productList ProductList
     * @return ProductList
     */
    ProductList parseProductCategories(Element productList)
    {
        // This ProductCategory only serves to call parseCategories and is not kept.
        ProductCategory productCategory = new ProductCategory(parser);
        // Searches all descendants; a null productList element throws NullPointerException here.
        NodeList productCategories = productList.getElementsByTagName("ProductCategory");
        this.productCategories.put("ProductCategory", productCategory.parseCategories(productCategories));
        return this;
    }
}
