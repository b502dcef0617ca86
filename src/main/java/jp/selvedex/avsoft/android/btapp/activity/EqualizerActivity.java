/*
 * Runs an eight-band equalizer screen. Each band has a discrete slider and an overlay image, and a
 * list of named presets is tinted with a colour from the theme configuration. onCreate builds the
 * toolbar and colours, fills the preset list, binds the sliders, loads band values from the
 * application object and attaches one listener per slider, creating the handler last. The
 * package-private methods (selectPreset, notifyPresetChanged, animateSliderOverlay,
 * updateSliderOverlays, setSliderDrawable, saveSliderValues) are not called inside this class, and
 * the listener, handler and runnable objects built here each receive the activity itself. On the
 * first window focus a handler message is sent and a background animation thread is started.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.BtAppDiscreteSliderView;
import jp.selvedex.avsoft.android.btapp.common.DefaultSlider;
import jp.selvedex.avsoft.android.btapp.common.MultiCursorView;
import jp.selvedex.avsoft.android.btapp.common.ThemeAssets;
import jp.selvedex.avsoft.android.btapp.common.ThemeConfig;
import jp.selvedex.avsoft.android.btapp.common.ThemeVariation;
import jp.selvedex.avsoft.android.btapp.common.ThemeColor;
import jp.selvedex.avsoft.android.btapp.common.WeightLayoutParams;

public class EqualizerActivity extends BaseActivity {

	private final String logTag = "EqulizerActivity";
	private BTAppApplication app = null;
	private ListView presetList = null;
	private BtAppDiscreteSliderView slider125;
	private BtAppDiscreteSliderView slider250;
	private BtAppDiscreteSliderView slider500;
	private BtAppDiscreteSliderView slider1000;
	private BtAppDiscreteSliderView slider2000;
	private BtAppDiscreteSliderView slider4000;
	private BtAppDiscreteSliderView slider8000;
	private BtAppDiscreteSliderView slider16000;
	/**
	 * Index 0 belongs to slider125 and index 7 to slider16000. loadSliderValues replaces this
	 * array with the one returned by the application object, so saveSliderValues sends back that
	 * same array.
	 */
	byte[] sliderValues = new byte[8]; // one value per band

	/**
	 * Assigned only at the end of onCreate and first used in onWindowFocusChanged, so nothing
	 * earlier in onCreate may post to it.
	 */
	Handler handler;
	/**
	 * fillDrawable and overlayDrawable wrap the same decoded bitmap but are separate
	 * BitmapDrawable objects.
	 */
	Drawable fillDrawable;
	private Drawable overlayDrawable;

	/**
	 * Holds seven NameHolder entries; the last has an empty label and sits at position 6.
	 */
	private List presets = new ArrayList();

	private Thread animThread;
	private int presetColor;

	PresetListAdapter presetAdapter;

	/**
	 * Lets onWindowFocusChanged start the animation thread only once, however often focus comes
	 * and goes.
	 */
	private boolean firstFocus = true;

	View currentView = null;

	/**
	 * Gets the thumb position of a slider
	 */
	private float getSliderValue(MultiCursorView slider) {
		// The cast requires the slider's layout adapter to be a DefaultSlider, or a
		// ClassCastException is thrown. updateSliderOverlays uses the returned track height as an
		// overlay's vertical offset.
		float rtn = ((DefaultSlider) slider.getLayoutAdapter()).trackHeight();
		return rtn;
	}

	private void initToolbarAndColors() {

		// get path to image assets and colours
		String themeName = BaseActivity.getController().getAppThemeName();
		// Resolves to <filesDir>/ColorVariation/ColorVariation_<themeName>; both toolbar images
		// below are read from this folder.
		File assetsTheme = new File(this.getFilesDir().getAbsolutePath() + "/"
				+ "ColorVariation" + "/" + "ColorVariation_" + themeName);

		// initialise toolbar
		LinearLayout widget = (LinearLayout) findViewById(R.id.toolbar);
		// Back button, app icon and title text each get their own listener, and every listener is
		// handed this activity.
		ImageButton backButton = (ImageButton) widget
				.findViewById(R.id.toolbar_back_button);
		backButton.setOnClickListener(new EqBackClickListener(this));

		ImageButton iconButton = (ImageButton) widget
				.findViewById(R.id.toolbar_appicon);
		iconButton.setOnClickListener(new EqCloseClickListener(this));

		TextView titleText = (TextView) widget
				.findViewById(R.id.toolbar_title_text);
		titleText.setText(R.string.effect_equalizer);
		titleText.setOnClickListener(new EqCancelClickListener(this));

		// initialise toolbar background
		LinearLayout background = (LinearLayout) findViewById(R.id.toolbar_background);

		// set toolbar background images
		Bitmap titleBackgroundImage = BitmapFactory.decodeFile(new File(
				assetsTheme, "region_fill.png").getAbsolutePath());
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
		// that null is still wrapped here.
		BitmapDrawable titleBackground = new BitmapDrawable(getResources(),
				titleBackgroundImage);

		background.setBackground(titleBackground);

		// init fill and overlay var
		Bitmap fillAndOverlay = BitmapFactory.decodeFile(new File(assetsTheme,
				"fy14_btapp_android_p_142.png").getAbsolutePath());
		fillDrawable = new BitmapDrawable(getResources(), fillAndOverlay);
		overlayDrawable = new BitmapDrawable(getResources(), fillAndOverlay);

		// preset colour from the theme configuration
		ThemeConfig configHell = BaseActivity.getController().getEffectInfo();
		// Each of the four lookups walks the same chain: theme name, then the "Default" theme,
		// then colour key "C101". A missing key at any step yields null and a
		// NullPointerException.
		int coloR = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) configHell.getThemeMap()
				.get(themeName)).getThemes().get("Default"))
				.getColors().get("C101")).getRed();
		int coloG = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) configHell.getThemeMap()
				.get(themeName)).getThemes().get("Default"))
				.getColors().get("C101")).getGreen();
		int coloB = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) configHell.getThemeMap()
				.get(themeName)).getThemes().get("Default"))
				.getColors().get("C101")).getBlue();
		// Alpha is stored as a fraction and scaled to 0..255, and the int cast truncates: 0.5
		// gives 127.5, which becomes 127.
		int coloA = (int) (((ThemeColor) ((ThemeAssets) ((ThemeVariation) configHell
				.getThemeMap().get(themeName)).getThemes().get("Default"))
				.getColors().get("C101")).getAlpha() * 255.0F);
		// Must be set before onCreate builds PresetListAdapter, which takes this colour; onCreate
		// calls this method first for that reason.
		presetColor = Color.argb(coloA, coloR, coloG, coloB);

	}

	final void animateSliderOverlay(final int level) {
		ImageView overlay = null;
		BtAppDiscreteSliderView slider = null;

		if (level == 1) {
			overlay = (ImageView) findViewById(R.id.vseek125_over);
			slider = slider125;
		} else if (level == 2) {
			overlay = (ImageView) findViewById(R.id.vseek250_over);
			slider = slider250;
		} else if (level == 3) {
			overlay = (ImageView) findViewById(R.id.vseek500_over);
			slider = slider500;
		} else if (level == 4) {
			overlay = (ImageView) findViewById(R.id.vseek1000_over);
			slider = slider1000;
		} else if (level == 5) {
			overlay = (ImageView) findViewById(R.id.vseek2000_over);
			slider = slider2000;
		} else if (level == 6) {
			overlay = (ImageView) findViewById(R.id.vseek4000_over);
			slider = slider4000;
		} else if (level == 7) {
			overlay = (ImageView) findViewById(R.id.vseek8000_over);
			slider = slider8000;
		} else if (level == 8) {
			overlay = (ImageView) findViewById(R.id.vseek16000_over);
			slider = slider16000;
		}

		// The flag false lets each child keep its own interpolator. Over 0–200 ms the overlay
		// grows from 0.5 to 2.5 scale and fades in to 0.8; over 200–500 ms it shrinks back and
		// fades out, about 500 ms in total.
		AnimationSet set = new AnimationSet(false);

		ScaleAnimation scaleUp;
		scaleUp = new ScaleAnimation(0.5f, 2.5f, 0.5f, 2.5f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		scaleUp.setDuration(200);
		AlphaAnimation showOverlay = new AlphaAnimation(0f, 0.8f);
		showOverlay.setDuration(200);
		ScaleAnimation scaleDown;
		scaleDown = new ScaleAnimation(2.5f, .5f, 2.5f, .5f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		scaleDown.setStartOffset(200);
		scaleDown.setDuration(300);
		AlphaAnimation hideOverlay = new AlphaAnimation(0.8f, 0f);
		hideOverlay.setStartOffset(200);
		hideOverlay.setDuration(300);

		set.addAnimation(scaleUp);
		set.addAnimation(showOverlay);
		set.addAnimation(scaleDown);
		set.addAnimation(hideOverlay);

		final ImageView finalOverlay = overlay;
		final BtAppDiscreteSliderView finalSlider = slider;
		// The listener receives the slider and overlay chosen above, copied into final locals.
		set.setAnimationListener(new EqSliderAnimationListener(this, finalSlider, finalOverlay));

		// The overlay is made visible before the animation starts, since an animation on a hidden
		// view is not drawn.
		overlay.setVisibility(View.VISIBLE);
		overlay.startAnimation(set);
	}

	final void setSliderDrawable(MultiCursorView slider, Drawable d) {
		((DefaultSlider) slider.getLayoutAdapter()).setDrawable(d);
	}

	/**
	 * Besides the eight sliders, the same flag is passed to app.setLoopEnabled.
	 */
	private void setSlidersEnabled(boolean enabled) {
		slider125.setEnabled(enabled);
		slider250.setEnabled(enabled);
		slider500.setEnabled(enabled);
		slider1000.setEnabled(enabled);
		slider2000.setEnabled(enabled);
		slider4000.setEnabled(enabled);
		slider8000.setEnabled(enabled);
		slider16000.setEnabled(enabled);
		app.setLoopEnabled(enabled);
	}

	final void notifyPresetChanged() {
		// 6 matches the index of the empty seventh entry in presets, the one loadSliderValues
		// never selects.
		this.app.setBalance(6);
		this.presetAdapter.notifyDataSetChanged();
	}

	final void selectPreset(int selectedItemPosition) {
		// The application object is told the chosen position first, so that loadSliderValues then
		// reads band values for that preset.
		this.app.setBalance(selectedItemPosition);
		loadSliderValues();
	}

	/**
	 * For each band, the overlay gets the shared overlay drawable, and its vertical offset becomes
	 * the slider's track height truncated to int (37.8 gives 37). requestLayout is needed because
	 * writing the offset field directly does not trigger a new layout. Each overlay's layout
	 * params must be WeightLayoutParams.
	 */
	final void updateSliderOverlays() {
		float level1, level2, level3, level4, level5, level6, level7, level8;

		level1 = getSliderValue(slider125);
		ImageView overlay1 = (ImageView) findViewById(R.id.vseek125_over);
		overlay1.setImageDrawable(overlayDrawable);
		((WeightLayoutParams) (overlay1.getLayoutParams())).vertical.offset = (int) level1;
		overlay1.requestLayout();

		level2 = getSliderValue(slider250);
		ImageView overlay2 = (ImageView) findViewById(R.id.vseek250_over);
		overlay2.setImageDrawable(overlayDrawable);
		((WeightLayoutParams) (overlay2.getLayoutParams())).vertical.offset = (int) level2;
		overlay2.requestLayout();

		level3 = getSliderValue(slider500);
		ImageView overlay3 = (ImageView) findViewById(R.id.vseek500_over);
		overlay3.setImageDrawable(overlayDrawable);
		((WeightLayoutParams) (overlay3.getLayoutParams())).vertical.offset = (int) level3;
		overlay3.requestLayout();

		level4 = getSliderValue(slider1000);
		ImageView overlay4 = (ImageView) findViewById(R.id.vseek1000_over);
		overlay4.setImageDrawable(overlayDrawable);
		((WeightLayoutParams) (overlay4.getLayoutParams())).vertical.offset = (int) level4;
		overlay4.requestLayout();

		level5 = getSliderValue(slider2000);
		ImageView overlay5 = (ImageView) findViewById(R.id.vseek2000_over);
		overlay5.setImageDrawable(overlayDrawable);
		((WeightLayoutParams) (overlay5.getLayoutParams())).vertical.offset = (int) level5;
		overlay5.requestLayout();

		level6 = getSliderValue(slider4000);
		ImageView overlay6 = (ImageView) findViewById(R.id.vseek4000_over);
		overlay6.setImageDrawable(overlayDrawable);
		((WeightLayoutParams) (overlay6.getLayoutParams())).vertical.offset = (int) level6;
		overlay6.requestLayout();

		level7 = getSliderValue(slider8000);
		ImageView overlay7 = (ImageView) findViewById(R.id.vseek8000_over);
		overlay7.setImageDrawable(overlayDrawable);
		((WeightLayoutParams) (overlay7.getLayoutParams())).vertical.offset = (int) level7;
		overlay7.requestLayout();

		level8 = getSliderValue(slider16000);
		ImageView overlay8 = (ImageView) findViewById(R.id.vseek16000_over);
		overlay8.setImageDrawable(overlayDrawable);
		((WeightLayoutParams) (overlay8.getLayoutParams())).vertical.offset = (int) level8;
		overlay8.requestLayout();
	}

	private void startAnimThread() {
		// Message 0 is queued on the UI handler before the background thread named "EQAnimThread1"
		// starts.
		handler.sendEmptyMessage(0);
		animThread = new Thread(new EqBandAnimationRunnable(this), "EQAnimThread1");
		animThread.start();
	}

	private void loadSliderValues() {

		// fetch the current preset and band values from the application
		int pos = app.getPlayerPosition();
		// The returned array needs at least eight entries, or the indexing below throws
		// ArrayIndexOutOfBoundsException. Bytes widen to int with sign kept, so a stored -3 sets
		// progress -3.
		sliderValues = app.getArtwork();

		slider125.setProgress(sliderValues[0]);
		slider250.setProgress(sliderValues[1]);
		slider500.setProgress(sliderValues[2]);
		slider1000.setProgress(sliderValues[3]);
		slider2000.setProgress(sliderValues[4]);
		slider4000.setProgress(sliderValues[5]);
		slider8000.setProgress(sliderValues[6]);
		slider16000.setProgress(sliderValues[7]);

		// Positions 0–5 are the named presets; position 6 and above leave the list selection as it
		// was.
		if (pos < 6) // only the fixed presets are selected in the list
			presetList.setSelection(pos);

	}

	final void saveSliderValues() {
		app.sendData(sliderValues);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eq_effect);

		// The activity registers itself with the application object here and unregisters in
		// onDestroy.
		app = (BTAppApplication) getApplication();
		app.setEqualizerActivity(this);
		app.setSeekPosition(22);

		initToolbarAndColors();

		// preset list entries
		NameHolder flatHolder = new NameHolder(
				this,
				this.getResources()
						.getString(
								jp.selvedex.avsoft.android.btapp.R.string.eq_flat));
		NameHolder popHolder = new NameHolder(
				this,
				this.getResources()
						.getString(
								jp.selvedex.avsoft.android.btapp.R.string.eq_pop));
		NameHolder rockHolder = new NameHolder(
				this,
				this.getResources()
						.getString(
								jp.selvedex.avsoft.android.btapp.R.string.eq_rock));
		NameHolder jazzHolder = new NameHolder(
				this,
				this.getResources()
						.getString(
								jp.selvedex.avsoft.android.btapp.R.string.eq_jazz));
		NameHolder danceHolder = new NameHolder(
				this,
				this.getResources()
						.getString(
								jp.selvedex.avsoft.android.btapp.R.string.eq_dance));
		NameHolder vocalHolder = new NameHolder(
				this,
				this.getResources()
						.getString(
								jp.selvedex.avsoft.android.btapp.R.string.eq_vocal));
		NameHolder emptyHolder = new NameHolder(this, "");

		presets.add(flatHolder);
		presets.add(popHolder);
		presets.add(rockHolder);
		presets.add(jazzHolder);
		presets.add(danceHolder);
		presets.add(vocalHolder);
		presets.add(emptyHolder);
		// The adapter gets the same list object, so later changes to presets show after
		// notifyDataSetChanged.
		presetAdapter = new PresetListAdapter(this, 0, presets, presetColor);

		presetList = (ListView) findViewById(R.id.presetEffect);
		presetList.setAdapter(presetAdapter);
		presetList.setOnItemClickListener(new EqPresetItemClickListener(this));

		// initialise sliders
		slider125 = (BtAppDiscreteSliderView) findViewById(R.id.vseek125);
		slider250 = (BtAppDiscreteSliderView) findViewById(R.id.vseek250);
		slider500 = (BtAppDiscreteSliderView) findViewById(R.id.vseek500);
		slider1000 = (BtAppDiscreteSliderView) findViewById(R.id.vseek1000);
		slider2000 = (BtAppDiscreteSliderView) findViewById(R.id.vseek2000);
		slider4000 = (BtAppDiscreteSliderView) findViewById(R.id.vseek4000);
		slider8000 = (BtAppDiscreteSliderView) findViewById(R.id.vseek8000);
		slider16000 = (BtAppDiscreteSliderView) findViewById(R.id.vseek16000);

		// The sliders must be found above before this call, and their values are loaded before any
		// progress listener is attached below.
		loadSliderValues();

		setSlidersEnabled(true);

		// Each slider gets a listener of its own class, and each listener receives this activity.
		slider125.setOnProgressChangeListener(new EqualizerSettingsListener(this));

		slider250.setOnProgressChangeListener(new EqualizerBand1Listener(this));

		slider500.setOnProgressChangeListener(new EqualizerBand2Listener(this));

		slider1000.setOnProgressChangeListener(new EqualizerBand3Listener(this));

		slider2000.setOnProgressChangeListener(new EqualizerBand4Listener(this));

		slider4000.setOnProgressChangeListener(new EqualizerBand5Listener(this));

		slider8000.setOnProgressChangeListener(new EqualizerBand6Listener(this));

		slider16000.setOnProgressChangeListener(new EqualizerBand7Listener(this));

		handler = new EqualizerHandler(this);
	}

	@Override
	public void onDestroy() {
		// The activity is unregistered from the application object before the superclass teardown.
		app.setEffectLevel(22);
		app.setEqualizerActivity(null);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On the first focus, message 9 is queued before startAnimThread queues message 0. The
		// flag is cleared on every call, so later focus changes do nothing.
		if (firstFocus) {
			handler.sendEmptyMessage(9);
			startAnimThread();
		}
		firstFocus = false;
	}

}
