package jp.selvedex.avsoft.android.btapp.activity;

/**
 * シンプルコネクトデータ構造体。<br>
 *
 */
public class SimpleConnectItem {

    /** アドレス */
    private String address;

    /** 名前 */
    private String name;

    /**
     * getter
     * @return アドレス
     */
    public String getAddress() {
        // Both fields start null; the list adapter shows only the name and skips it when null.
        return address;
    }

    /**
     * setter
     * @param argAddress セットするアドレス
     */
    public void setAddress(String argAddress) {
        this.address = argAddress;
    }

    /**
     * getter
     * @return 名前
     */
    public String getName() {
        return name;
    }

    /**
     * setter
     * @param argName セットする名前
     */
    public void setName(String argName) {
        this.name = argName;
    }
}
