package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.EffectMemory;

/**
 * スマートフォンのリスト選択クラス
 * 
 */
class SettingSelectConnectProductItemClickListener implements AdapterView.OnItemClickListener {
    /** スマートフォンリスト */
    private final ListView listView;
    
    final SettingSelectConnectProductActivity activity;
    
    /**
     * コンストラクタ
     * 
     * @param a 所有するスマートフォン選択画面のアクティビティ
     * @param list スマートフォンリスト
     */
    SettingSelectConnectProductItemClickListener(SettingSelectConnectProductActivity a, ListView list) {
    	activity = a;
        listView = list;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clears as many rows as there are product names, so the adapter must hold at least that
        // many items.
        int listSize = BaseActivity.getController().getProductNames().size();
        for (int i = 0; i < listSize; ++i) {
            ((SelectProductItem) listView.getAdapter().getItem(i)).setChecked(false);
        }

        ((SelectProductItem) listView.getAdapter().getItem(position)).setChecked(true);

        // position indexes both the adapter and the name list, so the two must share one order.
        String currentDeviceName = (String) BaseActivity.getController().getProductNames().get(position);
        BaseActivity.getController().setSelectedProduct(currentDeviceName);
        // Redrawn after the flags change, so exactly one row shows checked.
        activity.adapter.notifyDataSetChanged();

        // Presets are rebuilt only when the chosen name differs from the current title. Here the
        // selected product is the name, not an address.
        if (activity.app.getCurrentTitle().compareTo(currentDeviceName) != 0) {
            BaseActivity.getController().setCurrentProduct(currentDeviceName);
            activity.app.setCurrentTrackName(currentDeviceName);

            EffectMemory effect1 = BitmapUtils.loadEffect(currentDeviceName);
            BitmapUtils.applyEffect(activity.app, effect1);

            EffectMemory dac1 = BaseActivity.getController().getFirstEffectMemory();
            EffectMemory effectMemory1 = new EffectMemory();
            // Memories 1 and 2 take the preset's slot data but keep the user preset, equalizer,
            // bands and bass. Memory 3 keeps none of them.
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

            EffectMemory effectMemory3 = new EffectMemory();
            effectMemory3.copyFrom(effect1, 3);
            BaseActivity.getController().setThirdEffectMemory(effectMemory3);
        }
    }
}
