/*
 * Holds one product icon name string, empty until setValue stores text. ProductInfo stores the
 * instance returned by setValue under its "IconName" key.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class ProductIconNameValue
{
    final ColorVariParser parser;

    private String value;

    /**
     * コンストラクタ
     */
    public ProductIconNameValue(final ColorVariParser paser)
    {
        this.parser = paser;
        // Starts as an empty string, so getValue returns non-null until a null is stored.
        this.value = "";
    }

    /**
     * IconNameValueを取得
     * @return value
     */
    public String getValue(){
        return value;
    }
    /**
     * IconNameValueを格納
     * @param value value
     * @return ProductIconNameValue
     */
    ProductIconNameValue setValue(String value){
        this.value = value;
        return this;
    }
}
