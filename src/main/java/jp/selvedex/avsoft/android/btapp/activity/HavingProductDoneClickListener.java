/*
 * Handles DONE on the having-product selection screen. It asks the shared controller for the
 * current connect product and finishes the activity only when that value is not an empty string.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * DONEボタン押下リスナ。<br>
 *
 */
class HavingProductDoneClickListener implements View.OnClickListener {

    /** SettingSelectHavingProductActivity */
    final SettingSelectHavingProductActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity SettingSelectHavingProductActivity
     */
    HavingProductDoneClickListener(final SettingSelectHavingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Doneボタン

        //選択されている製品がない場合は画面を閉じない
        final String SelectID = BaseActivity.getController().getConnectProduct();
        // Nothing is saved here; the selection already lives in the controller, so finishing is
        // all DONE does.
        if (!SelectID.equals("")) {
            this.activity.finish();
        }

    }

}
