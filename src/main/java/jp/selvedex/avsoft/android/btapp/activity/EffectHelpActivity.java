/*
 * Shows the effect help panel, which slides up from below the screen and slides back down when
 * closed. onCreate colors the help labels with the theme color "C101" and builds three translate
 * animations. A zero-length animation first moves the panel below the screen, and its listener
 * receives the slide-in animation. The slide-out animation's listener handles finishing. Both the
 * Back key, through dispatchKeyEvent, and the back button on screen start the closing step.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.ThemeAssets;
import jp.selvedex.avsoft.android.btapp.common.ThemeConfig;
import jp.selvedex.avsoft.android.btapp.common.ThemeVariation;
import jp.selvedex.avsoft.android.btapp.common.ThemeColor;

/**
 * EFFECTヘルプ画面.
 *
 */
public class EffectHelpActivity extends BaseActivity {
    /** ヘルプレイアウト. */
    LinearLayout helpLayout;
    /** アニメーション. */
    TranslateAnimation slideOutAnimation;
    /** テキスト色. */
    private int textColor;
    
    /**
     * On Back key-down this starts the slide-out animation and consumes the event instead of
     * letting the default back handling run. Other keys and non-down events go to the base
     * handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ヘルプの物理キー制御
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            // 戻るキーでヘルプフィニッシュ
            case KeyEvent.KEYCODE_BACK:
                helpLayout.startAnimation(slideOutAnimation);
                return true;
            default:
                break;
            }
        }

        return super.dispatchKeyEvent(event);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // コンテントビューのセット
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested just above because window features must be requested
        // before setContentView.
        this.setContentView(R.layout.help_effect);

        // テキストカラー
        String variationName = BaseActivity.getController().getAppThemeName();
        // Looks up the theme map by theme name, then the "Default" theme, then color "C101". A
        // missing key at any step makes Map.get return null and the next call throw.
        ThemeConfig config = BaseActivity.getController().getEffectInfo();
        ThemeVariation cv = config.getThemeMap().get(variationName);
        ThemeAssets theme = cv.getThemes().get("Default");
        ThemeColor cs = theme.getColors().get("C101");
        // Alpha is scaled by 255 and truncated, so an alpha of 0.5 gives 127.
        this.textColor = Color.argb((int) (cs.getAlpha() * 255), cs.getRed(), cs.getGreen(),
                cs.getBlue());
        this.helpLayout = (LinearLayout) this.findViewById(R.id.help_effect);

        // 各ボタンのテキストカラーを指定
        ((TextView) this.findViewById(R.id.help_clubsound)).setTextColor(textColor);
        ((TextView) this.findViewById(R.id.help_eq)).setTextColor(textColor);
        ((TextView) this.findViewById(R.id.help_asr)).setTextColor(textColor);
        ((TextView) this.findViewById(R.id.help_close)).setTextColor(textColor);

        // 高さ取得
        int height = BitmapUtils.getDisplayHeight(this);

        // スライドインアニメーション
        TranslateAnimation slideAnimation = new TranslateAnimation(0, 0, height, 0);
        // Runs over 500 ms from one screen height below to the panel's normal position; fill-after
        // keeps the panel there when it ends.
        slideAnimation.setDuration(500);
        slideAnimation.setFillEnabled(true);
        slideAnimation.setFillAfter(true);

        // スライドアウトアニメーション
        this.slideOutAnimation = new TranslateAnimation(0, 0, 0, height);
        // Mirrors the slide-in over 500 ms, ending one screen height down, so the panel leaves the
        // screen before its listener runs.
        slideOutAnimation.setDuration(500);
        slideOutAnimation.setFillEnabled(true);
        slideOutAnimation.setFillAfter(true);

        // 画面外の初期位置へ移動するアニメーション
        TranslateAnimation am = new TranslateAnimation(0, 0, 0, height);
        // Zero duration with fill-after places the panel off-screen at once, so it starts hidden
        // until the listener begins the slide-in.
        am.setDuration(0);
        am.setFillEnabled(true);
        am.setFillAfter(true);
        // スライドインアニメーションを渡したリスナーをセット
        am.setAnimationListener(new HelpLoopAnimationListener(this, slideAnimation));
        this.helpLayout.startAnimation(am);
        this.slideOutAnimation.setAnimationListener(new HelpFinishAnimationListener(this));
        
        // 戻る
        View backButton = this.findViewById(R.id.effect_help_back_button);
        // The on-screen back button gets a HelpReplayClickListener built with this activity.
        backButton.setOnClickListener(new HelpReplayClickListener(this));
    }
}
