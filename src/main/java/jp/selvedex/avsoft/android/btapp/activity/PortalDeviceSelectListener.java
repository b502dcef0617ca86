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
	 * Must be in the same order as productAdapter, since both are read with the same index.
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
		// The selected product is set to the row's address, not its name.
		BaseActivity.getController().setSelectedProduct(((SimpleConnectItem) owner.activity.productAdapter.getItem(which)).getAddress());

		// Presets are rebuilt only when the picked name differs from the current title. Picking
		// the same one just connects.
		if (owner.activity.app.getCurrentTitle().compareTo((String) deviceNames.get(which)) != 0) {
			owner.activity.app.setCurrentTrackName((String) deviceNames.get(which));

			
			BaseActivity.getController().setCurrentProduct((String) deviceNames.get(which));
			// The picked product's preset is applied first, then it serves as the source for all
			// three memories.
			EffectMemory effect1 = BitmapUtils.loadEffect((String) deviceNames.get(which));
			BitmapUtils.applyEffect(owner.activity.app, effect1);

			EffectMemory dac1 = BaseActivity.getController().getFirstEffectMemory();
			EffectMemory effectMemory1 = new EffectMemory();
			// Memories 1 and 2 take slot data from the new preset but keep the user preset,
			// equalizer, bands and bass from the existing memory.
			effectMemory1.copyFrom(effect1, 1);
			effectMemory1.setUserPreset(dac1.getUserPreset());
			effectMemory1.setUserEqualizer(dac1.getUserEqualizer());
			effectMemory1.setUserBands(dac1.getUserBands());
			effectMemory1.setUserBass(dac1.getUserBass());
			BaseActivity.getController().setFirstEffectMemory(effectMemory1);

			EffectMemory dac2 = BaseActivity.getController().getSecondEffectMemory();
			EffectMemory effectMemory2 = new EffectMemory();
			effectMemory2.copyFrom(effect1, 2);
			effectMemory2.setUserPreset(dac2.getUserPreset());
			effectMemory2.setUserEqualizer(dac2.getUserEqualizer());
			effectMemory2.setUserBands(dac2.getUserBands());
			effectMemory2.setUserBass(dac2.getUserBass());
			BaseActivity.getController().setSecondEffectMemory(effectMemory2);

			// Memory 3 is copied from the preset with no user values carried over.
			EffectMemory effectMemory3 = new EffectMemory();
			effectMemory3.copyFrom(effect1, 3);
			BaseActivity.getController().setThirdEffectMemory(effectMemory3);
		}

		// The connection screen opens whether or not presets changed.
		Intent connectIntentSingle = new Intent(owner.activity, SimpleConnectActivity.class);
		owner.activity.startActivity(connectIntentSingle);
	}
}
