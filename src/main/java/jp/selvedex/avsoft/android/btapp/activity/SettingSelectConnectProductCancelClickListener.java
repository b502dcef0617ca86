/*
 * Closes the product selection screen on Cancel by finishing the activity; a product already
 * recorded by a list tap is not undone here.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * 設定登録するスマートフォン選択画面のキャンセルボタンを押したときにスマートフォン選択画面を終了するリスナー
 * 
 */
class SettingSelectConnectProductCancelClickListener implements View.OnClickListener {
    /** リスナー利用先のスマートフォン選択画面のアクティビティ */
    final SettingSelectConnectProductActivity activity;
    
    /**
     * コンストラクタ
     * 
     * @param a 所有するスマートフォン選択画面のアクティビティ
     */
    SettingSelectConnectProductCancelClickListener(SettingSelectConnectProductActivity a) {
    	activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
