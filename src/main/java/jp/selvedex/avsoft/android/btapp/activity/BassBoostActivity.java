/*
 * Shows the bass boost screen, where a slider and four mode labels (off and three levels) show the
 * current effect mode, the selected label is highlighted and a matching video is loaded. onCreate
 * registers this activity with the shared application object, reads the current mode from it,
 * builds the custom toolbar, loads images for the current theme from the app's files directory,
 * then sets up the slider and mode labels. onDestroy clears that registration. refreshModeViews
 * redraws from the effectMode field, so that field must be set before it is called. A caution
 * dialog appears only while the controller's warning flag is set, and showing it clears the flag.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.SwSlider;
import jp.selvedex.avsoft.android.btapp.common.SwSliderRenderer;

/**
 * BASS BOOST画面処理クラス.
 *
 */
@SuppressLint("ResourceAsColor")
public class BassBoostActivity extends BaseActivity {

    /** VideoView. */
    VideoView videoView;
    /** エフェクトスライダー. */
    private SwSlider effectSwitch;
    /** BASSBOOST モードラベル01 */
    private TextView bassModeOffLabel;
    /** BASSBOOST モードラベル02 */
    private TextView bassMode1Label;
    /** BASSBOOST モードラベル03 */
    private TextView bassMode2Label;
    /** BASSBOOST モードラベル04 */
    private TextView bassMode3Label;
    /** ロガー. */
    private static final String TAG = BassBoostActivity.class.getSimpleName();
    /** アラートダイアログ. */
    AlertDialog.Builder dialogBuilder;
    /** BTAppAppliacation. */
    BTAppApplication application = null;
    /** ツールバー. */
    LinearLayout toolbar;
    /** カスタムActionbarのアイコン. */
    ImageButton toolbarAppIcon;
    /** カスタムActionbarの戻るボタン. */
    ImageButton toolbarBackButton;
    /** カスタムActionbarの背景テーマ. */
    LinearLayout toolbarBackground;
    /** カスタムActionbarのタイトル. */
    TextView toolbarTitle;
    /** スライダー用の画像. */
    Drawable defaultBackground;
    /** エフェクトモード(0 : OFF). */
    int effectMode = 0;

    /**
     * The call order in onCreate matters: setupToolbar must run before loadBackgrounds, which sets
     * a background on toolbarBackground. loadBackgrounds must run before updateEffectSwitch, which
     * uses the cached defaultBackground as the slider thumb. effectMode must be read before
     * refreshModeViews, which draws from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bass_effect);
        // The cast assumes the application class is BTAppApplication; any other type throws
        // ClassCastException here.
        application = (BTAppApplication) this.getApplication();
        application.setSeekPosition(21);
        // Gives the application a reference to this activity; onDestroy sets it back to null so
        // the finished activity is not kept.
        application.setBassBoostActivity(this);
        // アクションバーは非表示
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the window has no action bar, so hide is only called when
        // one exists.
        if (actionBar != null) {
            actionBar.hide();
        }
        // videoview
        this.videoView = (VideoView)this.findViewById(R.id.videoview);
        // エフェクト制御用スライダー
        this.effectSwitch = (SwSlider) this.findViewById(R.id.effectSwitch);
        // OFFラベル
        this.bassModeOffLabel = (TextView) this.findViewById(R.id.bassmode_off_label);
        // 1ラベル
        this.bassMode1Label = (TextView) this.findViewById(R.id.bassmode_1_label);
        // 2ラベル
        this.bassMode2Label = (TextView) this.findViewById(R.id.bassmode_2_label);
        // 3ラベル
        this.bassMode3Label = (TextView) this.findViewById(R.id.bassmode_3_label);
        // スクロールビュー
        ScrollView scroll = (ScrollView) this.findViewById(R.id.scrollview);
        // スクロールビューでスライドを受け付けるようにする
        scroll.requestDisallowInterceptTouchEvent(true);
        // 現在のモードを読み取る
        this.effectMode = application.getSoundMode();
        // ツールバーを設定する
        setupToolbar();
        // テーマ画像を読み込む
        loadBackgrounds();
        // 接続状態に応じてスライダーを更新する
        updateEffectSwitch();
        // モード表示を更新する
        refreshModeViews();
        // ダイアログビルダー
        dialogBuilder = new AlertDialog.Builder(this);
        // 注意ダイアログ
        if (BaseActivity.getController().isBassBoostWarningShown()) {
            // ダイアログ設定
            // 非キャンセル
            dialogBuilder.setCancelable(false);
            // OKボタン
            dialogBuilder.setPositiveButton(R.string.ok, null);
            // The builder is set to non-cancelable with an OK button that has no listener, so
            // pressing OK only dismisses the dialog.
            AlertDialog dialog = dialogBuilder.create();
            // タイトルセット
            dialog.setTitle(R.string.effect_clubsound);
            // メッセージセット
            dialog.setMessage(this.getString(R.string.effect_clubsound_caution));
            // ダイアログ表示
            dialog.show();
            // ウィンドウ属性を取得して再設定
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            dialog.getWindow().setAttributes(layoutParams);
            //ダイアログの外をクリック（touch）すると、ダイアログを閉じる
            dialog.setCanceledOnTouchOutside(true);
            // 注意フラグをfalseに（以後表示されないようにする）
            BaseActivity.getController().setBassBoostWarningShown(false);
        }
        // スライダーのリスナー
        this.effectSwitch.setOnProgressChangeListener(new BassBoostSeekBarListener(this));
        // 各モードラベルのクリックリスナー
        this.bassModeOffLabel.setOnClickListener(new BassBoostResetListener(this));
        // Each label gets its own listener built with this activity, one per mode from 1 to 3; the
        // off label got its reset listener just above.
        this.bassMode1Label.setOnClickListener(new BassBoostPreset1Listener(this));
        this.bassMode2Label.setOnClickListener(new BassBoostPreset2Listener(this));
        this.bassMode3Label.setOnClickListener(new BassBoostPreset3Listener(this));
    }

    /**
     * onResume.
     */
    @Override
    public void onResume() {
        // Runs on every resume, so each resume installs new prepared and completion listeners on
        // the VideoView, replacing the previous ones.
        super.onResume();
        // MediaPlayerの準備完了時の処理
        this.videoView.setOnPreparedListener(new BassBoostPreparedListener(this));
        // 再生完了時の処理
        this.videoView.setOnCompletionListener(new BassBoostCompletionListener(this));
    }

    /**
     * onDestroy.
     */
     @Override
     public void onDestroy() {
         // Writes the fixed value 21 as the effect level, the same number onCreate stores as the
         // seek position, before dropping the application's reference to this activity.
         application.setEffectLevel(21);
         // アプリケーションからの参照を解除
         application.setBassBoostActivity(null);
         super.onDestroy();
     }

     /**
     * onPause.
     */
    @Override
    public void onPause() {
        // Only delegates to the base class; no state is saved here.
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu counts as created but is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes every item selection without acting on it.
        return true;
    }

    /**
     * スライダーのセットアップ.
     */
    private void updateEffectSwitch() {
        boolean connectionStatus = application.isConnected();
        // When connected, the thumb is the themed image cached by loadBackgrounds and progress is
        // 1. When not connected, the thumb is a fixed drawable resource and progress is 0.
        if (connectionStatus) {
            ((SwSliderRenderer) this.effectSwitch.getLayoutAdapter()).setThumb(defaultBackground);
            effectSwitch.setProgress(1);
        } else {
            ((SwSliderRenderer) this.effectSwitch.getLayoutAdapter())
                    .setCursorResId(R.drawable.fy14_btapp_android_p_052);
            effectSwitch.setProgress(0);
        }
    }

    /**
     * ツールバーのセットアップ.
     */
    private void setupToolbar() {
        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        // カスタムActionbarの戻るボタン
        toolbarBackButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
        // The back button, the icon and the title each get a separate listener, and each listener
        // receives this activity.
        toolbarBackButton.setOnClickListener(new BassBoostBackListener(this));
        // カスタムActionbarのアイコン
        toolbarAppIcon = (ImageButton) toolbar.findViewById(R.id.toolbar_appicon);
        toolbarAppIcon.setOnClickListener(new BassBoostCloseListener(this));
        toolbarBackground = (LinearLayout) findViewById(R.id.toolbar_background);
        // カスタムActionbarのタイトル
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_text);
        toolbarTitle.setText(getResources().getString(R.string.effect_clubsound));
        // カスタムActionbarのタイトルのクリックイベントハンドラ
        toolbarTitle.setOnClickListener(new BassBoostDoneListener(this));
    }

    /**
     * リソース取得.
     */
    private void loadBackgrounds() {
        String variation = BaseActivity.getController().getAppThemeName();
        // Builds the theme folder path as filesDir/ColorVariation/ColorVariation_<theme>; for a
        // theme named "Blue" this is .../files/ColorVariation/ColorVariation_Blue.
        // refreshModeViews builds the same path.
        File dir = new File(this.getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/"
                + "ColorVariation_" + variation);
        // ツールバー背景
        String name = "region_fill.png";
        File mImage = new File(dir, name);
        // decodeFile returns null if the file is missing or cannot be decoded, and the drawable is
        // still created from that result.
        Bitmap bitmap = BitmapFactory.decodeFile(mImage.getAbsolutePath());
        Drawable background = new BitmapDrawable(this.getResources(), bitmap);
        this.toolbarBackground.setBackground(background);
        // スライダー用画像
        name = "fy14_btapp_android_p_051.png";
        mImage = new File(dir, name);
        // The slider image is kept in defaultBackground instead of being applied here;
        // updateEffectSwitch applies it only when the device is connected.
        bitmap = BitmapFactory.decodeFile(mImage.getAbsolutePath());
        // スライダー用Drawableのキャッシュ
        this.defaultBackground = new BitmapDrawable(this.getResources(), bitmap);
    }

    /**
     * モードビューをリフレッシュする.
     */
    final void refreshModeViews() {
        // Clears every label to the dim state, then highlights only the label for effectMode and
        // loads that mode's video. The highlight uses a pale fill image and a video from the
        // current theme folder.
        String variationName = BaseActivity.getController().getAppThemeName();
        // Bitmapの取得
        File dir = new File(this.getFilesDir().getAbsolutePath() + "/"
                + "ColorVariation" + "/"
                + "ColorVariation_" + variationName);
        String name = "region_fill_pale.png";
        File mImage = new File(dir, name);
        Bitmap bitmap = BitmapFactory.decodeFile(mImage.getAbsolutePath());
        Drawable mode_background = new BitmapDrawable(this.getResources(), bitmap);
        // 動画ソースの指定
        String pathBoost1 = new File(dir, "clubsound_boost1.mp4").getAbsolutePath();
        String pathBoost2 = new File(dir, "clubsound_boost2.mp4").getAbsolutePath();
        // すべてのバックグランドの指定を解除
        this.bassModeOffLabel.setBackgroundResource(0);
        this.bassMode1Label.setBackgroundResource(0);
        this.bassMode2Label.setBackgroundResource(0);
        this.bassMode3Label.setBackgroundResource(0);
        // すべての文字色を薄い色にセット
        this.bassModeOffLabel.setTextColor(getResources().getColor(R.color.c006));
        this.bassMode1Label.setTextColor(getResources().getColor(R.color.c006));
        this.bassMode2Label.setTextColor(getResources().getColor(R.color.c006));
        this.bassMode3Label.setTextColor(getResources().getColor(R.color.c006));
        // For example, effectMode 2 gives label 2 color c001 and the pale background, and plays
        // clubsound_boost2.mp4 from the theme folder. Modes 0 and 3 play packaged resources
        // instead. Any other value leaves all labels dim and the video unchanged.
        switch (this.effectMode) {
        case 0:
            this.bassModeOffLabel.setTextColor(getResources().getColor(R.color.c001));
            bassModeOffLabel.setBackground(mode_background);
            // Video
            this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131034112"));
            break;
        case 1:
            this.bassMode1Label.setTextColor(getResources().getColor(R.color.c001));
            bassMode1Label.setBackground(mode_background);
            this.videoView.setVideoURI(Uri.parse(pathBoost1));
            break;
        case 2:
            this.bassMode2Label.setTextColor(getResources().getColor(R.color.c001));
            bassMode2Label.setBackground(mode_background);
            this.videoView.setVideoURI(Uri.parse(pathBoost2));
            break;
        case 3:
            this.bassMode3Label.setTextColor(getResources().getColor(R.color.c001));
            bassMode3Label.setBackground(mode_background);
            this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131034113"));
            break;
        default:
            break;
        }
        // Forces each label to redraw with its new color and background.
        this.bassModeOffLabel.invalidate();
        this.bassMode1Label.invalidate();
        this.bassMode2Label.invalidate();
        this.bassMode3Label.invalidate();
    }
}
