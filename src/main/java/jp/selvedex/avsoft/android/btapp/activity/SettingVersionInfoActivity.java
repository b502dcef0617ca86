/*
 * Shows the version-info screen with a themed toolbar background and a notice button. The notice
 * button's listener is given a dialog size taken from the display's pixel size, which onCreate
 * works out before creating the listener. dialogBuilder is built on this activity and kept in a
 * field.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;

/**
 * バージョン情報画面.
 */
public class SettingVersionInfoActivity extends BaseActivity{

	LinearLayout toolbar;
	ImageButton backButton;
	ImageButton appIconButton;
	LinearLayout background;
	TextView titleView;

	/** アラートダイアログ構築用 */
	AlertDialog.Builder dialogBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_versioninfo);
		getActionBar().hide();

		initToolbar();
		loadBackground();

		// ディスプレイの大きさを取得し、表示を行うダイアログの表示サイズを求める.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Sizes are truncated to int: a 1080x1920 display gives 972 by 1536 pixels.
		int displayWidth = (int)(displayMetrics.widthPixels * 0.9);
		int displayHeight = (int)(displayMetrics.heightPixels * 0.8);

		// Created once per activity and kept in a field.
		dialogBuilder = new AlertDialog.Builder(this);

		// 通知ボタンのリスナーをセット.
		ImageButton noticeButton = (ImageButton)findViewById(R.id.ImageButtonSettingVerInfoNotice);
		// The listener receives the computed dialog width and height.
		noticeButton.setOnClickListener(new VersionInfoNoticeClickListener(this,displayWidth, displayHeight));
	}


	private void initToolbar() {
		toolbar = (LinearLayout) findViewById(R.id.toolbar);
		backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
		// The back button, app icon and title get the Back, Done and Close listeners respectively.
		backButton.setOnClickListener(new VersionInfoBackClickListener(this));

		appIconButton = (ImageButton) toolbar.findViewById(R.id.toolbar_appicon);
		appIconButton.setOnClickListener(new VersionInfoDoneClickListener(this));

		titleView = (TextView) toolbar.findViewById(R.id.toolbar_title_text);
		titleView.setText(R.string.setting_version_info);
		titleView.setOnClickListener(new VersionInfoCloseClickListener(this));

		background = (LinearLayout) findViewById(R.id.toolbar_background);
	}

	/**
	 * Only the region fill image is loaded; this screen has no decor image.
	 */
	private void loadBackground() {

		String colorVarient = getController().getAppThemeName();
		File colorVariantDir = new File(getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation_" + colorVarient);

		File regionFileName = new File(colorVariantDir, "region_fill.png");
		Bitmap regionBitmap = BitmapFactory.decodeFile(regionFileName.getAbsolutePath());
		BitmapDrawable backgroundImage = new BitmapDrawable(getResources(), regionBitmap);
		background.setBackground(backgroundImage);
	}

}
