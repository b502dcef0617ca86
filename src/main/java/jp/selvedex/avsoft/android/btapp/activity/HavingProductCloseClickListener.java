/*
 * Handles CLOSE on the having-product selection screen by finishing the activity. This happens
 * only if the controller's connect product is a non-empty string, so the user cannot leave without
 * a selection.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * CLOSEボタン押下リスナ。<br>
 *
 */
class HavingProductCloseClickListener implements View.OnClickListener {

    /** SettingSelectHavingProductActivity */
    final SettingSelectHavingProductActivity activity;
    
    /**
     * コンストラクタ。<br>
     * @param activity SettingSelectHavingProductActivity
     */
    HavingProductCloseClickListener(final SettingSelectHavingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        final String SelectID = BaseActivity.getController().getConnectProduct();
        // An empty string means no product is chosen, so the click is ignored and the screen stays
        // in front.
        if (!SelectID.equals("")) {
            this.activity.finish();
        }

    }

}
