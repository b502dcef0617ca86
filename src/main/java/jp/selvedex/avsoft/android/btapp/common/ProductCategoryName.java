/*
 * Holds one product category name string, empty until setName stores text. setName returns the
 * same object, which ProductCategory stores under its "Name" key.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class ProductCategoryName
{
    final ColorVariParser parser;

    private String name;

    /**
     * コンストラクタ
     */
    public ProductCategoryName(final ColorVariParser paser)
    {
        this.parser = paser;
        this.name = "";
    }

    /**
     * NameをProductCategoryNameに格納
     * @param name Name
     * @return ProductCategoryName
     */
    ProductCategoryName setName(String name){
        this.name = name;
        return this;
    }
}
