/*
 * Closes the product selection screen when its back button is clicked by finishing the activity,
 * returning to the screen beneath it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * 設定登録するスマートフォン選択画面の戻るボタンを押したときにスマートフォン選択画面を終了するリスナー
 * 
 */
class SettingSelectConnectProductBackClickListener implements View.OnClickListener {
    /** リスナー利用先のスマートフォン選択画面のアクティビティ */
    final SettingSelectConnectProductActivity activity;
    
    /**
     * コンストラクタ
     * 
     * @param a 所有するスマートフォン選択画面のアクティビティ
     */
    SettingSelectConnectProductBackClickListener(SettingSelectConnectProductActivity a) {
    	activity = a;
    }

    @Override
    public void onClick(View v) {
    	activity.finish();
    }
}
