/*
 * Screen for choosing and storing sound-effect settings across four slots: Optimize (0), Custom1
 * (1), Custom2 (2) and Manual (3). onCreate builds the device and preset lists, the slot buttons
 * and the effect menu, then records a baseline of the app's live values (sound mode, player
 * position, skipping flag, artwork bytes) in the saved* fields. onResume compares the live values
 * with that baseline; on any difference it switches to the Manual tab and writes the live values
 * into the Manual slot. applyMode loads a slot into the baseline and can push it to the app, and
 * updateTabSelection keeps the buttons and the controller's selected effect name in step.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.CategoryInfo;
import jp.selvedex.avsoft.android.btapp.common.CategoryListContainer;
import jp.selvedex.avsoft.android.btapp.common.ColorVariParser;
import jp.selvedex.avsoft.android.btapp.common.EffectMemory;
import jp.selvedex.avsoft.android.btapp.common.ModelInfo;
import jp.selvedex.avsoft.android.btapp.common.ProductCategory;
import jp.selvedex.avsoft.android.btapp.common.ProductInfo;
import jp.selvedex.avsoft.android.btapp.common.ProductList;
import jp.selvedex.avsoft.android.btapp.common.SwSlider;
import jp.selvedex.avsoft.android.btapp.common.SwSliderRenderer;
import jp.selvedex.avsoft.android.btapp.common.TextValue;
import jp.selvedex.avsoft.android.btapp.common.ThemeConfig;
import jp.selvedex.avsoft.android.btapp.common.VersionInfo;

public class EffectSetActivity extends BaseActivity {

	/**
	 * Set in onCreate before any other use; later methods assume it is non-null.
	 */
	BTAppApplication app = null;
	AlertDialog.Builder deviceDialogBuilder,presetDialogBuilder;
	EffectSetAdapter effectAdapter;
	SimpleConnectListAdapter deviceAdapter,presetAdapter;
	/**
	 * Holds this screen's copy of the defaults for the connected product (position 0). It is the
	 * base that saveCurrentEffect and copyPresetsToProfiles copy from before overlaying slot
	 * values.
	 */
	EffectMemory optimizeSettings;
	/**
	 * Baseline of the app's live values. onResume compares against it to detect edits made
	 * elsewhere, and applyMode and saveCurrentEffect reset it.
	 */
	int savedLevel,savedBalance;
	byte[] savedData;
	boolean savedFlag;
	private List deviceItems,presetItems,menuItems;
	TextView optimizeText,custom1Text,custom2Text;
	/**
	 * Display model IDs for the connected product, filled by loadProductNames. Holds one to three
	 * entries, or a single placeholder entry.
	 */
	private String[] productNames;
	private ColorVariParser productSettings;
	private Drawable onIcon,offIcon;
	private int effectTextColor;
	View optimizeButton,custom1Button,custom2Button;
	/**
	 * Built in setupViews, so setupViews must run before onCreate assigns them to the slot buttons
	 * and the adapter.
	 */
	private StateListDrawable optimizeBackground,optimizeBackgroundPressed,custom2Background,colorSwatchBackground;
	TextView descriptionView = null;

    /**
     * Constructor
     */
	public EffectSetActivity() {
		super();
		menuItems = new ArrayList();
		deviceItems = new ArrayList();
		presetItems = new ArrayList();
		// Read at construction, so the catalogue must already be loaded in the controller before
		// the activity is created.
		productSettings = BaseActivity.getController().getColorVariInfo();
	}

	/**
	 * When created
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //NO TITLE BAR
        setContentView(R.layout.setting_effect);
        
        app = (BTAppApplication)getApplication();
        app.setSeekPosition(20);
        app.setEffectSetActivity(this);
        
        // Must come before the next lines and the slot setup, because it computes effectTextColor,
        // the icons and the state drawables they use.
        setupViews();

    	descriptionView = (TextView) findViewById(R.id.effect_setting_description);
    	descriptionView.setTextColor(effectTextColor);
    	
        // Dialog width is 80% of the screen; for example, 1080 px wide gives (int)(1080*0.8) =
        // 864.
        int screenWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);

		/** Product **/
		// device Dialog
    	deviceDialogBuilder = new AlertDialog.Builder(this);
	        // device list adapter
		deviceAdapter = new SimpleConnectListAdapter(this, 0, deviceItems);

		// One device entry per product the controller reports. The entry's address is the product
		// name, and its label is that product's model IDs found in the catalogue.
		for (int loop = 0;loop < BaseActivity.getController().getHavingProductList().size();loop++) {
			SimpleConnectItem deviceItem = new SimpleConnectItem();
			String siteDetail = null;
			// The outer bound is the CategoryInfo array length, while the body indexes the
			// ProductCategory array with the same index.
			for (int categoryLoop = 0;categoryLoop < ((CategoryInfo[]) ((CategoryListContainer) productSettings.getCategoryLists().get("CategoryList")).getCategoryInfos().get("CategoryInfo")).length;categoryLoop++) {
				for (int productLoop = 0;productLoop < ((ProductInfo[]) ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[categoryLoop].getProductInfos().get("ProductInfo")).length;productLoop++) {
					// Matches the catalogue product whose Name equals the owned product name.
					if (((VersionInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[categoryLoop].getProductInfos().get("ProductInfo"))[productLoop].getNames().get("Name")).getValue().equals(BaseActivity.getController().getHavingProductList().get(loop))) {
						siteDetail = ((TextValue[]) ((ModelInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[categoryLoop].getProductInfos().get("ProductInfo"))[productLoop].getModelIds().get("ModelIDs")).getModelIds().get("ModelID"))[0].getValue();
						// Joins all model IDs with ", "; for example, IDs "A" and "B" give "A, B".
						for (int modelLoop = 1;modelLoop < ((TextValue[]) ((ModelInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[categoryLoop].getProductInfos().get("ProductInfo"))[productLoop].getModelIds().get("ModelIDs")).getModelIds().get("ModelID")).length;modelLoop++) {
							siteDetail += (", " + ((TextValue[]) ((ModelInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[categoryLoop].getProductInfos().get("ProductInfo"))[productLoop].getModelIds().get("ModelIDs")).getModelIds().get("ModelID"))[modelLoop].getValue());
						}
						// Exits only the product loop, so the category loop continues and a match
						// in a later category overwrites siteDetail. With no match at all, the
						// label stays null.
						break;
					}
				}
			}
			deviceItem.setAddress((String) BaseActivity.getController().getHavingProductList().get(loop));
			deviceItem.setName(siteDetail);
			deviceAdapter.add(deviceItem);
		}
	
	        // preset Dialog
    	presetDialogBuilder = new AlertDialog.Builder(this);
	        // preset list adapter
	    presetAdapter = new SimpleConnectListAdapter(this, 0, presetItems);
		// Always exactly two presets, labelled Custom1 and Custom2.
		for (int loop = 0;loop < 2;loop++) {
			SimpleConnectItem presetItem = new SimpleConnectItem();
			if (loop == 0) {
				presetItem.setName(getResources().getText(R.string.effect_custom1).toString());
			} else {
				presetItem.setName(getResources().getText(R.string.effect_custom2).toString());
			}
			presetAdapter.add(presetItem);
		}

	    /** Slot **/
		custom1Button = this.findViewById(R.id.custom1);
		custom2Button = this.findViewById(R.id.custom2);
		optimizeButton = this.findViewById(R.id.optimize);
		optimizeText = (TextView) this.findViewById(R.id.optimizeText);
		custom1Text = (TextView) this.findViewById(R.id.custom1Text);
		custom2Text = (TextView) this.findViewById(R.id.custom2Text);

		optimizeButton.setBackground(optimizeBackground);
		optimizeButton.setOnClickListener(new EffectSlotDefaultClickListener(this));

        View selectDeviceView = this.findViewById(R.id.select_device);

	        // INVISIBLE keeps the selector's layout space while hiding it when there is nothing to
	        // choose.
	        if (BaseActivity.getController().getHavingProductList().size() == 1) {
	        	selectDeviceView.setVisibility(View.INVISIBLE);
	        }
	        selectDeviceView.setOnClickListener(new ProductSelectClickListener(this,screenWidth));

		// Custom1 and Custom2 use state lists that also cover the disabled state, which the
		// Optimize button's list lacks.
		custom1Button.setBackground(optimizeBackgroundPressed);
		custom1Button.setOnClickListener(new EffectSlotCustom1ClickListener(this));

		custom2Button.setBackground(custom2Background);
		custom2Button.setOnClickListener(new EffectSlotCustom2ClickListener(this));

        // Resources objects
        String csName = getResources().getString(R.string.effect_clubsound);
        String eqName = getResources().getString(R.string.effect_equalizer);
        String asrName = getResources().getString(R.string.effect_asr);
        String saveName = getResources().getString(R.string.save);

        String onName = getResources().getString(R.string.bass_off);

        // Add effect list
        EffectMenuItem cs = new EffectMenuItem(this, csName, onName, true, false);
        EffectMenuItem eq = new EffectMenuItem(this, eqName, "Manual", true, false);
        EffectMenuItem asr = new EffectMenuItem(this, asrName, "", false, true);
        EffectMenuItem save = new EffectMenuItem(this, saveName, "", false, false);
        menuItems.add(cs);
        menuItems.add(eq);
        menuItems.add(asr);
        menuItems.add(save);
        ListView effect_menulist_view = (ListView) this.findViewById(R.id.effect_menu);
        effectAdapter = new EffectSetAdapter(this, 0, menuItems,
				effectTextColor, offIcon, onIcon, colorSwatchBackground);
        effect_menulist_view.setAdapter(effectAdapter);
        // Keeps the parent views from taking touch events away from the list.
        effect_menulist_view.requestDisallowInterceptTouchEvent(true);
        effect_menulist_view.setOnItemClickListener(new EffectMenuItemClickListener(this, screenWidth));
        
        // Inflated from the row layout only to reach the switch's renderer and set its cursor
        // image.
        SwSlider effectSetSwitch = (SwSlider) LayoutInflater.from(this).inflate(R.layout.setting_effect_row, null).findViewById(R.id.effectSwitch);
        SwSliderRenderer renderer = (SwSliderRenderer) effectSetSwitch.getLayoutAdapter();
        renderer.setCursorResId(R.drawable.fy14_btapp_android_p_053);
        
        // refreshProductInfo fills the product labels and image and returns the connected product
        // name, which getEffectMemory turns into that product's default settings.
        EffectMemory memory = BitmapUtils.getEffectMemory(refreshProductInfo());
        
        optimizeSettings = new EffectMemory();
		optimizeSettings.copyFrom(memory);

		// Initial baseline taken from the app, so a later onResume saves only changes made after
		// this screen opened.
		savedLevel = app.getSoundMode();
		savedBalance = app.getPlayerPosition();
		savedFlag = app.isSkipping();
		savedData = app.getArtwork();
		
        String currentMode = BaseActivity.getController().getSelectedEffectName();
        // Maps the stored effect name to a tab: "Custom1" gives 1, "Custom2" gives 2, "Manual"
        // gives 3, and any other name (such as a product name or "Optimize") gives 0.
        // effectAdapter must already exist, because updateTabSelection refreshes it.
        updateTabSelection(currentMode.compareTo("Custom1") == 0?1:
        		currentMode.compareTo("Custom2") == 0?2:
        			currentMode.compareTo("Manual") == 0?3:0);
    }
    
    @Override
    public void onDestroy() {
		app.setEffectLevel(20);
    	// Unregisters this screen from the application so it is no longer referenced after
    	// destruction.
    	app.setEffectSetActivity(null);
    	super.onDestroy();
    }

    @Override
    public void onPause() {
    	// Unregistered while paused and registered again in onResume, so the application only
    	// reaches this screen while it is in the foreground.
    	app.setEffectSetActivity(null);
        super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	app.setEffectSetActivity(this);
		// Live values, which may have been changed by another screen while this one was paused.
		int tempLevel = app.getSoundMode();
		int tempBalance = app.getPlayerPosition();
		boolean tempFlag = app.isSkipping();
		byte[] tempData = app.getArtwork();

		int index;
		// Finds the first differing byte among the first eight, so both arrays need at least eight
		// bytes. index ends at 8 only when all eight match.
		for (index = 0; index < 8 && tempData[index] == savedData[index]; index++);
		
		boolean isEqModified;
		// Any difference in artwork bytes, sound mode, player position or skipping flag counts as
		// a manual edit; for example, savedLevel 3 against a live 5 selects tab 3.
		if (index != 8) {
			updateTabSelection(3);
			isEqModified = true;
		} else if (tempLevel != savedLevel) {
			updateTabSelection(3);
			isEqModified = true;
		} else if (tempBalance != savedBalance) {
			updateTabSelection(3);
			isEqModified = true;
		} else if (tempFlag != savedFlag) {
			updateTabSelection(3);
			isEqModified = true;
		} else {
			// When nothing changed, the list is only redrawn and no slot is written.
			effectAdapter.notifyDataSetChanged();
			isEqModified = false;
		}

		app.setSeekPosition(20);
		if (isEqModified) {
			// In saveCurrentEffect, 2 falls to the Manual branch. It also resets the baseline, so
			// a later resume with no new edits saves nothing.
			saveCurrentEffect(2);
			app.setCurrentTrackName("Manual");
		}
    }

    /**
     * Loads theme-specific images from the ColorVariation_<theme> folder under the app's files
     * directory, and reads the effect text colour from the theme config.
     */
    private void setupViews() {
    	String productName = getController().getAppThemeName();
        File productDir = new File(getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation_" + productName);
    			
		LinearLayout toolbar = (LinearLayout) findViewById(R.id.toolbar);
		
		ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
		backButton.setOnClickListener(new EffectSetBackClickListener(this));
		
		ImageButton appLogoButton = (ImageButton) toolbar.findViewById(R.id.toolbar_appicon);
		appLogoButton.setOnClickListener(new EffectSetCloseClickListener(this));

		TextView titleText = (TextView) toolbar.findViewById(R.id.toolbar_title_text);
		titleText.setText(R.string.player_effect);
		titleText.setOnClickListener(new EffectSetCancelClickListener(this));

        ImageButton  button = (ImageButton)findViewById(R.id.toolbar_item3_button);
        button.setBackgroundResource( R.drawable.fy14_btapp_android_p_120);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new EffectSetHelpClickListener(this));

        LinearLayout toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_background);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        Bitmap effectToolbarBitmap = BitmapFactory.decodeFile(new File(productDir, "region_fill.png").getAbsolutePath());
        toolbarLayout.setBackground(new BitmapDrawable(getResources(), effectToolbarBitmap));
        
        Bitmap offIconBitmap = BitmapFactory.decodeFile(new File(productDir, "fy14_btapp_android_p_119.png").getAbsolutePath());
        offIcon = new BitmapDrawable(getResources(), offIconBitmap);
        
        Bitmap onIconBitmap = BitmapFactory.decodeFile(new File(productDir, "fy14_btapp_android_p_051.png").getAbsolutePath());
        onIcon = new BitmapDrawable(getResources(), onIconBitmap);
        
		// This local ThemeConfig hides the ColorVariParser field of the same name within this
		// method.
		ThemeConfig productSettings = BaseActivity.getController().getEffectInfo();
        // Colour C101 of the theme's Default set gives the effect text colour.
        int effectTextRed = productSettings.getThemeMap().get(productName).getThemes().get("Default").getColors().get("C101").getRed();
        int effectTextGreen = productSettings.getThemeMap().get(productName).getThemes().get("Default").getColors().get("C101").getGreen();
        int effectTextBlue = productSettings.getThemeMap().get(productName).getThemes().get("Default").getColors().get("C101").getBlue();
        float effectTextAlpha = productSettings.getThemeMap().get(productName).getThemes().get("Default").getColors().get("C101").getAlpha();

		// Alpha is a fraction scaled to 0–255 and truncated; for example, 0.5 gives (int)127.5 =
		// 127.
		effectTextColor = Color.argb((int) (effectTextAlpha * 255), effectTextRed, effectTextGreen, effectTextBlue);

		Bitmap optimizeSelectedBackgroundBitmap = BitmapFactory.decodeFile(new File(productDir, "fy14_btapp_android_p_113.png").getAbsolutePath());
		BitmapDrawable optimizeSelectedBackground = new BitmapDrawable(getResources(), optimizeSelectedBackgroundBitmap);
		
        // A StateListDrawable uses the first state set that matches, so the pressed entry comes
        // first and overrides selection.
        optimizeBackground = new StateListDrawable();
        optimizeBackground.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.fy14_btapp_android_p_110));
        optimizeBackground.addState(new int[] {-android.R.attr.state_pressed, -android.R.attr.state_selected}, getResources().getDrawable(R.drawable.fy14_btapp_android_p_107));
        optimizeBackground.addState(new int[] {-android.R.attr.state_pressed, android.R.attr.state_selected}, optimizeSelectedBackground);
        
        optimizeBackgroundPressed = new StateListDrawable();
        optimizeBackgroundPressed.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.fy14_btapp_android_p_110));
        optimizeBackgroundPressed.addState(new int[] {-android.R.attr.state_pressed, -android.R.attr.state_selected, android.R.attr.state_enabled}, getResources().getDrawable(R.drawable.fy14_btapp_android_p_107));
        optimizeBackgroundPressed.addState(new int[] {-android.R.attr.state_pressed, android.R.attr.state_selected, android.R.attr.state_enabled}, optimizeSelectedBackground);
        // A disabled button shows the pressed image.
        optimizeBackgroundPressed.addState(new int[] {-android.R.attr.state_enabled}, getResources().getDrawable(R.drawable.fy14_btapp_android_p_110));

        custom2Background = new StateListDrawable();
		custom2Background.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.fy14_btapp_android_p_110));
		custom2Background.addState(new int[] {-android.R.attr.state_pressed, -android.R.attr.state_selected, android.R.attr.state_enabled}, getResources().getDrawable(R.drawable.fy14_btapp_android_p_107));
		custom2Background.addState(new int[] {-android.R.attr.state_pressed, android.R.attr.state_selected, android.R.attr.state_enabled}, optimizeSelectedBackground);
		custom2Background.addState(new int[] {-android.R.attr.state_enabled}, getResources().getDrawable(R.drawable.fy14_btapp_android_p_110));
		
		// The list row swatch shows the effect text colour while pressed and colour c002
		// otherwise.
		colorSwatchBackground = new StateListDrawable();
		colorSwatchBackground.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(effectTextColor));
		colorSwatchBackground.addState(new int[] {-android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(R.color.c002)));
    }
    
    /**
     * Makes a slot current by index: 1 is Custom1, 2 is Custom2, 0 is Optimize, and any other
     * value is Manual. It loads the slot's four values into the baseline and sends them to the app
     * only when saveButton is true.
     */
    final void applyMode(int position, boolean saveButton) {
    	EffectMemory memory;
    	if (position == 1) {
    		BaseActivity.getController().setSelectedEffectName("Custom1");
    		memory = BaseActivity.getController().getCustom1EffectParam();
    		// Taking the slot's values as the baseline means a later onResume treats only changes
    		// away from this slot as manual edits.
    		savedLevel = memory.getEffectLevel();
    		savedBalance = memory.getEqPreset();
    		savedData = memory.getRawValues();
    		savedFlag = memory.isAsr();
    		app.setCurrentTrackName("Custom1");
    		if (saveButton) BitmapUtils.applyEffect(app, memory);
    		descriptionView.setVisibility(View.INVISIBLE);
    	}
    	else if (position == 2) {
    		BaseActivity.getController().setSelectedEffectName("Custom2");
    		memory = BaseActivity.getController().getCustom2EffectParam();
    		savedLevel = memory.getEffectLevel();
    		savedBalance = memory.getEqPreset();
    		savedData = memory.getRawValues();
    		savedFlag = memory.isAsr();
			app.setCurrentTrackName("Custom2");
			if (saveButton) BitmapUtils.applyEffect(app, memory);
    		descriptionView.setVisibility(View.INVISIBLE);
    	}
    	else if (position == 0) {
			// The Optimize slot is named after the connected product here. updateTabSelection(0)
			// below then sets the stored name to "Optimize".
			String modeName = BaseActivity.getController().getConnectProduct();
			BaseActivity.getController().setSelectedEffectName(modeName);
    		savedLevel = optimizeSettings.getEffectLevel();
    		savedBalance = optimizeSettings.getEqPreset();
    		savedData = optimizeSettings.getRawValues();
    		savedFlag = optimizeSettings.isAsr();
			app.setCurrentTrackName(modeName);
			if (saveButton) BitmapUtils.applyEffect(app, optimizeSettings);
    		descriptionView.setVisibility(View.VISIBLE);
    	}
    	else {
    		BaseActivity.getController().setSelectedEffectName("Manual");
    		memory = BaseActivity.getController().getManualEffectParam();
    		savedLevel = memory.getEffectLevel();
    		savedBalance = memory.getEqPreset();
    		savedData = memory.getRawValues();
    		savedFlag = memory.isAsr();
    		app.setCurrentTrackName("Manual");
    		if (saveButton) BitmapUtils.applyEffect(app, memory);
    		// updateTabSelection runs after this and sets the description's final visibility,
    		// which is visible only for position 0.
    		descriptionView.setVisibility(View.VISIBLE);
    	}
    	// Also sets the selected effect name again for positions 0 to 3; for other values, the
    	// "Manual" set above remains.
    	updateTabSelection(position);
        effectAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the catalogue product whose Name equals modelSelected and copies its model IDs into
     * productNames. It stops at the first match; if nothing matches, productNames keeps its
     * previous value.
     */
    private void loadProductNames(String modelSelected) {
		for (int categoryLoop = 0;categoryLoop < ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory")).length;categoryLoop++) {
			for (int productLoop = 0;productLoop < ((ProductInfo[]) ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[categoryLoop].getProductInfos().get("ProductInfo")).length;productLoop++) {
				if (((VersionInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[categoryLoop].getProductInfos().get("ProductInfo"))[productLoop].getNames().get("Name")).getValue().compareTo(modelSelected) == 0) {
					// Only one to three model IDs are used as-is; zero, or four or more, give a
					// single placeholder entry.
					if (((TextValue[]) ((ModelInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[categoryLoop].getProductInfos().get("ProductInfo"))[productLoop].getModelIds().get("ModelIDs")).getModelIds().get("ModelID")).length > 0 &&
							((TextValue[]) ((ModelInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[categoryLoop].getProductInfos().get("ProductInfo"))[productLoop].getModelIds().get("ModelIDs")).getModelIds().get("ModelID")).length < 4) {
						productNames = new String[((TextValue[]) ((ModelInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[categoryLoop].getProductInfos().get("ProductInfo"))[productLoop].getModelIds().get("ModelIDs")).getModelIds().get("ModelID")).length];
						for (int i = 0;i < ((TextValue[]) ((ModelInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[categoryLoop].getProductInfos().get("ProductInfo"))[productLoop].getModelIds().get("ModelIDs")).getModelIds().get("ModelID")).length;i++) {
							productNames[i] = ((TextValue[]) ((ModelInfo) ((ProductInfo[]) ((ProductCategory[]) ((ProductList) productSettings.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[categoryLoop].getProductInfos().get("ProductInfo"))[productLoop].getModelIds().get("ModelIDs")).getModelIds().get("ModelID"))[i].getValue();
						}
					} else {
						productNames = new String[1];
						productNames[0] = "Unkown";
					}
					return;
				}
			}
		}
			
    }
    
	/**
	 * Shows the connected product's model IDs and image, and returns the connected product name.
	 */
	final String refreshProductInfo() {

		String modelSelected = BaseActivity.getController().getConnectProduct();
		Drawable productImage;
	        String imgFileName;
	        View productWallpaper;
		
		// Must run first, because the label layout below is chosen by productNames.length.
		loadProductNames(modelSelected);

        // Two names use the two-label row, three use the three-label row, and any other count puts
        // the first name in the middle label of the three-label row. The unused labels are
        // cleared.
        if (productNames.length == 2) {
            ((TextView) findViewById(R.id.product_name2_1)).setText(productNames[0]);
            ((TextView) findViewById(R.id.product_name2_2)).setText(productNames[1]);
            ((TextView) findViewById(R.id.product_name3_1)).setText("");
            ((TextView) findViewById(R.id.product_name3_2)).setText("");
            ((TextView) findViewById(R.id.product_name3_3)).setText("");
        } else if (productNames.length == 3) {
            ((TextView) findViewById(R.id.product_name3_1)).setText(productNames[0]);
            ((TextView) findViewById(R.id.product_name3_2)).setText(productNames[1]);
            ((TextView) findViewById(R.id.product_name3_3)).setText(productNames[2]);
            ((TextView) findViewById(R.id.product_name2_1)).setText("");
            ((TextView) findViewById(R.id.product_name2_2)).setText("");
        } else {
            ((TextView) findViewById(R.id.product_name3_2)).setText(productNames[0]);
            ((TextView) findViewById(R.id.product_name3_1)).setText("");
            ((TextView) findViewById(R.id.product_name3_3)).setText("");
            ((TextView) findViewById(R.id.product_name2_1)).setText("");
            ((TextView) findViewById(R.id.product_name2_2)).setText("");
        }
		
		productWallpaper = findViewById(R.id.product_image);
		
					// The image is loaded from the SelectProduct folder under the app's files
					// directory.
					imgFileName = BitmapUtils.getCurrentProductIconName();
					
						productImage = Drawable.createFromPath(new File(getFilesDir().getAbsolutePath() + "/SelectProduct/" + imgFileName ).getAbsolutePath());
						// Drawable.createFromPath returns null if the file cannot be read or
						// decoded, and the alpha_zero drawable is used instead.
						if ( productImage == null ){
							productWallpaper.setBackground(getResources().getDrawable(R.drawable.alpha_zero));
						} else {
							productWallpaper.setBackground(productImage);
						}
			
		// onCreate passes this product name to getEffectMemory.
		return modelSelected;
	}
	
	/**
	 * Rebuilds each of Custom1 (0), Custom2 (1) and Manual (2) from the current optimizeSettings,
	 * keeping only the slot's effect level, EQ preset, raw values and ASR flag.
	 */
	final void copyPresetsToProfiles() {
		EffectMemory workingMemory;
		EffectMemory presetMemory = new EffectMemory();
			
		for(int mode = 0;mode < 3;mode++ ) {
			// Reset from optimizeSettings on every pass, so fields from the previous slot do not
			// carry over into the next one.
			presetMemory.copyFrom(optimizeSettings);
			if (mode == 0) {
				workingMemory= BaseActivity.getController().getCustom1EffectParam();
			} else if (mode == 1) {
	    		workingMemory= BaseActivity.getController().getCustom2EffectParam();
			} else {
	    		workingMemory= BaseActivity.getController().getManualEffectParam();
			}
			presetMemory.setEffectLevel(workingMemory.getEffectLevel());
			presetMemory.setEqPreset(workingMemory.getEqPreset());
			presetMemory.setRawValues(workingMemory.getRawValues());
			presetMemory.setAsr(workingMemory.isAsr());
			if( mode == 0 ) {
				BaseActivity.getController().setCustom1EffectParam(presetMemory);
			} else if( mode == 1 ) {
				BaseActivity.getController().setCustom2EffectParam(presetMemory);
			} else {
				BaseActivity.getController().setManualEffectParam(presetMemory);
			}
		}
	}
	
    /**
     * Stores the app's live values into a slot: 0 is Custom1, 1 is Custom2, and any other value is
     * Manual. This numbering differs from applyMode and updateTabSelection, where 1 and 2 are the
     * custom slots.
     */
    public void saveCurrentEffect(int position) {
    	EffectMemory workingMemory;
    	if (position == 0) {
    		workingMemory= BaseActivity.getController().getCustom1EffectParam();
    	} else if (position == 1) {
    		workingMemory= BaseActivity.getController().getCustom2EffectParam();
    	} else {
    		workingMemory= BaseActivity.getController().getManualEffectParam();
    	}
		// Starts from the product defaults, then overwrites the four user-editable values with the
		// live ones.
		workingMemory.copyFrom(optimizeSettings);
		workingMemory.setEffectLevel(app.getSoundMode());
		workingMemory.setEqPreset(app.getPlayerPosition());
		workingMemory.setRawValues(app.getArtwork());
		workingMemory.setAsr(app.isSkipping());
		// Resets the baseline to the values just saved, so onResume detects only later changes.
		savedLevel = app.getSoundMode();
		savedBalance = app.getPlayerPosition();
		savedFlag = app.isSkipping();
		savedData = app.getArtwork();
    	if( position == 0 ) {
        	BaseActivity.getController().setCustom1EffectParam(workingMemory);
        } else if( position == 1 ) {
        	BaseActivity.getController().setCustom2EffectParam(workingMemory);
        } else {
        	BaseActivity.getController().setManualEffectParam(workingMemory);
        }
    }

	/**
	 * Highlights the tab for selection (0 Optimize, 1 Custom1, 2 Custom2) with colour c001 and
	 * dims the others with c006. It also records the matching effect name in the controller.
	 */
	public void updateTabSelection( int selection) {
		
		if ( selection == 0 ){
            // The description is shown only on the Optimize tab.
            descriptionView.setVisibility(View.VISIBLE);
	        optimizeButton.setSelected(true);
	        optimizeText.setTextColor(getResources().getColor(R.color.c001));
	        BaseActivity.getController().setSelectedEffectName("Optimize");
		} else {
	        descriptionView.setVisibility(View.INVISIBLE);
	        optimizeButton.setSelected(false);
	        optimizeText.setTextColor(getResources().getColor(R.color.c006));
		}
		if ( selection == 1 ) {
	        custom1Button.setSelected(true);
	        custom1Text.setTextColor(getResources().getColor(R.color.c001));
	        BaseActivity.getController().setSelectedEffectName("Custom1");
		} else {
	        custom1Button.setSelected(false);
	        custom1Text.setTextColor(getResources().getColor(R.color.c006));
		}
		if ( selection == 2 ) {
	        custom2Button.setSelected(true);
	        custom2Text.setTextColor(getResources().getColor(R.color.c001));
	        BaseActivity.getController().setSelectedEffectName("Custom2");
		} else {
	        custom2Button.setSelected(false);
	        custom2Text.setTextColor(getResources().getColor(R.color.c006));
		}
        // Manual has no button of its own, so selection 3 leaves all three buttons unselected and
        // only records the name.
        if ( selection == 3) {
        	BaseActivity.getController().setSelectedEffectName("Manual");
        }
        effectAdapter.notifyDataSetChanged();
	}

}
