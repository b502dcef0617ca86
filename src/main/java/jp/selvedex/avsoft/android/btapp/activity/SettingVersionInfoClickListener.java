/*
 * Opens the version information screen from the settings main screen; settings is not finished, so
 * Back returns to it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * 「設定」が押されした時のバージョン画面遷移ボタンにセットするリスナー
 * 
 */
class SettingVersionInfoClickListener implements View.OnClickListener {
    /** 呼び出し元となる設定メイン画面 */
    final SettingMainActivity activity;
    
    /**
     * コンストラクタ
     * 
     * @param a 設定メイン画面となるアクティビティ
     */
    SettingVersionInfoClickListener(SettingMainActivity a) {
    	activity = a;
    }

    @Override
    public void onClick(View v) {
        // バージョン画面へ遷移
        Intent settingIntent = new Intent(activity, SettingVersionInfoActivity.class);
        activity.startActivity(settingIntent);
    }
}
