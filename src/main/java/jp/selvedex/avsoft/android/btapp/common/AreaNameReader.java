/*
 * Holds one area name string alongside the parser it was built with. setAreaName returns the same
 * instance, so a caller can store the value and pass the holder on in one expression.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class AreaNameReader
{
    final ColorVariParser parser;

    private String areaName;

    /**
     * コンストラクタ
     */
    public AreaNameReader(final ColorVariParser paser)
    {
        parser = paser;
        // The name starts as an empty string rather than null, so getAreaName returns non-null
        // until a null is stored.
        areaName = "";
    }

    /**
     * areaNameを取得
     * @return areaName
     */
    public String getAreaName(){
        return areaName;
    }

    /**
     * areaNameを格納
     * @param areaName areaName
     * @return 自身のインスタンス
     */
    AreaNameReader setAreaName(String areaName){
        this.areaName = areaName;
        return this;
    }
}
