package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import jp.selvedex.avsoft.android.btapp.activity.BTAppApplication;
import jp.selvedex.avsoft.android.btapp.activity.BaseActivity;

/**
 * Utility methods for bitmaps, display metrics and sound effects.
 */
public class BitmapUtils {

	
	/**
	 * Get the display width in pixels.
	 * @param context - interface to global information about an application environment.
	 * @return int
	 */
	public static int getDisplayWidth(Context context) {
		
		// Reads the default display on every call, so the result follows rotation; getSize can
		// leave out space taken by system bars.
		WindowManager windowManager = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		Point outPoint = new Point();
		
		display.getSize(outPoint);
		return outPoint.x;
	}
	
	/**
	 * Get the display height in pixels.
	 * @param context - interface to global information about an application environment.
	 * @return
	 */
	public static int getDisplayHeight(Context context) {
		
		WindowManager windowManager = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		Point outPoint = new Point();
		
		display.getSize(outPoint);
		return outPoint.y;
	}
	
	/**
	 * Calculates a block size.
	 * This is used to reduce memory consumption.
	 *
	 * @param options
	 * @param req_width
	 * @param req_height
	 * @return int
	 */
	public static int calculateInSampleSize (BitmapFactory.Options options, int req_width,int req_height) {
		// Decide size of the image
		final int height = options.outHeight;
		// options must already hold outWidth and outHeight, usually from a decode with
		// inJustDecodeBounds set.
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Only the shorter image side is compared with its requested size, rounded to nearest:
		// 4000x3000 asked for 800x600 gives 3000/600 = 5, and 1000/600 rounds up to 2.
		if (height > req_height || width > req_width) {
			// Decision based on the shorter side of the image
			if (width > height) {
				// The ratio can round to 0, e.g. height 200 against 600; BitmapFactory treats any
				// inSampleSize of 1 or less as 1 and may round larger values down to a power of
				// two.
				inSampleSize = Math.round((float) height / (float) req_height);
			} else {
				inSampleSize = Math.round((float) width / (float) req_width);
			}
		}
		return inSampleSize;
	}

	/**
	 * Resizes the bitmap.
	 *
	 * @param context
	 * @param source	The original bitmap.
	 * @param req_width
	 * @param req_height
	 * @return
	 */
	public static Bitmap scaleBitmap(Context context, Bitmap source, int req_width, int req_height){
		// Get the screen density.
		int baseDensity = getDensityDpi(context);
		// Scale the values by the current screen density.
		req_width = Math.round(req_width * baseDensity / 160.0F);
		// Both sizes are in dp at the 160 dpi baseline: 100 dp at 480 dpi becomes 300 px. The int
		// product is formed before the float division.
		req_height = Math.round(req_height * baseDensity / 160.0F);
		// With filter false, nearest pixels are picked and no smoothing is applied.
		return Bitmap.createScaledBitmap(source, req_width, req_height, false);
	}

	/**
	 * Retrieves the embedded picture from the file.
	 *
	 * @param context
	 * @param name	Absolute or relative path of a source file.
	 * @param req_width
	 * @param req_height
	 * @return Bitmap
	 */
	public static Bitmap loadEmbeddedPicture(Context context, String name, int req_width, int req_height) {
		// Returns null when the path is empty or missing, the retriever rejects it, the file has
		// no embedded picture, or the bytes do not decode.
		Bitmap picture = null;

		if (fileExists(name)) {
			// Create a new instance of MediaMetadataRetriever that
			// can be used to retrieve metadata from a media file.
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			try {
				// Sets the data source (file pathname) to use.
				try {
					// setDataSource reports unreadable or unsupported files by throwing; any
					// RuntimeException becomes a null result.
					mmr.setDataSource(name);
				} catch (RuntimeException error) {
					return picture;
				}
				// getEmbeddedPicture gives null when the file carries no picture.
				if (mmr.getEmbeddedPicture() != null) {
					// Read the embedded picture bytes.
					byte[] imageArray = mmr.getEmbeddedPicture(); 

					// Attempt to decode the Bitmap.
					if ((picture = BitmapFactory.decodeStream(new ByteArrayInputStream(imageArray))) == null) {
						return null;
					}
				}
			} finally {
				releaseRetriever(mmr);
			}
		}
		return picture;
	}

	/**
	 * Album art of a track file at req_width x req_height pixels: the embedded picture scaled to
	 * that size, or null when the file has none.
	 *
	 * @param context
	 * @param path	Absolute path of the track file.
	 * @param req_width
	 * @param req_height
	 * @return Bitmap
	 * @throws IOException declared for the callers, which fall back to their default art
	 */
	public static Bitmap decodeBitmap(Context context, String path, int req_width, int req_height) throws IOException {
		Bitmap picture = loadEmbeddedPicture(context, path, req_width, req_height);
		if (picture != null && req_width > 0 && req_height > 0) {
			picture = Bitmap.createScaledBitmap(picture, req_width, req_height, true);
		}
		return picture;
	}

	/**
	 * Releases the native resources held by the retriever; a failure to release is ignored.
	 */
	public static void releaseRetriever(MediaMetadataRetriever mmr) {
		try {
			mmr.release();
		} catch (Exception error) {
			// Nothing more can be freed.
		}
	}

	/**
	 * Rejects null and empty names before building a File; a directory also counts as existing.
	 */
	private static boolean fileExists(String name) {

		// File path null or length = 0
		if((name == null) || (name.length() == 0)) {
			return false;
		}
		// File existence check
		if((new File(name).exists())) {
			// Return true if the file or folder exists
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the Icon File Name of current connected product
	 * @return
	 */
	public static String getCurrentProductIconName() {
		// Stays empty when no product name matches.
		String fileName = "";
        ColorVariParser colorVariParser = BaseActivity.getController().getColorVariInfo();
        String currentProduct = BaseActivity.getController().getConnectProduct();
        ProductInfo[] productInfoList;
        int productNum;
        
        // Walks every category and product in order; the first whose Name value equals the current
        // product name, case-sensitively, wins. A null current name never matches. Missing
        // ProductList, ProductCategory or ProductInfo entries throw NullPointerException.
        for (int i = 0; i < ((ProductCategory[])(((ProductList)(colorVariParser.getProductLists().get("ProductList"))).getProductCategories().get("ProductCategory"))).length; i++) {
            productNum = ((ProductInfo[])(((ProductCategory[])(((ProductList)(colorVariParser.getProductLists().get("ProductList"))).getProductCategories().get("ProductCategory")))[i].getProductInfos().get("ProductInfo"))).length;
            for(int j = 0; j < productNum; j++) {
                productInfoList = (ProductInfo[])(((ProductCategory[])(((ProductList)(colorVariParser.getProductLists().get("ProductList"))).getProductCategories().get("ProductCategory")))[i].getProductInfos().get("ProductInfo"));
                if (((VersionInfo) productInfoList[j].getNames().get("Name")).getValue().equals(currentProduct)) {
                    return ((ProductIconNameValue) productInfoList[j].getIconNames().get("IconName")).getValue();
                }
            }
        }
        
        return fileName;
    }
	
    /**
     * Returns an effect memory.
     * @param name Name for effect memory.
     * @return Effect memory
     */
    public static EffectMemory getEffectMemory(String name){
    	// Starts from a fresh EffectMemory; a section with no entry of this name leaves its fields
    	// at EffectMemory's defaults.
    	EffectMemory effect = new EffectMemory();
    	SoundSettings settings = BaseActivity.getController().getSelectProductInfo();
    	int num, index;
    	
    	//Sound Effect from ClubSound
    	num = ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound")).length;
    	// Exact, case-sensitive match where the first duplicate wins; index == num after the loop
    	// means not found. A null name throws NullPointerException.
    	for (index = 0; index < num; index++) {
    		if (name.compareTo(((ClubSoundName) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getNameMap().get("name")).getName()) == 0) {
				break;
			}
    	}
    	if (index < num) {
			effect.setName(((ClubSoundName) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getNameMap().get("name")).getName());
			effect.setEffectLevel(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).getEffectLevel());
	    	effect.setEffectLevel1(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).getEffectLevel1());
	    	effect.setEffectLevel2(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).getEffectLevel2());
	    	effect.setEffectLevel3(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).getEffectLevel3());
	    	effect.setAttack(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).isAttack());
	    	effect.setIllusion(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).isIllusion());
	    	effect.setExpander(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).isExpander());
	    	effect.setCompL(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).isCompL());
	    	effect.setCompH(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).isCompH());
	    	effect.setWow(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).isWow());
	    	effect.setEllusion(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).isEllusion());
	    	effect.setEq(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).isEq());
	    	effect.setHpf(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).isHpf());
	    	effect.setHpfFreq(((ClubSoundParams) ((ClubSoundEntry[]) settings.getClubSounds().get("club_sound"))[index].getParamMap().get("params")).getHpfFreq());
		}
    	
    	//EqPreset, RawValues from Eq
    	num = ((EqEntry[]) settings.getEqs().get("eq")).length;
    	for (index = 0; index < num; index++) {
    		if (name.compareTo(((EqEntryName) ((EqEntry[]) settings.getEqs().get("eq"))[index].getNameMap().get("name")).getName()) == 0) {
				break;
			}
    	}
    	if (index < num) {
    		effect.setEqPreset(((EqualizerParams) ((EqEntry[]) settings.getEqs().get("eq"))[index].getParamMap().get("params")).getEqPreset());
    		// Each raw value is narrowed to a byte, so 200 becomes -56; the order raw0 to raw7 is
    		// kept.
    		effect.setRawValues(new byte[] { (byte) ((EqualizerParams) ((EqEntry[]) settings.getEqs().get("eq"))[index].getParamMap().get("params")).getRawValue0(),
    										 (byte) ((EqualizerParams) ((EqEntry[]) settings.getEqs().get("eq"))[index].getParamMap().get("params")).getRawValue1(),
    										 (byte) ((EqualizerParams) ((EqEntry[]) settings.getEqs().get("eq"))[index].getParamMap().get("params")).getRawValue2(),
    										 (byte) ((EqualizerParams) ((EqEntry[]) settings.getEqs().get("eq"))[index].getParamMap().get("params")).getRawValue3(),
    										 (byte) ((EqualizerParams) ((EqEntry[]) settings.getEqs().get("eq"))[index].getParamMap().get("params")).getRawValue4(),
    										 (byte) ((EqualizerParams) ((EqEntry[]) settings.getEqs().get("eq"))[index].getParamMap().get("params")).getRawValue5(),
    										 (byte) ((EqualizerParams) ((EqEntry[]) settings.getEqs().get("eq"))[index].getParamMap().get("params")).getRawValue6(),
    										 (byte) ((EqualizerParams) ((EqEntry[]) settings.getEqs().get("eq"))[index].getParamMap().get("params")).getRawValue7()});
		}
    	
    	//Asr from Sound Retriever
    	num = ((SoundRetrieverEntry[]) settings.getSoundRetrievers().get("sound_retriever")).length;
    	for (index = 0; index < num; index++) {
    		if (name.compareTo(((SoundRetrieverName) ((SoundRetrieverEntry[]) settings.getSoundRetrievers().get("sound_retriever"))[index].getNameMap().get("name")).getName()) == 0) {
				break;
			}
    	}
    	if (index < num) {
    		effect.setAsr(((OnFlag) ((SoundRetrieverEntry[]) settings.getSoundRetrievers().get("sound_retriever"))[index].getParamMap().get("params")).isEnabled());
		}
    	
    	return effect;
    }
    
    /**
     * Apply a sound effect.
     * @param app	{@link BTAppApplication} object.
     * @param effect Effect memory
     */
    public static void applyEffect(BTAppApplication app, EffectMemory effect) {
    	// Each flag becomes one bit of effectIndex; the effect bit is off only when the effect
    	// level is 0.
    	boolean isSoundEffectEnabled = true;
    	boolean isAttackEnabled = false;
    	boolean isIllusionEnabled = false;
    	boolean isExpanderEnabled = false;
    	boolean isCompLEnabled = false;
    	boolean isCompHEnabled = false;
    	boolean isWowEnabled = false;
    	boolean isEllusionEnabled = false;
    	boolean isEqEnabled = false;
    	byte paramsOfEqualizer[];
    	boolean isHpfEnabled = false;
    	int effectIndex = 0;
    	
		app.setFadeLevel(effect.getHpfFreq());
		
		//Sound Effect from ClubSound.
    	if(effect.getEffectLevel() == 0) {
			isSoundEffectEnabled = false;
	    }
	    if(effect.isIllusion()) {
	    	isIllusionEnabled = true;
	    }
	    if(effect.isExpander()) {
	    	isExpanderEnabled = true;
	    }
	    if(effect.isAttack()) {
	    	isAttackEnabled = true;
	    }
	    if(effect.isCompH()) {
	    	isCompHEnabled = true;
	    }
	    if(effect.isCompL()) {
			isCompLEnabled = true;
	    }
	    if(effect.isWow()) {
			isWowEnabled = true;
	    }
	    if(effect.isEllusion()) {
			isEllusionEnabled = true;
	    }
	    if(effect.isEq()) {
			isEqEnabled = true;
	    }
	    if(effect.isHpf()) {
			isHpfEnabled = true;
	    }
	    
	    // Bits: 0 effect level, 1 Illusion, 2 Expander, 3 Attack, 4 CompH, 5 CompL, 6 Wow, 7
	    // Ellusion, 8 Eq, 9 always set, 10 Hpf. Level 2 with only Eq gives 0x1 | 0x100 | 0x200 =
	    // 0x301.
	    effectIndex = ((isSoundEffectEnabled ?1: 0)) |
				((isIllusionEnabled?1:0) << 1) |
				((isExpanderEnabled?1:0) << 2) |
				((isAttackEnabled?1:0) << 3) |
				((isCompHEnabled?1:0) << 4) |
				((isCompLEnabled?1:0) << 5) |
				((isWowEnabled?1:0) << 6) |
				((isEllusionEnabled?1:0) << 7) |
				((isEqEnabled?1:0) << 8) |
				(1 << 9) |
				((isHpfEnabled?1:0) << 10);
	    
	    // AppLog.debug discards output, but String.format and the concatenations below still run.
	    AppLog.debug("Util", "Effect:0x" + String.format("%x", effectIndex));    
	    
	    app.skipTrack(effectIndex);
		// Levels above 127 wrap to negative bytes.
		app.sendRawData(0, new byte[] { (byte) effect.getEffectLevel1(),
    																(byte) effect.getEffectLevel2(),
    																(byte) effect.getEffectLevel3() });
		app.setSoundEffect(effect.getEffectLevel());
		//Equalizer
		paramsOfEqualizer = effect.getRawValues();
		app.sendData(paramsOfEqualizer);
		app.setBalance(effect.getEqPreset());
		//Sound Retriever
		app.setMuted(effect.isAsr());
		
		AppLog.debug("Util", "EffectLevel:" + effect.getEffectLevel());
		AppLog.debug("Util", "EffectLevel1:" + effect.getEffectLevel1());
		AppLog.debug("Util", "EffectLevel2:" + effect.getEffectLevel2());
		AppLog.debug("Util", "EffectLevel3:" + effect.getEffectLevel3());
		AppLog.debug("Util", "Attack:" + (effect.isAttack()? "ON" : "OFF"));
		AppLog.debug("Util", "Illusion:" + (effect.isIllusion()? "ON" : "OFF"));
		AppLog.debug("Util", "Expander:" + (effect.isExpander()? "ON" : "OFF"));
		AppLog.debug("Util", "CompL:" + (effect.isCompL()? "ON" : "OFF"));
		AppLog.debug("Util", "CompH:" + (effect.isCompH()? "ON" : "OFF"));
		AppLog.debug("Util", "Wow:" + (effect.isWow()? "ON" : "OFF"));
		AppLog.debug("Util", "EqIllusion:" + (effect.isEllusion()? "ON" : "OFF"));
		AppLog.debug("Util", "Eq:" + (effect.isEq()? "ON" : "OFF"));
		AppLog.debug("Util", "Hpf:" + (effect.isHpf()? "ON" : "OFF"));
		AppLog.debug("Util", "Hpf Freq:" + effect.getHpfFreq());
		AppLog.debug("Util", "EqPreset:" + effect.getEqPreset());
		AppLog.debug("Util", "Asr:" + (effect.isAsr()? "ON" : "OFF"));
    }
    
    /**
     * Returns the version of SimpleConnect current connected the product.
     * @return Version of SimpleConnect
     */
    public static int getSimpleConnectVersion() {
    	// Same product search as getCurrentProductIconName; 0 means no product matched.
    	ColorVariParser colorVariParser = BaseActivity.getController().getColorVariInfo();
        String currentProduct = BaseActivity.getController().getConnectProduct();
        ProductInfo[] productInfoList;
        int productNum;
        
        for (int i = 0; i < ((ProductCategory[])(((ProductList)(colorVariParser.getProductLists().get("ProductList"))).getProductCategories().get("ProductCategory"))).length; i++) {
            productNum = ((ProductInfo[])(((ProductCategory[])(((ProductList)(colorVariParser.getProductLists().get("ProductList"))).getProductCategories().get("ProductCategory")))[i].getProductInfos().get("ProductInfo"))).length;
            for(int j = 0; j < productNum; j++) {
                productInfoList = (ProductInfo[])(((ProductCategory[])(((ProductList)(colorVariParser.getProductLists().get("ProductList"))).getProductCategories().get("ProductCategory")))[i].getProductInfos().get("ProductInfo"));
                if (((VersionInfo) productInfoList[j].getNames().get("Name")).getValue().equals(currentProduct)) {
                	return ((CountInfo) productInfoList[j].getSimpleConnectVersions().get("SimpleConnectVersion")).getCount();
                }
            }
        }
        
        return 0;
    }
    /**
     * Returns the display density expressed as dots-per-inch.
     * @param context
     * @return densityDpi
     */
	public static int getDensityDpi(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(metrics);
		// Dots per inch, e.g. 160 on a medium-density screen, the baseline scaleBitmap divides by.
		return metrics.densityDpi;
	}

}
