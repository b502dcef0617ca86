/*
 * Handles a tap in the product selection list: it unchecks every item, checks the tapped one,
 * records it as the connect product and redraws the list. When the tapped name differs from the
 * application's current title, it also applies that product's effect preset and rebuilds the
 * custom and manual effect memories from it.
 */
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
    
    /**
     * Owning screen; its adapter is redrawn after each tap, and its bt field supplies the current
     * title and receives the effect settings.
     */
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
        int listSize = BaseActivity.getController().getHavingProductList().size();
        // Unchecks as many rows as the owned-product list has entries, so only the tapped row
        // stays checked.
        for (int i = 0; i < listSize; ++i) {
            ((SelectProductItem) listView.getAdapter().getItem(i)).setChecked(false);
        }

        ((SelectProductItem) listView.getAdapter().getItem(position)).setChecked(true);

        // position indexes the owned-product list directly, so the list rows must follow that
        // list's order.
        String currentDeviceName = (String) BaseActivity.getController().getHavingProductList().get(position);
        BaseActivity.getController().setConnectProduct(currentDeviceName);
        activity.adapter.notifyDataSetChanged();

        // Tapping the product that is already current stops here, leaving effects and memories
        // unchanged.
        if (activity.bt.getCurrentTitle().compareTo(currentDeviceName) != 0) {
            BaseActivity.getController().setConnectProduct(currentDeviceName);
            activity.bt.setCurrentTrackName(currentDeviceName);

            EffectMemory effect1 = BitmapUtils.getEffectMemory(currentDeviceName);
            BitmapUtils.applyEffect(activity.bt, effect1);

            EffectMemory dac1 = BaseActivity.getController().getCustom1EffectParam();
            EffectMemory effectMemory1 = new EffectMemory();
            // Memories 1 and 2 take the preset's slot data but keep the EQ preset, ASR flag,
            // raw EQ values and effect level. Memory 3 keeps none of them.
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

            EffectMemory effectMemory3 = new EffectMemory();
            effectMemory3.copyFromPreset(effect1, 3);
            BaseActivity.getController().setManualEffectParam(effectMemory3);
        }
    }
}
