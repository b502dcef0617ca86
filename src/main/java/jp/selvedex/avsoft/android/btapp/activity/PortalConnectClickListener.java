/*
 * Starts a connection from the portal screen according to how many products the user owns. With
 * none, nothing happens; with one, it selects that product and opens the connect screen directly.
 * With more, it shows the activity's product dialog, and PortalDeviceSelectListener handles the
 * choice.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import jp.selvedex.avsoft.android.btapp.R;

/**
 * 接続ボタンおしたあとの処理を設定するクラス<br>
 * 
 */
class PortalConnectClickListener implements View.OnClickListener {
	/** 呼び出し元のポータル画面となるアクティビティ */
	final PortalActivity activity;

	/** ダイアログサイズの変更に利用 */
	private final int dialogWidth;

	/**
	 * コンストラクタ
	 * 
	 * @param a
	 *            ポータル画面のアクティビティ
	 * @param width
	 *            ダイアログ幅
	 */
	PortalConnectClickListener(PortalActivity a, int width) {
		activity = a;
		dialogWidth = width;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> arrayList = BaseActivity.getController().getHavingProductList();
		switch (arrayList.size()) {
		case 0:
			break;
		case 1:
			BaseActivity.getController().setConnectProduct(arrayList.get(0));
			Intent connectIntentSingle = new Intent(activity, SimpleConnectActivity.class);
			activity.startActivity(connectIntentSingle);
			break;
		default:
			activity.modelDialogBuilder.setAdapter(activity.productAdapter , new PortalDeviceSelectListener(this, arrayList));
			activity.modelDialogBuilder.setCancelable(false);
			AlertDialog modelDialog = activity.modelDialogBuilder.create();
			modelDialog.setTitle(R.string.portal_title_simpleconnect);
			modelDialog.show();

			// The width is changed after show(), once the dialog window exists with its default
			// size; dialogWidth comes from the constructor.
			WindowManager.LayoutParams params = modelDialog.getWindow().getAttributes();
			params.width = dialogWidth;
			modelDialog.getWindow().setAttributes(params);
			modelDialog.setCanceledOnTouchOutside(true);
			break;
		}
	}
}
