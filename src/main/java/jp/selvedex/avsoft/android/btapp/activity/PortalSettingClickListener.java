/*
 * Opens the settings screen from the portal; the portal is not finished, so it stays on the back
 * stack.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * 「設定」が押されしたときに設定画面へ遷移するためのリスナー
 * ・設定クリック時の処理<br>
 * 
 */
class PortalSettingClickListener implements View.OnClickListener {
	/** 呼び出し先の設定画面を起動させるアクティビティ */
	final PortalActivity activity;

	/**
	 * コンストラクタ
	 * 
	 * @param a
	 *            設定ボタンがあるアクティビティ
	 */
	PortalSettingClickListener(PortalActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// 設定画面へ遷移
		Intent settingIntent = new Intent(activity, SettingMainActivity.class);
		activity.startActivity(settingIntent);
	}
}
