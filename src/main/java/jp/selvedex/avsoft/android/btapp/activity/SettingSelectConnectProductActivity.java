/*
 * Builds the screen for choosing which product to connect to, with one list row per product name
 * in the controller's owned product list. Each row's icon file, localized name, model IDs and
 * checked state come from matching that name against the Name entries of the colour variation
 * product catalogue. On creation the activity registers itself with the application object, wires
 * the toolbar and applies the theme backgrounds. Row taps, toolbar buttons and the next button go
 * to separate listener classes that receive this activity. The registration is cleared again in
 * onDestroy.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.ColorVariParser;
import jp.selvedex.avsoft.android.btapp.common.ProductIconNameValue;
import jp.selvedex.avsoft.android.btapp.common.Localizations;
import jp.selvedex.avsoft.android.btapp.common.TextValue;
import jp.selvedex.avsoft.android.btapp.common.ModelInfo;
import jp.selvedex.avsoft.android.btapp.common.ProductCategory;
import jp.selvedex.avsoft.android.btapp.common.ProductInfo;
import jp.selvedex.avsoft.android.btapp.common.ProductList;
import jp.selvedex.avsoft.android.btapp.common.VersionInfo;

/**
 * 
 * SettingSelectConnectProductActivityクラスは接続プロダクト選択画面のアクティビティ画面
 * 
 */
public class SettingSelectConnectProductActivity extends BaseActivity {

	/**
	 * Created in onCreate over the items list, filled with one SelectProductItem per owned
	 * product, and then set on the ListView.
	 */
	ProductListAdapter adapter;

	/**
	 * The catalogue object is fetched from the controller when the instance is constructed, before
	 * onCreate runs.
	 */
	ColorVariParser colorvari = BaseActivity.getController().getColorVariInfo();

	LinearLayout toolbar;
	ImageButton toolbarBackButton;
	ImageButton toolbarAppIcon;
	TextView toolbarTitle;
	LinearLayout toolbarBackground;
	
	/** アプリケーションクラス */
	BTAppApplication bt;
	
	/**
	 * ツールバー初期化
	 */
	private void initToolbar() {
		// Needs setContentView to have run first. The back button, app icon and title each get
		// their own listener type, and all of them are given this activity.
		toolbar = (LinearLayout) findViewById(R.id.toolbar);
		toolbarBackButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
		toolbarBackButton.setOnClickListener(new SettingSelectConnectProductCancelClickListener(this));
		toolbarAppIcon = (ImageButton) toolbar.findViewById(R.id.toolbar_appicon);
		toolbarAppIcon.setOnClickListener(new SettingSelectConnectProductBackClickListener(this));
		toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_text);
		toolbarTitle.setText(R.string.setting_select_product);
		toolbarTitle.setOnClickListener(new SettingSelectConnectProductCloseClickListener(this));
		toolbarBackground = (LinearLayout) findViewById(R.id.toolbar_background);
	}

	/**
	 * 背景画像読み込み
	 */
	private void loadBackgrounds() {
		Bitmap mLeftBG;
		Bitmap mTopBG;
		BitmapDrawable mLBGDrawable;
		BitmapDrawable mTBGDrawable;
		// テーマ
		String region = BaseActivity.getController().getAppThemeName();
		// Both background files are read from the current theme's folder under the app's internal
		// files directory.
		String dir = getFilesDir().getAbsolutePath() + "/"
				+ "ColorVariation" + "/"
				+ "ColorVariation_" + region;
		
		// Both files are read from the theme folder built above. region_fill.png becomes the
		// toolbar background, so initToolbar must already have set toolbarBackground.
		File mfle = new File(dir, "region_fill.png");
		mLeftBG = BitmapFactory.decodeFile(mfle.getAbsolutePath());
		mLBGDrawable = new BitmapDrawable(getResources(), mLeftBG);
		toolbarBackground.setBackground(mLBGDrawable);

		File mfle1 = new File(dir, "fy14_btapp_android_p_029.png");
		mTopBG = BitmapFactory.decodeFile(mfle1.getAbsolutePath());
		mTBGDrawable = new BitmapDrawable(getResources(), mTopBG);
		// The second image is not set on any view here; it is only kept in backgroundDrawable.
		backgroundDrawable = mTBGDrawable;
	}

	Drawable backgroundDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_selectconnectproduct);

		// アプリケーションを取得
		bt = (BTAppApplication) getApplication();

		// アクションバーを非表示
		getActionBar().hide();

		/** ツールバー初期化 */
		initToolbar();

		/** 背景画像初期化 */
		loadBackgrounds();

		// Done after the toolbar and backgrounds are ready; onDestroy sets this reference back to
		// null.
		bt.setSettingSelectConnectProductActivity(this);

		// items is a field initializer, so it already exists when this line runs, even though it
		// is declared further down.
		adapter = new ProductListAdapter(this, this, 0, items);

		// 接続されたプロダクト名を取得
		ArrayList<String> connectedNames = BaseActivity.getController()
			.getHavingProductList();

		// 言語を取得
		String language = BaseActivity.getController().getLanguageCode();

		// プロダクトの数だけ
		int size = BaseActivity.getController()
			.getHavingProductList().size();
		// The loop bound comes from a second call to getHavingProductList, and
		// connectedNames.get(i) assumes both calls return lists of the same length.
		for (int i = 0; i < size; ++i) {

			SelectProductItem item = new SelectProductItem(this);

			// These defaults stay when no catalogue entry matches the name. The row then has empty
			// name and model text, is unchecked, and its icon path is just the SelectProduct
			// folder.
			String iconName = "";
			boolean checked = false;
			String localName = "";
			String modelName = "";
			// カテゴリ数だけ
			for (int j = 0; j < ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory")).length; ++j) {

				// 情報の数だけ
				for (int k = 0; k < ((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo")).length; ++k) {
					// 接続先のプロダクト名と名前が一致する情報か
					if ((connectedNames.get(i)).equals(
									((VersionInfo)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getNames().get("Name")).getValue())) {
					
							// The icon name is a file name, resolved below under
							// files/SelectProduct in the app's internal storage.
							iconName = ((ProductIconNameValue)(((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getIconNames().get("IconName"))).getValue();
						// A row is checked only when its catalogue name equals the controller's
						// current connect product.
						checked = Boolean.valueOf(BaseActivity.getController()
								.getConnectProduct().equals(
											((VersionInfo)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getNames().get("Name")).getValue()
										));
					// Language codes are compared exactly. Any code outside the eleven listed, for
					// example "en" or "zh", falls back to the English text.
					localName = language.equals("ja") ?((Localizations)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getLocalizations().get("Localizations")).getJapanese()
						: language.equals("fr") ?((Localizations)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getLocalizations().get("Localizations")).getFrench()
						: language.equals("es") ?((Localizations)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getLocalizations().get("Localizations")).getSpanish()
						: language.equals("de") ?((Localizations)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getLocalizations().get("Localizations")).getGerman()
						: language.equals("it") ?((Localizations)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getLocalizations().get("Localizations")).getItalian()
						: language.equals("nl") ?((Localizations)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getLocalizations().get("Localizations")).getDutch()
						: language.equals("ru") ?((Localizations)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getLocalizations().get("Localizations")).getRussian()
						: language.equals("zh-Hant") ?((Localizations)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getLocalizations().get("Localizations")).getTraditionalChinese()
						: language.equals("zh-Hans") ?((Localizations)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getLocalizations().get("Localizations")).getSimplifiedChinese()
						: language.equals("th") ?((Localizations)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getLocalizations().get("Localizations")).getThai()
						: language.equals("pt") ?((Localizations)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getLocalizations().get("Localizations")).getPortuguese()
						:((Localizations)((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getLocalizations().get("Localizations")).getEnglish();

						// モデルIDを改行区切りで連結
						modelName = ((TextValue[])
								   ((ModelInfo) 
								   ((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getModelIds().get("ModelIDs")).getModelIds().get("ModelID"))[0]
									.getValue();
						// Starts at 1 because ID 0 was already taken above, which means each
						// matching entry needs at least one model ID. For IDs A, B and C the
						// result is "A\nB\nC".
						for(int l = 1; l < ((TextValue[])
								   ((ModelInfo) 
								   ((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getModelIds().get("ModelIDs")).getModelIds().get("ModelID")).length;++l){
							
							modelName = modelName + "\n" + ((TextValue[])
								   ((ModelInfo) 
								   ((ProductInfo[]) ((ProductCategory[]) ((ProductList) colorvari.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[j].getProductInfos().get("ProductInfo"))[k].getModelIds().get("ModelIDs")).getModelIds().get("ModelID"))[l]
									   .getValue();
						}
						// This leaves only the k loop. The remaining categories are still scanned,
						// so a matching entry in a later category would overwrite these values.
						break;
					}
				}

			}
			String dir;
			dir = getFilesDir().getAbsolutePath()
					+ "/SelectProduct/"
					+ iconName;
			
			// Two-pass decode: the first pass reads only the image bounds, and the second pass
			// decodes a subsampled bitmap. This keeps large icons from being loaded at full size.
			BitmapFactory.Options mOpts = null;
		     Bitmap mBmp = null;
		     mOpts = new BitmapFactory.Options();
		       File mfle3 = new File(dir);
		       String mpath = mfle3.getAbsolutePath();
		      // サイズのみ取得して縮小率を決める
		      mOpts.inJustDecodeBounds = true;
		      BitmapFactory.decodeFile(mpath, mOpts);
		       // The sample size is derived from the bounds read by the first pass, measured
		       // against a 350 by 310 target.
		       mOpts.inSampleSize = BitmapUtils.calculateInSampleSize(mOpts, 350, 310);
		       mOpts.inJustDecodeBounds = false;
		      mBmp =  BitmapFactory.decodeFile(mpath ,mOpts);
			
		// If the icon is missing or cannot be decoded, decodeFile returns null and the item simply
		// gets no bitmap.
		if (mBmp != null) {
			item.setBitmap(mBmp);
		}
			
			// All four values come from the last matching catalogue entry, or from the defaults if
			// nothing matched.
			item.setChecked(checked);
			item.setLocalName(localName);
			item.setModelName(modelName);
			// Items are added in owned-list order, so row positions follow the indices of
			// getHavingProductList.
			adapter.add(item);
    }

		// The adapter is attached only after every row has been added.
		ListView lv=(ListView)findViewById(R.id.listView);
		lv.setAdapter(adapter);
		// The item click listener receives the ListView as well as the activity.
		lv.setOnItemClickListener(new SettingSelectConnectProductItemClickListener(this, lv));
		
		((ImageButton) findViewById(R.id.ImageButtonSelectProductNext)).setOnClickListener(new SettingSelectConnectProductConnectClickListener(this));
	}
	
	List<SelectProductItem> items = new ArrayList<SelectProductItem>();
	
	// アクティビティが消される際に呼び出されるイベントリスナー
	@Override
	public void onDestroy() {

		// Cleared before super.onDestroy so the application no longer refers to this instance once
		// it is destroyed.
		bt.setSettingSelectConnectProductActivity(null);

		super.onDestroy();
	}
}
