/*
 * Handles the Next button of the product setting screen. It reads the controller's
 * getHavingProductList and the current selection, clears a selection that is not in that list, and
 * routes by the list's size. With exactly one product it also makes that product the selection.
 * When the app's current title differs from the product, it applies the product's effect and
 * rebuilds the three stored effect memories before opening the simple connect screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.EffectMemory;

/**
 * 接続製品数に応じて次の画面へ遷移するリスナ。<br>
 *
 */
class HavingProductNextClickListener implements View.OnClickListener {

    /** SettingSelectHavingProductActivity */
    final SettingSelectHavingProductActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity SettingSelectHavingProductActivity
     */
    HavingProductNextClickListener(final SettingSelectHavingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        
        // The number of connected products picks the next screen. None stays here; exactly one is
        // selected and opens SimpleConnectActivity; two or more open the connect-product selection
        // screen.
        final ArrayList<String> connectingProductIDS = BaseActivity.getController().getHavingProductList();
        // The current selection is checked against the list below before anything relies on it.
        String SelectID = BaseActivity.getController().getConnectProduct();
        
        // A selection that is no longer connected is cleared to "", which the Done, Cancel and
        // Close listeners treat as nothing selected.
        if (!connectingProductIDS.contains(SelectID)) {
            BaseActivity.getController().setConnectProduct("");
        }

        switch (connectingProductIDS.size()) {
            // With no products the screen stays open. An empty list contains no ID, so the
            // selection was always cleared just above.
            case 0:
                break;
            case 1:
                // This is set before the title check, so the single product becomes the selection
                // even when the effects are not reloaded.
                BaseActivity.getController().setConnectProduct(connectingProductIDS.get(0));
                // Effects are reloaded only when the current title differs from the product ID, so
                // tapping again for the same product keeps the stored effects.
                if(this.activity.app.getCurrentTitle().compareTo(connectingProductIDS.get(0)) != 0) {
                    this.activity.app.setCurrentTrackName(connectingProductIDS.get(0));
                    BaseActivity.getController().setConnectProduct(connectingProductIDS.get(0));

                    // 製品に合わせてエフェクト情報を変更
                    EffectMemory effect = BitmapUtils.getEffectMemory(connectingProductIDS.get(0));
                    // The effect is applied to the app first, and then the memories are rebuilt
                    // from the same EffectMemory.
                    BitmapUtils.applyEffect(this.activity.app, effect);

                    // 保存済みのエフェクト情報も更新。
                    EffectMemory mem = BaseActivity.getController().getCustom1EffectParam();
                    // Memories 1 and 2 take the new product's effect but keep the user's preset,
                    // level, curve and mode. Memory 3 is rebuilt wholly from the effect.
                    EffectMemory tmp = new EffectMemory();
                    // copyFromPreset takes 1 here, 2 for the second memory and 3 for the manual
                    // one.
                    tmp.copyFromPreset(effect, 1);
                    tmp.setEqPreset(mem.getEqPreset());
                    tmp.setEffectLevel(mem.getEffectLevel());
                    // These setters run after copyFromPreset, so the kept user values replace the
                    // ones it copied.
                    tmp.setRawValues(mem.getRawValues());
                    tmp.setAsr(mem.isAsr());
                    BaseActivity.getController().setCustom1EffectParam(tmp);
                    
                    // mem is reused for the second memory. tmp is a fresh object, so the first
                    // memory already stored is not altered.
                    mem = BaseActivity.getController().getCustom2EffectParam();
                    tmp = new EffectMemory();
                    tmp.copyFromPreset(effect, 2);
                    tmp.setEqPreset(mem.getEqPreset());
                    tmp.setEffectLevel(mem.getEffectLevel());
                    tmp.setRawValues(mem.getRawValues());
                    tmp.setAsr(mem.isAsr());
                    BaseActivity.getController().setCustom2EffectParam(tmp);
                    
                    // The manual memory takes nothing from its previous value.
                    tmp = new EffectMemory();
                    tmp.copyFromPreset(effect, 3);
                    BaseActivity.getController().setManualEffectParam(tmp);
                }
                // This screen opens whether or not the effects were reloaded.
                this.activity.startActivity(new Intent(this.activity, SimpleConnectActivity.class));
                break;
            default:
                // With two or more products the selection is left as it was, or cleared, and the
                // next screen makes the choice.
                this.activity.startActivity(new Intent(this.activity, SettingSelectConnectProductActivity.class));
                break;
        }

    }

}
