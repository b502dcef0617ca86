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
class ProductSelectClickListener2 implements View.OnClickListener {

    /** SettingSelectHavingProductActivity */
    final SettingSelectHavingProductActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity SettingSelectHavingProductActivity
     */
    ProductSelectClickListener2(final SettingSelectHavingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        
        // The number of connected products picks the next screen. None stays here; exactly one is
        // selected and opens SimpleConnectActivity; two or more open the connect-product selection
        // screen.
        final ArrayList<String> connectingProductIDS = BaseActivity.getController().getConnectingProductIds();
        String SelectID = BaseActivity.getController().getSelectedProductId();
        
        // A selection that is no longer connected is cleared to "", which the Done, Cancel and
        // Close listeners treat as nothing selected.
        if (!connectingProductIDS.contains(SelectID)) {
            BaseActivity.getController().setSelectedProductId("");
        }

        switch (connectingProductIDS.size()) {
            case 0:
                break;
            case 1:
                BaseActivity.getController().setSelectedProductId(connectingProductIDS.get(0));
                // Effects are reloaded only when the current title differs from the product ID, so
                // tapping again for the same product keeps the stored effects.
                if(this.activity.app.getCurrentTitle().compareTo(connectingProductIDS.get(0)) != 0) {
                    this.activity.app.setCurrentTrackName(connectingProductIDS.get(0));
                    BaseActivity.getController().setCurrentProductId(connectingProductIDS.get(0));

                    // 製品に合わせてエフェクト情報を変更
                    EffectMemory effect = BitmapUtils.loadEffectMemory(connectingProductIDS.get(0));
                    BitmapUtils.applyEffectMemory(this.activity.app, effect);

                    // 保存済みのエフェクト情報も更新。
                    EffectMemory mem = BaseActivity.getController().getPrimaryEffectMemory();
                    // Memories 1 and 2 take the new product's effect but keep the user's preset,
                    // level, curve and mode. Memory 3 is rebuilt wholly from the effect.
                    EffectMemory tmp = new EffectMemory();
                    tmp.initFrom(effect, 1);
                    tmp.setUserPreset(mem.getUserPreset());
                    tmp.setUserLevel(mem.getUserLevel());
                    tmp.setUserCurve(mem.getUserCurve());
                    tmp.setUserMode(mem.getUserMode());
                    BaseActivity.getController().setPrimaryEffectMemory(tmp);
                    
                    mem = BaseActivity.getController().getSecondaryEffectMemory();
                    tmp = new EffectMemory();
                    tmp.initFrom(effect, 2);
                    tmp.setUserPreset(mem.getUserPreset());
                    tmp.setUserLevel(mem.getUserLevel());
                    tmp.setUserCurve(mem.getUserCurve());
                    tmp.setUserMode(mem.getUserMode());
                    BaseActivity.getController().setSecondaryEffectMemory(tmp);
                    
                    tmp = new EffectMemory();
                    tmp.initFrom(effect, 3);
                    BaseActivity.getController().setTertiaryEffectMemory(tmp);
                }
                this.activity.startActivity(new Intent(this.activity, SimpleConnectActivity.class));
                break;
            default:
                this.activity.startActivity(new Intent(this.activity, SettingSelectConnectProductActivity.class));
                break;
        }

    }

}
