/*
 * Keeps the app's shared state in one object. It holds persisted settings as preference objects,
 * plain in-memory values such as country, language and server address, parsed server data, and
 * several bitmap caches keyed by path. The preferences listed in allSettings are what getItems
 * returns to the RestorableGroup base. The other fields live only in memory and are rebuilt by
 * initDefaults, which the constructor calls. The product-version map and the owned-product list
 * are plain collections mirrored into their store preferences, which copy them out before a write
 * and back in after a read.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.Document;

public class MemoryController extends RestorableGroup {

	private final BooleanPreference firstDataBaseSync = new BooleanPreference("MemoryController_IsFirstDataBaseSync", true);
	private String countryCode;
	private String languageCode;
	private StringMapParser settingsXmlWriter;
	private String serverUrl;
	private final LongPreference downloadDate = new LongPreference("MemoryController_DateVersionXMLDownloaded", 0L);
	private final IntPreference basicInfoXmlVersion = new IntPreference("MemoryController_BasicInfoXMLVersion", 0);
	private final IntPreference colorVariJsonVersion = new IntPreference("MemoryController_ColorVariJSONVersion", 0);
	private final IntPreference effectJsonVersion = new IntPreference("MemoryController_EffectJSONVersion", 0);
	private final IntPreference selectProductVersion = new IntPreference("MemoryController_SelectProductVersion", 0);
	private BasicInfoParser basicInfo;
	private ColorVariParser colorVariInfo;
	private ThemeConfig effectInfo;
	private SoundSettings selectProductInfo;
	/**
	 * This store is created during field initialisation with this, before initDefaults has made
	 * productVersions. It touches that map only from its read and write hooks.
	 */
	private final ArrayPreference simpleConnectVersionStoreable = new ProductVersionStore(
			this,
			"MemoryController_SimpleConnectVersionStoreable",
			null,
			null
		);
	/**
	 * Maps product id to version. It is a raw HashMap, so values go in as boxed Integer and come
	 * out by cast.
	 */
	HashMap productVersions;
	/**
	 * Holds owned product ids, kept free of duplicates by addHavingProduct.
	 */
	ArrayList havingProductList;
	private final StringPreference appThemeName = new StringPreference("MemoryController_AppThemeName_Current", "blue");
	private final StringPreference connectProduct = new StringPreference("MemoryController_ConnectProduct", "");
	private final IntPreference repeatStatus = new IntPreference("MemoryController_RepeatStatus", 0);
	private final IntPreference shuffleStatus = new IntPreference("MemoryController_ShuffleStatus", 0);
	private final BooleanPreference bassBoostWarningShown = new BooleanPreference("MemoryController_IsShownBassBoostWarning", true);
	private final StringArrayPreference havingProductListStoreable = new ProductListStore(
			this,
			"MemoryController_HavingProductListStoreable",
			new String[0],
			""
		);
	private final BooleanPreference sleepTimerFadeout = new BooleanPreference("MemoryController_SleepTimerFadeout", true);
	/**
	 * Each effect memory is stored under its own prefix. The setters below copy into the held node
	 * rather than replacing it.
	 */
	private final PrefixedStore custom1EffectParam = PrefixedStore.create(
			"MemoryController_Custom1EffectParam",
			new EffectMemory()
	);
	private final PrefixedStore custom2EffectParam = PrefixedStore.create(
			"MemoryController_Custom2EffectParam",
			new EffectMemory()
	);
	private final PrefixedStore manualEffectParam = PrefixedStore.create(
			"MemoryController_ManualEffectParam",
			new EffectMemory()
	);
	private final StringPreference selectedEffectName = new StringPreference("MemoryController_SelectedEffectName", "Manual");
	private final IntPreference trackIndex = new IntPreference("MemoryController_TrackIndex", 0);
	private LruCache albumArtCache;
	private LruCache coverCache;
	private LruCache iconCache;
	private LruCache previewCache;
	private LruCache spareCache;
	private int counter;
	private LruCache effectCache;
	private LruCache colorCache;
	private boolean initialized;
	private boolean connected;
	/**
	 * True until the player screen has run its opening animation once.
	 */
	private boolean playerAnimationPending = true;

	private static MemoryController MemoryController_Instance = null;
	
	/**
	 * Java runs field initializers in textual order, so this array must stay below every
	 * preference it lists, or it would capture nulls. Fields left out, such as countryCode,
	 * serverUrl and the caches, are held in memory only.
	 */
	private final PrefSyncable[] allSettings = new PrefSyncable[] {
			firstDataBaseSync,
			downloadDate,
			basicInfoXmlVersion,
			colorVariJsonVersion,
			effectJsonVersion,
			selectProductVersion,
			simpleConnectVersionStoreable,
			appThemeName,
			connectProduct,
			bassBoostWarningShown,
			havingProductListStoreable,
			sleepTimerFadeout,
			custom1EffectParam,
			custom2EffectParam,
			manualEffectParam,
			selectedEffectName,
			repeatStatus,
			shuffleStatus,
			trackIndex,
	};
	
	/**
	 * Calls initDefaults first, so every parser, collection and cache exists before any getter or
	 * store hook uses it.
	 */
	public MemoryController()
	{
		initDefaults();
	}
	
	public void clearEffectCache()
	{
		// Drops every cached effect bitmap; like the other clear methods, it keeps the cache
		// object itself.
		effectCache.evictAll();
	}
	
	public void clearColorCache()
	{
		colorCache.evictAll();
	}

	
	/**
	 * The initialized flag is not persisted: it starts false on each construction and after each
	 * initDefaults, and becomes true only through setInitialized.
	 */
	public boolean isInitialized() {

		return initialized;
	}


	/**
	 * Set by setConnected; initDefaults resets it to false.
	 */
	public boolean isConnected() {

		return connected;
	}

	public EffectMemory getCustom1EffectParam() {
		return (EffectMemory) custom1EffectParam.getNode();
	}
	public EffectMemory getCustom2EffectParam() {
		return (EffectMemory) custom2EffectParam.getNode();
	}
	public EffectMemory getManualEffectParam() {
		return (EffectMemory) manualEffectParam.getNode();
	}
	public String getSelectedEffectName() {
		return selectedEffectName.getValue();
	}
	public int getRepeatStatus() {
		return repeatStatus.getValue();
	}
	public int getShuffleStatus() {
		return shuffleStatus.getValue();
	}
	/**
	 * Index of the last track in the playing list, kept across restarts.
	 */
	public int getTrackIndex() {
		return trackIndex.getValue();
	}
	public void setTrackIndex(int index) {
		trackIndex.setValue(index);
	}
	public boolean isPlayerAnimationPending() {
		return playerAnimationPending;
	}
	public void setPlayerAnimationPending(boolean pending) {
		playerAnimationPending = pending;
	}
	/**
	 * EQ band bytes in force: those of the selected Custom1, Custom2 or Manual memory once it holds
	 * bands of its own, or else the connected product's preset from Effect.json.
	 */
	public byte[] getEqualizerSetting() {
		String name = getSelectedEffectName();
		// Any name other than Custom1, Custom2 or Manual leaves effect null, so the product preset
		// is used. For example, Custom2 with empty rawValues also falls back to the preset for
		// getConnectProduct().
		EffectMemory effect = name.compareTo("Custom1") == 0 ? getCustom1EffectParam()
				: name.compareTo("Custom2") == 0 ? getCustom2EffectParam()
				: name.compareTo("Manual") == 0 ? getManualEffectParam() : null;
		if (effect == null || effect.rawValues.isEmpty())
			effect = BitmapUtils.getEffectMemory(getConnectProduct());
		return effect.getRawValues();
	}


	/**
	 * Resets the in-memory fields and most persisted values to their defaults, and makes new,
	 * empty caches, collections and parsers, dropping whatever the old ones held.
	 * selectedEffectName, trackIndex and the three effect memories keep their current values.
	 */
	public void initDefaults() {
		firstDataBaseSync.setValue(true);
		countryCode = "US";
		languageCode = "en";
		settingsXmlWriter = new StringMapParser();
		serverUrl = "http://www.vendor.example/path/";
		downloadDate.setValue(0L);
		basicInfoXmlVersion.setValue(0);
		colorVariJsonVersion.setValue(0);
		effectJsonVersion.setValue(0);
		selectProductVersion.setValue(0);
		basicInfo = new BasicInfoParser();
		colorVariInfo = new ColorVariParser();
		effectInfo = new ThemeConfig();
		selectProductInfo = new SoundSettings();
		appThemeName.setValue("blue");
		productVersions = new HashMap();
		havingProductList = new ArrayList();
		connectProduct.setValue("");
		bassBoostWarningShown.setValue(true);
		sleepTimerFadeout.setValue(true);

		counter  = 0;
		// These are the capacity arguments passed to BitmapCache; the album-art cache gets the
		// largest, 250.
		this.albumArtCache = new BitmapCache(250);
		this.coverCache = new BitmapCache(100);
		this.iconCache = new BitmapCache(50);
		this.previewCache = new BitmapCache(50);
		this.spareCache = new BitmapCache(50);
		this.effectCache = new BitmapCache(50);
		this.colorCache = new BitmapCache(50);
		initialized = false;
		repeatStatus.setValue(0);
		shuffleStatus.setValue(0);
		connected = false;
	}
	public void setBasicInfoXmlVersion(int basicInfoXmlVersion)
	{
		this.basicInfoXmlVersion.setValue(basicInfoXmlVersion);
	}
	public void setAppThemeName(String appThemeName)
	{
		this.appThemeName.setValue(appThemeName);
	}
	/**
	 * Replaces any version already held for productId. The map reaches the preference store
	 * through simpleConnectVersionStoreable's beforeWrite.
	 */
	public void putProductVersion(String productId, int version)
	{
		this.productVersions.put(productId, version);
	}

	/**
	 * A null path is skipped because LruCache rejects null keys; the other put methods follow the
	 * same rule.
	 */
	public void putAlbumArt(String songPath, Bitmap bitmap)
	{
		if(songPath != null)
			this.albumArtCache.put(songPath, bitmap);
	}

	/**
	 * Hands the builder to the StringMapParser's parse. The appendColorVariXml and appendEffectXml
	 * methods below likewise pass their builder to effectInfo.parseJson and
	 * selectProductInfo.parse.
	 */
	public void appendSettingsXml(StringBuilder builder)
	{
		settingsXmlWriter.parse(builder);	
	}
	public void setDownloadDate(Calendar calendar)
	{
		downloadDate.setValue(calendar.getTimeInMillis());
	}
	/**
	 * Copies into the store's existing node instead of swapping objects, so references obtained
	 * earlier from getCustom1EffectParam still point at the stored node.
	 */
	public void setCustom1EffectParam(EffectMemory effectMemory)
	{
		((EffectMemory)custom1EffectParam.getNode()).copyFrom(effectMemory);
	}
	public void parseBasicInfoXml(Document basicInfoXml)
	{
		basicInfo.parse(basicInfoXml);
	}
	public void setFirstDataBaseSync(boolean firstDataBaseSync)
	{
		this.firstDataBaseSync.setValue(firstDataBaseSync);
	}
	public String getAppThemeName()
	{
		return this.appThemeName.getValue();
	}
	public void setColorVariJsonVersion(int colorVariJsonVersion)
	{
		this.colorVariJsonVersion.setValue(colorVariJsonVersion);
	}
	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}
	public void putCoverArt(String songPath, Bitmap bitmap)
	{
		 if (songPath != null)
		     this.coverCache.put(songPath, bitmap); 
	}
	public void appendColorVariXml(StringBuilder stringBuilder)
	{
		this.effectInfo.parseJson(stringBuilder);
	}
	public void setCustom2EffectParam(EffectMemory effectMemory)
	{
		((EffectMemory)custom2EffectParam.getNode()).copyFrom(effectMemory);
		
	}
	public void parseColorVariXml(Document colorVariXml)
	{
		
		colorVariInfo.parse(colorVariXml);
	}
	public void setBassBoostWarningShown(boolean bassBoostWarningShown)
	{
		this.bassBoostWarningShown.setValue(bassBoostWarningShown);
	}
	public void setEffectJsonVersion(int customThemeJsonVersion) {
		this.effectJsonVersion.setValue(customThemeJsonVersion);
	}
	
	public void setLanguageCode(String languageCode)
	{
		 this.languageCode = languageCode;
	}
	public void putIconCache(String songPath, Bitmap bitmap)
	{
		 if (songPath != null)
		     this.iconCache.put(songPath, bitmap); 
	}
	public void appendEffectXml(StringBuilder bldr)
	{
		this.selectProductInfo.parse(bldr);
	}
	public void setSleepTimerFadeout(boolean sleepTimerFadeout)
	{
		this.sleepTimerFadeout.setValue(sleepTimerFadeout);
	}
	public void setManualEffectParam(EffectMemory effectMemory)
	{
		((EffectMemory)manualEffectParam.getNode()).copyFrom(effectMemory);
	}
	public boolean isFirstDataBaseSync()
	{
		return firstDataBaseSync.getValue();
	}
	public String getCountryCode()
	{
		return this.countryCode;
	}
	public void setSelectProductVersion(int selectProductVersion)
	{
		this.selectProductVersion.setValue(selectProductVersion);
	}
	public void setServerUrl(String serverUrl)
	{
		this.serverUrl = serverUrl;
	}
	public void putPreviewArt(String songPath, Bitmap bitmap)
	{
		 if (songPath != null)
		        this.previewCache.put(songPath, bitmap); 
	}
	public void setInitialized(boolean initialized)
	{
		this.initialized = initialized;
	}
	public String getLanguageCode()
	{
		return this.languageCode;
	}
	/**
	 * Precondition: containsProductVersion(productId) must be true. An absent id gives null, and
	 * unboxing null throws NullPointerException.
	 */
	public int getProductVersion(String productId)
	{
		return (Integer)productVersions.get(productId);
	}
	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}
	public void setRepeatStatus(int repeatStatus)
	{
		this.repeatStatus.setValue(repeatStatus);
	}
	public StringMapParser getSettingsXmlWriter()
	{
		return settingsXmlWriter;
	}
	public boolean containsProductVersion(String productId)
	{
		return productVersions.containsKey(productId);
	}
	public void setShuffleStatus(int shuffleStatus)
	{
		this.shuffleStatus.setValue(shuffleStatus);
	}
	public String getServerUrl()
	{
		return this.serverUrl;
	}
	/**
	 * The linear contains check keeps the list free of duplicates, so adding the same id a second
	 * time changes nothing.
	 */
	public void addHavingProduct(String productId)
	{
		if(!havingProductList.contains(productId))
			havingProductList.add(productId);
	}
	/**
	 * Builds a new Calendar in the default time zone from the stored millis; with the default of
	 * 0, the result is the epoch.
	 */
	public Calendar getDownloadDate() {
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(downloadDate.getValue());
		return date;
	}
	/**
	 * Because productId is a String, this calls ArrayList.remove(Object), which drops the first
	 * equal entry; an absent id changes nothing.
	 */
	public void removeHavingProduct(String productId)
	{
		havingProductList.remove(productId);
	}
	public int getBasicInfoXmlVersion() {
		return this.basicInfoXmlVersion.getValue();
	}
	public boolean containsHavingProduct(String productId)
	{
		return this.havingProductList.contains(productId);
	}
	public int getColorVariJsonVersion() {
		return this.colorVariJsonVersion.getValue();
	}
	public void setConnectProduct(String productId)
	{
		this.connectProduct.setValue(productId);
	}
	public int getEffectJsonVersion() {
		return this.effectJsonVersion.getValue();
	}
	/**
	 * This getter and the other path-keyed getters below return null both for a null path and for
	 * a cache miss.
	 */
	public Bitmap getAlbumArt(String songPath)
	{
		return songPath != null? (Bitmap)this.albumArtCache.get(songPath) : null;
	}
	public int getSelectProductVersion()
	{
		return (int)this.selectProductVersion.getValue();
	}
	public Bitmap getCoverArt(String songPath)
	{
		return songPath != null? (Bitmap)this.coverCache.get(songPath) : null;
	}
	public Bitmap getIcon(String songPath)
	{
		return songPath != null? (Bitmap)this.iconCache.get(songPath) : null;
	}
	public BasicInfoParser getBasicInfo()
	{
		return this.basicInfo;
	}
	public ColorVariParser getColorVariInfo()
	{
		return colorVariInfo;
	}
	public Bitmap getPreview(String songPath)
	{
		return songPath != null? (Bitmap)this.previewCache.get(songPath) : null;
	}
	public ThemeConfig getEffectInfo()
	{
		return this.effectInfo;
	}
	public void setSelectedEffectName(String selectedEffectName)
	{
		this.selectedEffectName.setValue(selectedEffectName);
	}
	public SoundSettings getSelectProductInfo()
	{
		return this.selectProductInfo;
	}
	public ArrayList getHavingProductList()
	{
		return this.havingProductList;
	}
	public String getConnectProduct()
	{
		return this.connectProduct.getValue();
	}
	public boolean isBassBoostWarningShown()
	{
		return this.bassBoostWarningShown.getValue();
	}
	public boolean isSleepTimerFadeout()
	{
		return this.sleepTimerFadeout.getValue();
	}
	public void clearAlbumArtCache()
	{
		 this.albumArtCache.evictAll();
	}
	public void clearCoverCache()
	{
		this.coverCache.evictAll();
	}
	@Override
	protected PrefSyncable[] getItems() {

		return allSettings;
	}
	public void clearIconCache()
	{
		this.iconCache.evictAll();
	}
	public void clearPreviewCache()
	{
		this.previewCache.evictAll();
	}
	public void clearSpareCache()
	{
		this.spareCache.evictAll();
	}
	/**
	 * Artwork of the player's playing list, keyed by track; a null key is ignored as in the other
	 * caches.
	 */
	public void putCachedArtwork(String key, Bitmap bitmap)
	{
		if (key != null)
			this.spareCache.put(key, bitmap);
	}
	public Bitmap getCachedArtwork(String key)
	{
		return key != null? (Bitmap)this.spareCache.get(key) : null;
	}
}
