/*
 * Opens the connect screen from product selection, but only once a connect product has been
 * recorded.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * 設定登録するスマートフォン選択画面の「接続ボタン」を押したときのリスナー
 * 
 */
class SettingSelectConnectProductConnectClickListener implements View.OnClickListener {
    /** リスナー利用先のスマートフォン選択画面のアクティビティ */
    final SettingSelectConnectProductActivity activity;
    
    /**
     * コンストラクタ
     * 
     * @param a 所有するスマートフォン選択画面のアクティビティ
     */
    SettingSelectConnectProductConnectClickListener(SettingSelectConnectProductActivity a) {
    	activity = a;
    }

    @Override
    public void onClick(View v) {
        // An empty name means no product has been chosen, and the click then does nothing.
        if (!BaseActivity.getController().getConnectProduct().equals("")) {            
            Intent connectIntent = new Intent(activity, SimpleConnectActivity.class);
            activity.startActivity(connectIntent);
        }
    }
}
