/*
 * Builds a two-level list of product categories and products from the color-variation data store
 * and lets the user tick which products they own. populateList walks the category and product
 * arrays, picks names for the controller's language code and fills categoryMaps and productLists
 * with string maps, one per row, then attaches a new adapter. onChildClick toggles a product's
 * Name value in the controller's owned-product set and mirrors the change in that row's "CHECKED"
 * entry before refreshing the list. While the controller's connected product is an empty string,
 * the Back key is swallowed and the toolbar back button is hidden. The activity registers itself
 * with the application in onCreate and clears that in onDestroy.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.CategoryInfo;
import jp.selvedex.avsoft.android.btapp.common.CategoryListContainer;
import jp.selvedex.avsoft.android.btapp.common.CategoryLocalizations;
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
 * 所有製品選択画面.
 */
public class SettingSelectHavingProductActivity extends BaseActivity
												implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {


	ExpandableListView expandableList;	// カテゴリ/商品リスト.
	/**
	 * Created in populateList with this activity, after categoryMaps and productLists have been
	 * filled.
	 */
	HavingProductExpandableAdapter adapter;

	LinearLayout toolbar;
	ImageButton backButton;
	ImageButton appIconButton;
	LinearLayout background;
	TextView titleView;
	Drawable decorDrawable;


	/** リストのカテゴリ部分を構成するMapのリスト */
	List<Map<String,String>> categoryMaps = new ArrayList<Map<String,String>>();
	/** リストの商品部分を構成するMapのリスト */
	List<List<Map<String,String>>> productLists = new ArrayList<List<Map<String,String>>>();

	BTAppApplication app;
	/**
	 * Product and category trees; group and child positions in onChildClick index the same arrays
	 * that populateList walked, so the list order must match the data order.
	 */
	ColorVariParser dataStore;

	// リストを構成するMapに使用するキー.
	/** カテゴリー部分に使用するキー */
	String titleKey = "TITLE";
	/** 商品部分のカテゴリー名使用するキー */
	String categoryNameKey = "CATEGORY_NAME";
	/** 商品部分の商品名使用するキー */
	String productNameKey = "PRODUCT_NAME";
	/** 商品部分のモデルID使用するキー */
	String modelIdKey = "MODEL_ID";
	/** 商品部分の商品画像使用するキー */
	String imgNameKey = "IMG_NAME";
	/** 商品部分のチェックボックス使用するキー */
	String checkedKey = "CHECKED";

	// チェックボックスの状態.
	String trueValue = "true";
	/**
	 * Check states are stored as the strings "true"/"false" because every row map is
	 * String-to-String.
	 */
	String falseValue = "false";

	/**コンストラクタ.*/
	public SettingSelectHavingProductActivity() {
		// Fetched once at construction, so populateList and onChildClick both read the same data
		// store.
		dataStore = getController().getColorVariInfo();
	}


	/**
	 * グループのクリックは既定の処理に任せる.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Returning false leaves expand and collapse of the group to ExpandableListView.
		return false;

	}


	// リスト行をクリックしたときのリスナー.
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// 選択した製品のバージョン情報を取得する.
		@SuppressWarnings( "unchecked" )
		String apliVersion = ((VersionInfo)((ProductInfo[])((ProductCategory[])((ProductList)(dataStore.getProductLists().get("ProductList")))
						.getProductCategories().get("ProductCategory"))[groupPosition].getProductInfos()
						.get("ProductInfo"))[childPosition].getNames().get("Name"))
						.getValue();

		// The product's Name value is its key in the owned-product set. If it is present, it is
		// removed and the row is marked "false"; otherwise it is added and marked "true". The map
		// update keeps the shown check state in step with the controller without rebuilding the
		// list.
		if (getController().containsHavingProduct(apliVersion)) {
			getController().removeHavingProduct(apliVersion);
			((Map)(((List)(productLists.get(groupPosition))).get(childPosition)))
												.put(checkedKey, falseValue);
		} else {
			getController().addHavingProduct(apliVersion);
			((Map)(((List)(productLists.get(groupPosition))).get(childPosition)))
												.put(checkedKey, trueValue);
		}

		// リストを調整する.
		adapter.notifyDataSetChanged();

		// Returning true marks the child click as handled.
		return true;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_selecthavingproduct);
		getActionBar().hide();

		app = ((BTAppApplication)getApplication());

		// initToolbar must run first because loadBackground sets a drawable on the background view
		// that initToolbar looks up.
		initToolbar();
		loadBackground();

		// Cleared again in onDestroy.
		app.setSettingSelectHavingProductActivity(this);

		// 全体のリスト部分を作成準備.
		expandableList = (ExpandableListView)findViewById(R.id.expandableListView);
		expandableList.setOnChildClickListener(this);
		expandableList.setOnGroupClickListener(this);
		expandableList.setDivider(getResources().getDrawable(R.drawable.expandablelistview_parent_divider));
		expandableList.setChildDivider(getResources().getDrawable(R.drawable.expandablelistview_child_divider));

		// Must follow the lookup of expandableList, because populateList sets the adapter on it.
		populateList();

		// 次に移動するボタンの処理.
		ImageButton nextButton =
				(ImageButton)findViewById(R.id.ImageButtonSelectProductNext);
		nextButton.setOnClickListener( new HavingProductNextClickListener(this) );

	}


	/**
	 * カテゴリと商品のリストを作成してアダプタに設定する.
	 */
	void populateList(){

		// Codes are matched exactly and any other code falls back to getDefault; for example "ko"
		// gets the default name, and plain "zh" does too, since only "zh-Hant" and "zh-Hans"
		// match.
		String language = getController().getLanguageCode();

		// リスト表示のための準備.
		int categoryCount = ((CategoryInfo[])((CategoryListContainer)dataStore.getCategoryLists().get("CategoryList")).getCategoryInfos().get("CategoryInfo")).length;
		// One group per CategoryInfo entry. The products for group i come from ProductCategory[i],
		// so there must be at least as many product categories as category entries, in the same
		// order.
		for (int i=0; i< categoryCount; i++) {
			Map Title = new HashMap();

			// 言語に合わせたカテゴリ名を選ぶ.
			CategoryLocalizations categoryLoc = (CategoryLocalizations)((CategoryInfo[])((CategoryListContainer)dataStore.getCategoryLists().get("CategoryList")).getCategoryInfos().get("CategoryInfo"))[i].getLocalizations().get("Localizations");
			String categoryTitle;
			if (language.equals("ja")) {
				categoryTitle = categoryLoc.getJapanese();
			} else if (language.equals("fr")) {
				categoryTitle = categoryLoc.getFrench();
			} else if (language.equals("es")) {
				categoryTitle = categoryLoc.getSpanish();
			} else if (language.equals("de")) {
				categoryTitle = categoryLoc.getGerman();
			} else if (language.equals("it")) {
				categoryTitle = categoryLoc.getItalian();
			} else if (language.equals("nl")) {
				categoryTitle = categoryLoc.getDutch();
			} else if (language.equals("ru")) {
				categoryTitle = categoryLoc.getRussian();
			} else if (language.equals("zh-Hant")) {
				categoryTitle = categoryLoc.getTraditionalChinese();
			} else if (language.equals("zh-Hans")) {
				categoryTitle = categoryLoc.getSimplifiedChinese();
			} else if (language.equals("th")) {
				categoryTitle = categoryLoc.getThai();
			} else if (language.equals("pt")) {
				categoryTitle = categoryLoc.getPortuguese();
			} else {
				categoryTitle = categoryLoc.getDefault();
			}

			Title.put(titleKey, categoryTitle);
			// Group index i in categoryMaps lines up with index i in productLists, which is added
			// after the inner loop.
			categoryMaps.add(Title);
			List Prdlst = new ArrayList();
			for(int j=0; j < ((ProductInfo[])((ProductCategory[])((ProductList)dataStore.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[i].getProductInfos().get("ProductInfo")).length; j++) {
				Map Names = new HashMap();

				// 言語に合わせた商品名を選ぶ.
				Localizations productLoc = (Localizations)((ProductInfo[])((ProductCategory[])((ProductList)dataStore.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[i].getProductInfos().get("ProductInfo"))[j].getLocalizations().get("Localizations");
				String prdName;
				if (language.equals("ja")) {
					prdName = productLoc.getJapanese();
				} else if (language.equals("fr")) {
					prdName = productLoc.getFrench();
				} else if (language.equals("es")) {
					prdName = productLoc.getSpanish();
				} else if (language.equals("de")) {
					prdName = productLoc.getGerman();
				} else if (language.equals("it")) {
					prdName = productLoc.getItalian();
				} else if (language.equals("nl")) {
					prdName = productLoc.getDutch();
				} else if (language.equals("ru")) {
					prdName = productLoc.getRussian();
				} else if (language.equals("zh-Hant")) {
					prdName = productLoc.getTraditionalChinese();
				} else if (language.equals("zh-Hans")) {
					prdName = productLoc.getSimplifiedChinese();
				} else if (language.equals("th")) {
					prdName = productLoc.getThai();
				} else if (language.equals("pt")) {
					prdName = productLoc.getPortuguese();
				} else {
					prdName = productLoc.getDefault();
				}

				String APLVersion =  ((VersionInfo)((ProductInfo[])((ProductCategory[])((ProductList)dataStore.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[i].getProductInfos().get("ProductInfo"))[j].getNames().get("Name")).getValue();
				// Model IDs are joined with newlines, so ["A","B","C"] becomes "A\nB\nC". The
				// first element is read directly, so each product needs at least one ModelID.
				String modelid = ((TextValue[])((ModelInfo)((ProductInfo[])((ProductCategory[])((ProductList)dataStore.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[i].getProductInfos().get("ProductInfo"))[j].getModelIds().get("ModelIDs")).getModelIds().get("ModelID"))[0].getValue();
				for(int k=1; k<((TextValue[])((ModelInfo)((ProductInfo[])((ProductCategory[])((ProductList)dataStore.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[i].getProductInfos().get("ProductInfo"))[j].getModelIds().get("ModelIDs")).getModelIds().get("ModelID")).length; k++ ) {
					modelid = modelid + "\n" + ((TextValue[])((ModelInfo)((ProductInfo[])((ProductCategory[])((ProductList)dataStore.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[i].getProductInfos().get("ProductInfo"))[j].getModelIds().get("ModelIDs")).getModelIds().get("ModelID"))[k].getValue();
				}
				String img_name = ((ProductIconNameValue)((ProductInfo[])((ProductCategory[])((ProductList)dataStore.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory"))[i].getProductInfos().get("ProductInfo"))[j].getIconNames().get("IconName")).getValue();
				// The initial check state comes from the controller's owned-product set.
				String prdCheckBox = getController().containsHavingProduct(APLVersion) == true ? trueValue : falseValue;

				Names.put(categoryNameKey, prdName);
				Names.put(productNameKey, APLVersion);
				Names.put(modelIdKey, modelid);
				Names.put(imgNameKey, img_name);
				Names.put(checkedKey, prdCheckBox);
				Prdlst.add(Names);
			}
			productLists.add(Prdlst);
		}

		// The lists are never cleared here, so each call to populateList appends another full set
		// of rows.
		adapter = new HavingProductExpandableAdapter(this);
		expandableList.setAdapter(adapter);

	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only key-down events are considered; key-up events go straight to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN){

			// 戻り先がなければ戻れないようにする.
			if (!(getController().getConnectProduct().equals("")) ){

			} else {
				// The connected product is an empty string here, so consuming KEYCODE_BACK keeps
				// the user on this screen. Other keys fall through to the default handling.
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}


	@Override
	public void onDestroy(){
		// 自分をアプリに記憶させてあったのを消しておく.
		app.setSettingSelectHavingProductActivity(null);
		// The registration with the application is removed before the activity is torn down.
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// This uses the same empty-string check as dispatchKeyEvent, so the toolbar back button is
		// shown only when the Back key would also work.
		if (getController().getConnectProduct().equals("") ){
			backButton.setVisibility(View.INVISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	/**
	 * The back button is wired to the Done listener, the app icon to the Cancel listener and the
	 * title to the Close listener.
	 */
	private void initToolbar() {
		toolbar = (LinearLayout) findViewById(R.id.toolbar);
		backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
		backButton.setOnClickListener(new HavingProductDoneClickListener(this));

		appIconButton = (ImageButton) toolbar.findViewById(R.id.toolbar_appicon);
		appIconButton.setOnClickListener(new HavingProductCancelClickListener(this));

		titleView = (TextView) toolbar.findViewById(R.id.toolbar_title_text);
		titleView.setText(R.string.setting_select_product);
		titleView.setOnClickListener(new HavingProductCloseClickListener(this));

		background = (LinearLayout) findViewById(R.id.toolbar_background);
	}

	private void loadBackground() {
		String colorVarient = getController().getAppThemeName();
		// The directory is filesDir/ColorVariation/ColorVariation_<theme>; a theme named "Blue"
		// gives .../ColorVariation/ColorVariation_Blue.
		File colorVariantDir = new File(getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation_" + colorVarient);

		File regionFileName = new File(colorVariantDir, "region_fill.png");
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
		Bitmap regionBitmap = BitmapFactory.decodeFile(regionFileName.getAbsolutePath());
		BitmapDrawable backgroundImage = new BitmapDrawable(getResources(), regionBitmap);
		background.setBackground(backgroundImage);

		File decorFileName = new File(colorVariantDir, "fy14_btapp_android_p_029.png");
		Bitmap decorBitmap = BitmapFactory.decodeFile(decorFileName.getAbsolutePath());
		// The decor image is kept in a field rather than applied to a view here.
		decorDrawable = new BitmapDrawable(getResources(), decorBitmap);
	}
}
