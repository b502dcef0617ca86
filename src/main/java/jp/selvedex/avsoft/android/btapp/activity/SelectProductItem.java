package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Bitmap;

/**
 * 対応製品データ構造体。<br>
 *
 */
class SelectProductItem {

    /** イメージ */
    private Bitmap bitmap;

    /** ローカル名 */
    private String localName;

    /** チェック */
    private boolean checked;

    /** モデル名 */
    private String modelName;
    
    /** Activity */
    final SettingSelectConnectProductActivity activity;

    /**
     * コンストラクタ。
     * @param activity SettingSelectConnectProductActivity
     */
    SelectProductItem(final SettingSelectConnectProductActivity activity) {
        // Only the activity is set at construction. Bitmap, names and checked stay null or false
        // until their setters run.
        this.activity = activity;
    }

    /**
     * @return bitmap
     */
    public Bitmap getBitmap() {
        // Null until setBitmap is called; ProductListAdapter passes the value straight to
        // setImageBitmap.
        return bitmap;
    }

    /**
     * @param bitmap セットする bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * @param localName セットする localName
     */
    public void setLocalName(String localName) {
        this.localName = localName;
    }

    /**
     * @param checked セットする checked
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * @param modelName セットする modelName
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * @return checked
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * @return localName
     */
    public String getLocalName() {
        return localName;
    }

    /**
     * @return modelName
     */
    public String getModelName() {
        return modelName;
    }
}
