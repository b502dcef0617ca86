/*
 * Parses a CategoryList element by collecting all its CategoryInfo descendants and storing the
 * resulting CategoryInfo array under the key "CategoryInfo" in its own map. parseCategoryList
 * returns this container so the caller can store it directly.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CategoryListContainer
{
    final ColorVariParser parser;

    private HashMap categoryInfos;

    /**
     * コンストラクタ
     */
    public CategoryListContainer(final ColorVariParser paser)
    {
        parser = paser;
        categoryInfos = new HashMap();
    }

    /**
     * CategoryInfoを取得
     * @return CategoryInfo
     */
    public HashMap getCategoryInfos(){
        return categoryInfos;
    }

    /**
     * CategoryListを解析し格納
     * @param categoryList CategoryList
     * @return CategoryListContainer
     */
    CategoryListContainer parseCategoryList(Element categoryList)
    {
        // This CategoryInfo only serves to call parseCategoryInfos and is not kept.
        CategoryInfo categoryInfo = new CategoryInfo(parser);
        // getElementsByTagName searches all descendants, so nested CategoryInfo elements are
        // included as well.
        NodeList CategoryInfos = categoryList.getElementsByTagName("CategoryInfo");
        categoryInfos.put("CategoryInfo", categoryInfo.parseCategoryInfos(CategoryInfos));
        return this;
    }
}
