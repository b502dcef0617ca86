/*
 * Shows the sleep-timer setting as a two-position SwSlider that reflects the controller's fadeout
 * flag. loadBackground must run before the switch is set up, because its decor image becomes the
 * thumb in the "on" state. The "off" state uses a bundled drawable instead. The toolbar's back
 * button, app icon and title each get their own listener.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.SwSlider;
import jp.selvedex.avsoft.android.btapp.common.SwSliderRenderer;

/**
 * スリープタイマー画面.
 */
public class SettingSleepTimerActivity extends BaseActivity{

	LinearLayout toolbar;
	ImageButton backButton;
	ImageButton appIconButton;
	LinearLayout background;
	TextView titleView;
	Drawable decorDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_sleeptimer);
		getActionBar().hide();

		initToolbar();
		loadBackground();

		// スリープタイマーのスイッチの状態を設定.
		SwSlider  sleepSwitch = (SwSlider)findViewById(R.id.sleepSwitch);

		// Progress 1 means fadeout is on and uses the themed thumb; progress 0 means off and uses
		// the bundled cursor drawable.
		if (getController().isSleepTimerFadeout() == true) {
			sleepSwitch.setProgress(1);
			((SwSliderRenderer)sleepSwitch.getLayoutAdapter()).setThumb(decorDrawable);
		} else {
			sleepSwitch.setProgress(0);
			((SwSliderRenderer)sleepSwitch.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_052);
		}

		// The change listener is attached only after the initial position and thumb have been set.
		sleepSwitch.setOnProgressChangeListener(new SleepTimerSwitchListener(this));

	}


	/**
	 * The back button, app icon and title get the Back, Done and Cancel listeners respectively.
	 */
	private void initToolbar() {
		toolbar = (LinearLayout) findViewById(R.id.toolbar);
		backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
		backButton.setOnClickListener(new SleepTimerBackClickListener(this));

		appIconButton = (ImageButton) toolbar.findViewById(R.id.toolbar_appicon);
		appIconButton.setOnClickListener(new SleepTimerDoneClickListener(this));

		titleView = (TextView) toolbar.findViewById(R.id.toolbar_title_text);
		titleView.setText(R.string.setting_sleep_timer);
		titleView.setOnClickListener(new SleepTimerCancelClickListener(this));

		background = (LinearLayout) findViewById(R.id.toolbar_background);
	}

	private void loadBackground() {

		String colorVarient = getController().getAppThemeName();
		// Images are read from filesDir/ColorVariation/ColorVariation_<theme>, and the theme name
		// comes from the controller.
		File colorVariantDir = new File(getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation_" + colorVarient);

		File regionFileName = new File(colorVariantDir, "region_fill.png");
		Bitmap regionBitmap = BitmapFactory.decodeFile(regionFileName.getAbsolutePath());
		BitmapDrawable backgroundImage = new BitmapDrawable(getResources(), regionBitmap);
		background.setBackground(backgroundImage);

		// Loaded into decorDrawable for onCreate to use as the switch thumb.
		File decorFileName = new File(colorVariantDir, "fy14_btapp_android_p_051.png");
		Bitmap decorBitmap = BitmapFactory.decodeFile(decorFileName.getAbsolutePath());
		decorDrawable = new BitmapDrawable(getResources(), decorBitmap);
	}

}
