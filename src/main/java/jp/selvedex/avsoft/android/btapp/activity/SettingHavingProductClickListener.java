/*
 * Opens the screen for choosing owned products from the settings main screen; settings is not
 * finished, so Back returns to it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * 「設定」が押されしたときに所有しているスマートフォンを設定するよう促す
 * 
 */
class SettingHavingProductClickListener implements View.OnClickListener {
    /** 呼び出し元が所有しているスマートフォン登録完了画面を起動させるアクティビティ */
    final SettingMainActivity activity;
    
    /**
     * コンストラクタ
     * 
     * @param a 所有するスマートフォン登録するアクティビティ
     */
    SettingHavingProductClickListener(SettingMainActivity a) {
    	activity = a;
    }

    @Override
    public void onClick(View v) {
        // 所有しているスマートフオン選択の画面へ
        Intent connectIntent = new Intent(activity, SettingSelectHavingProductActivity.class);
        activity.startActivity(connectIntent);
    }
}
