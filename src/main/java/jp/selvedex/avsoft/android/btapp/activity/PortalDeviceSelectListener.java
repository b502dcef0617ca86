/*
 * Handles a choice in the portal's product dialog by recording the chosen product as the connect
 * target. When the chosen name differs from the application's current title, it switches to that
 * product's effect preset and rebuilds the two custom memories and the manual memory from it. In
 * every case it then opens the connect screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.EffectMemory;

/**
 * 接続機種選択ダイアログを選択した場合のリスナー
 * 
 */
class PortalDeviceSelectListener implements DialogInterface.OnClickListener {

	/**
	 * Product names in the same order as the dialog's adapter, so which indexes both.
	 */
	private final ArrayList deviceNames;

	/** 呼び出し元となるクラス */
	final PortalConnectClickListener owner;

	/**
	 * コンストラクタ
	 * 
	 * @param l 呼び出し元
	 * @param names 機種名リスト
	 */
	PortalDeviceSelectListener(PortalConnectClickListener l, ArrayList names) {
		owner = l;
		deviceNames = names;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When the product changes, this value is replaced below by the chosen name.
		BaseActivity.getController().setConnectProduct(((SimpleConnectItem) owner.activity.productAdapter.getItem(which)).getAddress());

		// Choosing the product that is already current skips the preset reset and keeps every
		// memory.
		if (owner.activity.app.getCurrentTitle().compareTo((String) deviceNames.get(which)) != 0) {
			owner.activity.app.setCurrentTrackName((String) deviceNames.get(which));

			
			BaseActivity.getController().setConnectProduct((String) deviceNames.get(which));
			EffectMemory effect1 = BitmapUtils.getEffectMemory((String) deviceNames.get(which));
			BitmapUtils.applyEffect(owner.activity.app, effect1);

			EffectMemory dac1 = BaseActivity.getController().getCustom1EffectParam();
			EffectMemory effectMemory1 = new EffectMemory();
			// Memories 1 and 2 take slot data from the new preset but keep the EQ preset,
			// ASR flag, raw EQ values and effect level from the existing memory.
			effectMemory1.copyFromPreset(effect1, 1);
			effectMemory1.setEqPreset(dac1.getEqPreset());
			effectMemory1.setAsr(dac1.isAsr());
			effectMemory1.setRawValues(dac1.getRawValues());
			effectMemory1.setEffectLevel(dac1.getEffectLevel());
			BaseActivity.getController().setCustom1EffectParam(effectMemory1);

			EffectMemory dac2 = BaseActivity.getController().getCustom2EffectParam();
			EffectMemory effectMemory2 = new EffectMemory();
			effectMemory2.copyFromPreset(effect1, 2);
			effectMemory2.setEqPreset(dac2.getEqPreset());
			effectMemory2.setAsr(dac2.isAsr());
			effectMemory2.setRawValues(dac2.getRawValues());
			effectMemory2.setEffectLevel(dac2.getEffectLevel());
			BaseActivity.getController().setCustom2EffectParam(effectMemory2);

			// The manual memory takes only the preset's third slot and keeps nothing from before.
			EffectMemory effectMemory3 = new EffectMemory();
			effectMemory3.copyFromPreset(effect1, 3);
			BaseActivity.getController().setManualEffectParam(effectMemory3);
		}

		Intent connectIntentSingle = new Intent(owner.activity, SimpleConnectActivity.class);
		owner.activity.startActivity(connectIntentSingle);
	}
}
