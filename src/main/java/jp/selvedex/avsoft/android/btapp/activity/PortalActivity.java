/*
 * Builds the portal screen. onCreate takes one of three paths: it stops playback and closes, hands
 * off to MusicLibraryActivity, or looks up the views, loads the animations, fills the theme list
 * and attaches the click listeners. Themed images come from the theme's own folder,
 * <filesDir>/ColorVariation/ColorVariation_<theme name>. applyColorVariation puts them on the
 * views and starts a background artwork thread. onResume restarts two animations and rebuilds the
 * product list. It matches each owned product from the controller against the parsed category
 * data. The finishing flag, set before each early finish(), tells onDestroy to leave the seek
 * position alone.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.callback.ColorVariationDownloader;
import jp.selvedex.avsoft.android.btapp.callback.TaskProgressHandler;
import jp.selvedex.avsoft.android.btapp.common.AppConfig;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.CategoryInfo;
import jp.selvedex.avsoft.android.btapp.common.CategoryListContainer;
import jp.selvedex.avsoft.android.btapp.common.ColorVariParser;
import jp.selvedex.avsoft.android.btapp.common.LocalizationList;
import jp.selvedex.avsoft.android.btapp.common.TextValue;
import jp.selvedex.avsoft.android.btapp.common.ModelInfo;
import jp.selvedex.avsoft.android.btapp.common.ProductCategory;
import jp.selvedex.avsoft.android.btapp.common.ProductInfo;
import jp.selvedex.avsoft.android.btapp.common.ProductList;
import jp.selvedex.avsoft.android.btapp.common.SoundSettings;
import jp.selvedex.avsoft.android.btapp.common.ThemeAssets;
import jp.selvedex.avsoft.android.btapp.common.ThemeConfig;
import jp.selvedex.avsoft.android.btapp.common.ThemeVariation;
import jp.selvedex.avsoft.android.btapp.common.ThemeNameInfo;
import jp.selvedex.avsoft.android.btapp.common.ThemeColor;
import jp.selvedex.avsoft.android.btapp.common.VersionInfo;
import jp.selvedex.avsoft.android.btapp.common.LocalizationNameInfo;

public class PortalActivity extends BaseActivity {
	BTAppApplication app;

	private LinearLayout normalPlayLayout;
	private LinearLayout tempoControlLayout;
	private ImageView normalPlayIcon;
	private ImageView tempoControlIcon;
	private Button dressUpButton;
	private Button simpleConnectButton;
	private Button settingButton;

	private LinearLayout backgroundLayout;
	private FrameLayout albumArtFrame;

	Animation albumMaskForwardAnim;
	Animation albumMaskIntervalAnim;
	Animation ripple1Anim;
	Animation ripple2Anim;
	Animation ripple3Anim;
	Animation rippleCancelAnim;
	Animation albumMaskTransAnim;
	Animation albumMaskSpreadAnim;
	Animation albumArtTransAnim;
	Animation ripple1TransAnim;
	Animation ripple2TransAnim;

	AlertDialog.Builder albumArtDialogBuilder;
	DressUpListAdapter themeAdapter;
	AlertDialog.Builder modelDialogBuilder;
	SimpleConnectListAdapter productAdapter;
	ProgressDialog progressDialog;
	TaskProgressHandler portalModel;
	ColorVariationDownloader portalHelper;

	List themeList = new ArrayList();
	List productList = new ArrayList();

	/**
	 * These initializers run when the activity object is constructed, before onCreate, so the
	 * controller must already hold the parsed colour-variation, effect and product data by then.
	 */
	ColorVariParser categoryData = BaseActivity.getController().getColorVariInfo();
	ThemeConfig themeData = BaseActivity.getController().getEffectInfo();
	SoundSettings productData = BaseActivity.getController().getSelectProductInfo();
	Drawable albumArtDrawable;

	/**
	 * Starts as true and is recomputed in onCreate as "Wi-Fi available or any network available".
	 */
	boolean hasConnectivity = true;

	ImageView albumArtImage;
	ImageView albumArtRippleView3;
	ImageView albumArtMask;
	ImageView albumArtMaskSpread;
	ImageView ripple1Image;
	ImageView ripple2Image;
	Handler handler = new Handler();

	/**
	 * Set on both early-exit paths of onCreate so that onDestroy skips setSeekPosition(-1).
	 */
	boolean finishing = false;

	int pendingState = 0;

	/**
	 * Each call starts a new plain thread. applyColorVariation calls this, so every application of
	 * a theme spawns another artwork update.
	 */
	public void startLoadingThread() {
		new Thread(new ArtworkUpdateRunnable(this)).start();
	}

	/**
	 * Returns null when there is no track list, the list is empty, or decoding throws an
	 * IOException. The value of getPlayTime() is used as the index into the track list. The bitmap
	 * is decoded as a square as wide as the display.
	 */
	final Bitmap getAlbumArtBitmap() {
		String imagePath;
		IOException e;
		BTAppApplication application = (BTAppApplication) getApplication();
		int playTime = application.getPlayTime();
		List playlist = application.getTrackItems();
		int size;
		Bitmap albumArtBmp = null;
		// Only IOException from decoding is caught. A play position outside the list's range
		// throws from get() and reaches the caller.
		if (playlist != null && !playlist.isEmpty()) {
			imagePath = (String) playlist.get(playTime);
			size = BitmapUtils.getDisplayWidth(this);

			try {
				albumArtBmp = BitmapUtils.decodeBitmap(this, imagePath, size, size);
			} catch (IOException e1) {
				e = e1;
				e.printStackTrace();
			}
		}

		return albumArtBmp;
	}

	/**
	 * The key is joined under the files directory. A leading slash in it, as in
	 * "/ColorVariation/ColorVariation_x", still resolves to
	 * <filesDir>/ColorVariation/ColorVariation_x. The result is true for a file or a folder.
	 */
	private boolean colorVariationExists(String key) {
		File filesDirPath = getFilesDir();
		File fileCheck = new File(filesDirPath.getAbsolutePath(), key);
		return fileCheck.exists();
	}

	/**
	 * Uses albumArtMask, albumArtMaskSpread and both mode icons, so it can only run after onCreate
	 * has looked those views up. BitmapFactory.decodeFile returns null for a missing or unreadable
	 * PNG, and the drawable is then built from that null.
	 */
	final void applyColorVariation() {
		String themeVariation = BaseActivity.getController().getAppThemeName();

		// For example, a current theme name "Blue" gives
		// <filesDir>/ColorVariation/ColorVariation_Blue as the folder for all five images below.
		File sourceLocation = new File(getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation_" + themeVariation);

		Bitmap myBitmap1 = BitmapFactory.decodeFile((new File(sourceLocation,
				"fy14_btapp_android_p_228.png")).getAbsolutePath());

		// Kept in a field rather than set on a view. onCreate shows it in albumArtImage when there
		// is no track artwork.
		albumArtDrawable = (new BitmapDrawable(this.getResources(), myBitmap1));

		Bitmap myBitmap2 = BitmapFactory.decodeFile((new File(sourceLocation,
				"fy14_btapp_android_p_274.png")).getAbsolutePath());
		BitmapDrawable bdr2 = (new BitmapDrawable(this.getResources(),
				myBitmap2));
		albumArtMask.setBackground(bdr2);

		Bitmap myBitmap3 = BitmapFactory.decodeFile((new File(sourceLocation,
				"region_fill.png")).getAbsolutePath());
		BitmapDrawable bdr3 = (new BitmapDrawable(this.getResources(),
				myBitmap3));
		albumArtMaskSpread.setBackground(bdr3);

		Bitmap myBitmap4 = BitmapFactory.decodeFile((new File(sourceLocation,
				"fy14_btapp_android_p_261.png")).getAbsolutePath());
		BitmapDrawable bdr4 = (new BitmapDrawable(this.getResources(),
				myBitmap4));
		normalPlayIcon.setBackground(bdr4);

		Bitmap myBitmap5 = BitmapFactory.decodeFile((new File(sourceLocation,
				"fy14_btapp_android_p_262.png")).getAbsolutePath());
		BitmapDrawable bdr5 = (new BitmapDrawable(this.getResources(),
				myBitmap5));
		tempoControlIcon.setBackground(bdr5);

		startLoadingThread();

		// The effect is switched on for any connection state other than 0.
		if (app.getConnectionState() != 0) {
			app.setEffectEnabled(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portal);

		app = (BTAppApplication) getApplication();
		Intent intent = getIntent();

		// Registers this instance with the application. onDestroy clears it again.
		app.setPortalActivity(this);

		// These three calls come before the "close" check, so the repeat, shuffle and track index
		// are pushed to the application even when the screen closes at once.
		app.setSortMode(getController().getRepeatStatus());
		app.setQueueMode(getController().getShuffleStatus());
		app.playTrackAt(getController().getTrackIndex());

		// When finish() is called from onCreate, Android goes straight to onDestroy without
		// onResume. That matters because onResume uses views and adapters that are only set in the
		// else branch.
		if (intent.getBooleanExtra("close", false)) {
			finishing = true;
			app.stopPlayback();
			finish();
		} else {
			// Redirects to the music library only when the max volume is not 100 and the
			// connection state is 1 or 2. The return skips all screen setup.
			if (app.getMaxVolume() != 100) {
				int state = app.getConnectionState();
				if (state == 1 || state == 2) {
					finishing = true;
					startActivity(new Intent(this, MusicLibraryActivity.class));
					finish();
					return;
				}
			}

			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}

			// The singleton needs both system managers before isWifiAvailable and
			// isNetworkAvailable are queried.
			AppConfig.getInstance().setWifiManager(
					(WifiManager) getSystemService(Context.WIFI_SERVICE));
			AppConfig.getInstance().setConnectivityManager(
					(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
			this.hasConnectivity = AppConfig.getInstance().isWifiAvailable()
					|| AppConfig.getInstance().isNetworkAvailable();

			this.portalModel = new TaskProgressHandler();

			this.albumArtFrame = (FrameLayout) findViewById(R.id.albumArtView);
			this.albumArtImage = ((ImageView) findViewById(R.id.portal_ImageAlbumArt));
			this.normalPlayLayout = (LinearLayout) findViewById(R.id.normalplay);
			this.tempoControlLayout = (LinearLayout) findViewById(R.id.tempocontrol);
			this.normalPlayIcon = (ImageView) findViewById(R.id.normalplay_icon);
			this.tempoControlIcon = (ImageView) findViewById(R.id.tempocontrol_icon);
			this.backgroundLayout = (LinearLayout) findViewById(R.id.portal_background);
			this.dressUpButton = (Button) findViewById(R.id.portal_dressUp_button);
			this.simpleConnectButton = (Button) findViewById(R.id.portal_simpleConnect_button);
			this.settingButton = (Button) findViewById(R.id.portal_setting_button);
			this.albumArtMask = (ImageView) findViewById(R.id.portal_ImageAlbumArtMask);
			this.albumArtMaskSpread = ((ImageView) findViewById(R.id.portal_ImageAlbumArtMaskSpread));
			this.albumMaskForwardAnim = AnimationUtils.loadAnimation(this,
					R.anim.portal_albummask_forward);
			this.albumMaskIntervalAnim = AnimationUtils.loadAnimation(this,
					R.anim.portal_albummask_interval);
			// albumMaskForwardAnim is started in onResume. What follows when it or the interval
			// animation ends is handled by the listeners attached here.
			this.albumMaskForwardAnim
					.setAnimationListener(new PortalTransitionListener(this));
			this.albumMaskIntervalAnim
					.setAnimationListener(new PortalSlideEndListener(this));
			this.ripple1Image = (ImageView) findViewById(R.id.portal_ImageRipple1);
			this.ripple1Anim = AnimationUtils.loadAnimation(this,
					R.anim.portal_ripple1);
			this.ripple2Image = (ImageView) findViewById(R.id.portal_ImageRipple2);
			this.ripple2Anim = AnimationUtils.loadAnimation(this,
					R.anim.portal_ripple2);
			this.albumArtRippleView3 = (ImageView) findViewById(R.id.portal_ImageRipple3);
			this.ripple3Anim = AnimationUtils.loadAnimation(this,
					R.anim.portal_ripple3);
			this.rippleCancelAnim = AnimationUtils.loadAnimation(this,
					R.anim.portal_ripple_cancel);
			this.albumMaskTransAnim = AnimationUtils.loadAnimation(this,
					R.anim.portal_albummask_trans);
			this.albumMaskTransAnim
					.setAnimationListener(new MusicLibraryTransitionListener(
							this));
			this.albumMaskSpreadAnim = AnimationUtils.loadAnimation(this,
					R.anim.portal_albummaskspread);
			this.albumArtTransAnim = AnimationUtils.loadAnimation(this,
					R.anim.portal_albumart_trans);
			this.ripple1TransAnim = AnimationUtils.loadAnimation(this,
					R.anim.portal_ripple1_trans);
			this.ripple2TransAnim = AnimationUtils.loadAnimation(this,
					R.anim.portal_ripple2_trans);

			DisplayMetrics metrics = getResources().getDisplayMetrics();

			// w2 is 80 % of the display width, truncated. For example, 1080 px gives 864. It is
			// passed to the dress-up and simple-connect listeners.
			int w2 = (int) (metrics.widthPixels * 0.8D);
			int h2 = (int) (metrics.heightPixels * 0.6D);
			albumArtDialogBuilder = new AlertDialog.Builder(this);

			// One DressUpItem is added per entry of the "localizations" array, in array order.
			this.themeAdapter = new DressUpListAdapter(this, 0, this.themeList);
			String str = getController().getLanguageCode();
			for (int i = 0; i < ((LocalizationList[]) ((LocalizationList[]) themeData
					.getLocalizationMap().get("localizations"))).length; i++) {
				String theme = ((ThemeNameInfo) ((LocalizationList[]) themeData
						.getLocalizationMap().get("localizations"))[i]
						.getThemes().get("theme")).getValue();
				DressUpItem item = new DressUpItem();
				// Marked selected when its theme key equals the theme currently stored in the
				// controller.
				if (getController().getAppThemeName().equals(theme))
					item.setSelected(true);
				else
					item.setSelected(false);
				item.setKey(theme);
				// Localized display name of the theme for the current language
				String name = null;
				// Finds the first localization entry with the same theme value. The outer entry
				// itself always matches, so the search stops at j == i at the latest. With
				// duplicate theme values, the earliest entry's names win.
				for (int j = 0; j < ((LocalizationList[]) ((LocalizationList[]) themeData
						.getLocalizationMap().get("localizations"))).length; j++) {
					if (!((ThemeNameInfo) ((LocalizationList[]) themeData
							.getLocalizationMap().get("localizations"))[j]
							.getThemes().get("theme")).getValue()
							.equals(theme))
						continue;
					// Eleven language codes have their own getter: ja, fr, es, de, it, nl, ru,
					// zh-Hant, zh-Hans, th and pt. Any other code, such as "en", uses
					// getDefault().
					if (str.equals("ja"))
						name = ((LocalizationNameInfo) ((LocalizationList[]) themeData
								.getLocalizationMap().get("localizations"))[j]
								.getNames().get("name")).getJapanese();
					else if (str.equals("fr"))
						name = ((LocalizationNameInfo) ((LocalizationList[]) themeData
								.getLocalizationMap().get("localizations"))[j]
								.getNames().get("name")).getFrench();
					else if (str.equals("es"))
						name = ((LocalizationNameInfo) ((LocalizationList[]) themeData
								.getLocalizationMap().get("localizations"))[j]
								.getNames().get("name")).getSpanish();
					else if (str.equals("de"))
						name = ((LocalizationNameInfo) ((LocalizationList[]) themeData
								.getLocalizationMap().get("localizations"))[j]
								.getNames().get("name")).getGerman();
					else if (str.equals("it"))
						name = ((LocalizationNameInfo) ((LocalizationList[]) themeData
								.getLocalizationMap().get("localizations"))[j]
								.getNames().get("name")).getItalian();
					else if (str.equals("nl"))
						name = ((LocalizationNameInfo) ((LocalizationList[]) themeData
								.getLocalizationMap().get("localizations"))[j]
								.getNames().get("name")).getDutch();
					else if (str.equals("ru"))
						name = ((LocalizationNameInfo) ((LocalizationList[]) themeData
								.getLocalizationMap().get("localizations"))[j]
								.getNames().get("name")).getRussian();
					else if (str.equals("zh-Hant"))
						name = ((LocalizationNameInfo) ((LocalizationList[]) themeData
								.getLocalizationMap().get("localizations"))[j]
								.getNames().get("name")).getTraditionalChinese();
					else if (str.equals("zh-Hans"))
						name = ((LocalizationNameInfo) ((LocalizationList[]) themeData
								.getLocalizationMap().get("localizations"))[j]
								.getNames().get("name")).getSimplifiedChinese();
					else if (str.equals("th"))
						name = ((LocalizationNameInfo) ((LocalizationList[]) themeData
								.getLocalizationMap().get("localizations"))[j]
								.getNames().get("name")).getThai();
					else if (str.equals("pt"))
						name = ((LocalizationNameInfo) ((LocalizationList[]) themeData
								.getLocalizationMap().get("localizations"))[j]
								.getNames().get("name")).getPortuguese();
					else
						name = ((LocalizationNameInfo) ((LocalizationList[]) themeData
								.getLocalizationMap().get("localizations"))[j]
								.getNames().get("name")).getDefault();
					break;
				}

				item.setName(name);

				// All four channels come from colour C101 of the theme's "Default" variant. A
				// theme missing from the theme map, or lacking that variant or colour, throws a
				// NullPointerException here.
				int r = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) themeData
						.getThemeMap().get(theme)).getThemes().get("Default"))
						.getColors().get("C101")).getRed();
				int g = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) themeData
						.getThemeMap().get(theme)).getThemes().get("Default"))
						.getColors().get("C101")).getGreen();
				int b = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) themeData
						.getThemeMap().get(theme)).getThemes().get("Default"))
						.getColors().get("C101")).getBlue();
				float a = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) themeData
						.getThemeMap().get(theme)).getThemes().get("Default"))
						.getColors().get("C101")).getAlpha();
				item.setRed(r);
				item.setGreen(g);
				item.setBlue(b);
				item.setAlpha(a);

				// Flagged as new when the theme's folder has not been extracted under
				// <filesDir>/ColorVariation yet.
				item.setNew(!colorVariationExists("/ColorVariation/ColorVariation_"
						+ (String) theme));

				String iconName = (String) ((ThemeVariation) themeData
						.getThemeMap().get(theme)).getSettings().get("icon");

				// The icon is read from <filesDir>/ColorVariation/<icon>.png. A missing file is
				// swallowed, so the list is still built, and streamIn stays null for the decode
				// below.
				FileInputStream streamIn = null;
				try {
					streamIn = new FileInputStream(new File(getFilesDir()
							.getAbsolutePath() + "/" + "ColorVariation" + "/"
							+ iconName + ".png"));

				} catch (FileNotFoundException e) {
				}

				Bitmap bitmapNew = BitmapFactory.decodeStream(streamIn);

				item.setImage(bitmapNew);

				themeAdapter.add(item);
			}

			// Runs after every view lookup above it, because it sets backgrounds on those views.
			// It also sets albumArtDrawable, which the album-art choice just below falls back to.
			applyColorVariation();

			this.modelDialogBuilder = new AlertDialog.Builder(this);

			AlertDialog.Builder dialogBuilder;

			this.productAdapter = new SimpleConnectListAdapter(this, 0,
					this.productList);

			// The null check and the bitmap actually shown come from two separate decodes of the
			// current track's artwork.
			if (getAlbumArtBitmap() != null)
				albumArtImage.setImageBitmap(getAlbumArtBitmap());
			else
				albumArtImage.setImageDrawable(albumArtDrawable);

			albumArtImage
					.setOnClickListener(new PortalMenuClickListener(this));
			normalPlayLayout.setOnClickListener(new PortalMenuAltClickListener(
					this));

			tempoControlLayout
					.setOnClickListener(new PortalModeOneClickListener(this));

			dialogBuilder = new AlertDialog.Builder(this);
			File filesDirPath = getFilesDir();
			this.dressUpButton
					.setOnClickListener(new ColorVariationDialogListener(this,
							w2, filesDirPath, dialogBuilder));

			this.simpleConnectButton
					.setOnClickListener(new PortalConnectClickListener(this, w2));
			this.settingButton
					.setOnClickListener(new PortalSettingClickListener(this));
		}
	}

	/**
	 * Writes each entry's content to getFilesDir() + location + the last path segment of its name.
	 * Folders inside the archive are flattened. location is joined with no separator added, so it
	 * must start and end with "/". For example, location "/ColorVariation/" and entry "x/y/a.png"
	 * give <filesDir>/ColorVariation/a.png.
	 */
	final void unzip(String zipFile, String location) {
		int size;
		int BUFFER_SIZE = 1024;
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry ze = null;
			// The inner read loop returns -1 at the end of the current entry, not the whole
			// archive. The outer loop then moves on to the next entry.
			while ((ze = zin.getNextEntry()) != null) {
				File ziptmp = new File(ze.getName());
				FileOutputStream fout = new FileOutputStream((new StringBuilder(
						String.valueOf(getFilesDir().getAbsolutePath())))
						.append(location).append(ziptmp.getName()).toString());
				BufferedOutputStream fout_buffer = new BufferedOutputStream(
						fout);
				while ((size = zin.read(buffer)) != -1)
					fout_buffer.write(buffer, 0, size);

				zin.closeEntry();
				fout_buffer.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		default:
			break;
		case 0:
			progressDialog = new ProgressDialog(this);
			progressDialog.setIcon(R.drawable.ic_launcher);
			progressDialog.setTitle(R.string.download_alert_connecting);
			progressDialog.setProgressStyle(1);
			break;
		}
		return progressDialog;
	}

	@Override
	public void onDestroy() {
		// The seek position is reset to -1 only on a normal destroy. The "close" and redirect
		// paths keep it.
		if (!finishing) {
			app.setSeekPosition(-1);
		}
		app.setPortalActivity(null);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		albumArtMask.startAnimation(albumMaskForwardAnim);
		ripple2Image.startAnimation(ripple2Anim);
		// Cleared on every resume so the product list reflects the controller's owned-product list
		// afresh.
		productAdapter.clear();

		for (int modelCount = 0; modelCount < getController().getHavingProductList().size(); modelCount++) {

			String cat = null;
			SimpleConnectItem item = new SimpleConnectItem();

			int profLen = 0;

			// profLen counts the CategoryInfo entries but is used to index the ProductCategory
			// array, so that array must have at least profLen entries.
			profLen = ((CategoryInfo[]) ((CategoryListContainer) categoryData
					.getCategoryLists().get("CategoryList")).getCategoryInfos().get("CategoryInfo")).length;
			for (int i = 0; i < profLen; i++) {
				int len = 0;
				len = ((ProductInfo[]) ((ProductCategory[]) ((ProductList) categoryData
						.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[i]
						.getProductInfos().get("ProductInfo")).length;
				int j = 0;
				// j advances only on a mismatch. A match breaks out of this while loop but not the
				// category loop, so a match in a later category overwrites cat.
				while (j < len) {
					String id = ((VersionInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) categoryData
							.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[i]
							.getProductInfos().get("ProductInfo"))[j].getNames().get("Name"))
							.getValue();
					if (!id.equals(getController().getHavingProductList().get(modelCount)))
						j++;
					else {
						// Join all model IDs of the matching product
						cat = ((TextValue[]) ((ModelInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) categoryData
								.getProductLists().get("ProductList")).getProductCategories().get(
								"ProductCategory"))[i].getProductInfos().get("ProductInfo"))[j]
								.getModelIds().get("ModelIDs")).getModelIds().get("ModelID"))[0]
								.getValue();
						// len is reused here for the number of model IDs. The loop below joins
						// them, so IDs "A", "B" and "C" give "A, B, C".
						len = ((TextValue[]) ((ModelInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) categoryData
								.getProductLists().get("ProductList")).getProductCategories().get(
								"ProductCategory"))[i].getProductInfos().get("ProductInfo"))[j]
								.getModelIds().get("ModelIDs")).getModelIds().get("ModelID")).length;

						for (int modelIndex = 1; modelIndex < len; modelIndex++)
							cat = (new StringBuilder(String.valueOf(cat)))
									.append(", ")
									.append(((TextValue[]) ((ModelInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) categoryData
											.getProductLists().get("ProductList")).getProductCategories().get(
											"ProductCategory"))[i].getProductInfos().get(
											"ProductInfo"))[j].getModelIds().get(
											"ModelIDs")).getModelIds().get("ModelID"))[modelIndex]
											.getValue()).toString();

						break;
					}
				}

			}

			// cat stays null when no product in any category matches, so the item then gets a null
			// name.
			String productName = cat;
			item.setAddress((String) getController().getHavingProductList().get(modelCount));
			item.setName(productName);
			productAdapter.add(item);
		}

	}
}
