/*
 * Handles CANCEL on the having-product selection screen. It finishes the activity only when the
 * shared controller reports a connect product; if none is chosen yet, the screen stays open.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * CANCELボタン押下リスナ。<br>
 *
 */
class HavingProductCancelClickListener implements View.OnClickListener {

    /** SettingSelectHavingProductActivity */
    final SettingSelectHavingProductActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity SettingSelectHavingProductActivity
     */
    HavingProductCancelClickListener(final SettingSelectHavingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The id is read from the shared controller on each click, so a choice made while this
        // screen was open is seen here.
        final String SelectID = BaseActivity.getController().getConnectProduct();
        if (!SelectID.equals("")) {
            this.activity.finish();
        }

    }

}
