/*
 * Shows a warning screen with a fixed message and a next button. Tapping the button is handled by
 * ConnectWarningSettingsListener, which receives this activity.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.selvedex.avsoft.android.btapp.R;

/**
 * 製品接続の警告画面
 */
public class ConnectProductWarningActivity extends BaseActivity {

    /*
     * onCreate() 初期化処理
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // レイアウト更新
        setContentView(R.layout.connectproduct_warning);
        // actionbarは非表示
        this.getActionBar().hide();
        // TextViewのテキストの設定
        TextView effectTitleText = (TextView)this.findViewById(R.id.connectProductWarningText);
        effectTitleText.setText(R.string.connect_product_warning_text);
        // 次へボタンクリック：リスナの登録
        ImageButton ImageButtonWarningNext = (ImageButton)findViewById(R.id.ImageButtonConnectProductWarningNext);
        // This is the screen's only interactive control; the listener decides what happens next.
        ImageButtonWarningNext.setOnClickListener(new ConnectWarningSettingsListener(this));
    }
}
