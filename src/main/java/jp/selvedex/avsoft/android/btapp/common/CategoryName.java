/*
 * Holds one category name string, empty until setName stores text. setName returns the same object
 * so it can be stored as a map value.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class CategoryName
{
    final ColorVariParser parser;

    private String name;

    /**
     * コンストラクタ
     */
    public CategoryName(final ColorVariParser paser)
    {
        parser = paser;
        name = "";
    }

    /**
     * NameをCategoryNameに格納
     * @param name Name
     * @return CategoryName
     */
    CategoryName setName(String name){
        this.name = name;
        return this;
    }
}
