/*
 * Feeds each bundled asset to the parser that reads it through a fresh MemoryController and checks
 * the parsed values against the files. The XML files are parsed to DOM documents. The JSON files
 * are read as bytes and their lines joined before they are appended. Several assets are zips. The
 * unzip helper loads every entry into a name-to-bytes map and fails on a directory or a nested
 * path. The tests also cross-check the assets with each other: each product's icon must be in
 * SelectProduct.zip, each product must have its own SimpleConnect zip, and each theme must have
 * its own ColorVariation zip.
 */
package jp.selvedex.avsoft.android.btapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;

/**
 * Each parser on the bundled asset it reads, fed through MemoryController as SplashActivity feeds
 * it (documents for the XML files, the file's lines appended for the JSON files).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParserBundledAssetsTest {

	private AssetManager assets;
	private MemoryController mc;

	@Before
	public void setUp() {
		assets = RuntimeEnvironment.getApplication().getAssets();
		// A new controller for each test, not the static one from BaseActivity, so no state
		// carries over between tests and there is nothing to restore.
		mc = new MemoryController();
	}

	/**
	 * Reads until -1 and does not close the stream. On a ZipInputStream that means the end of the
	 * current entry, so unzip can go on to the next entry.
	 */
	private byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;)
			out.write(b, 0, n);
		return out.toByteArray();
	}

	private Document xml(String path) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(assets.open(path));
	}

	private StringBuilder lines(byte[] data) {
		StringBuilder sb = new StringBuilder();
		// Splits on "\n" and joins the lines with no separator, as the readLine loop in
		// DataEffectPresetTest does. A "\r" would stay in the text.
		for (String line : new String(data, StandardCharsets.UTF_8).split("\n"))
			sb.append(line);
		return sb;
	}

	/** Entry name to contents; every entry is a plain file at the top of the zip. */
	private Map<String, byte[]> unzip(String path) throws IOException {
		Map<String, byte[]> files = new HashMap<>();
		ZipInputStream zin = new ZipInputStream(assets.open(path));
		for (ZipEntry e; (e = zin.getNextEntry()) != null;) {
			// Fails with the zip path and the entry name when an entry is a directory or sits
			// inside a folder.
			assertFalse(path + " " + e.getName(), e.isDirectory() || e.getName().contains("/"));
			files.put(e.getName(), read(zin));
		}
		zin.close();
		return files;
	}

	private ProductInfo[] products(ProductCategory category) {
		// The parsed maps are keyed by element name; the value under "ProductInfo" is an array of
		// ProductInfo.
		return (ProductInfo[]) category.getProductInfos().get("ProductInfo");
	}

	@Test
	public void versionFile() throws Exception {
		// Every version in the bundled version file is 0.
		mc.parseBasicInfoXml(xml("BTApp_Version.xml"));
		BasicInfoParser p = mc.getBasicInfo();
		assertEquals(0, ((BasicInfoVersionEntry) p.getBasicInfo().get("BasicInfoVersion")).getVersion());
		assertEquals(0, ((ColorVariationVersionEntry) p.getColorVariInfo().get("ColorVariVersion")).getVersion());
		assertEquals(0, ((EffectVersionEntry) p.getEffectInfo().get("EffectVersion")).getVersion());
		assertEquals(0, ((SelectProductVersionEntry) p.getSelectProductInfo().get("SelectProductVersion")).getVersion());
	}

	@Test
	public void basicInfoAndItsProductFiles() throws Exception {
		// BTApp_BasicInfo.xml goes to parseColorVariXml, and the result is read back through
		// getColorVariInfo.
		mc.parseColorVariXml(xml("BTApp_BasicInfo.xml"));
		ColorVariParser p = mc.getColorVariInfo();

		ServerList[] servers = (ServerList[]) ((ServerInfoHolder) p.getServerLists().get("ServerList")).getServerInfos().get("ServerInfo");
		assertEquals("Other", ((AreaNameReader) servers[0].getAreaNames().get("AreaName")).getAreaName());
		assertEquals("http://updates.example/", ((ServerUrlReader) servers[0].getServerUrls().get("ServerUrl")).getServerUrl());

		CategoryInfo[] categories = (CategoryInfo[]) ((CategoryListContainer) p.getCategoryLists().get("CategoryList")).getCategoryInfos().get("CategoryInfo");
		ProductCategory[] productCategories = (ProductCategory[]) ((ProductList) p.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory");
		// The screens index both lists with one counter.
		assertEquals(2, categories.length);
		assertEquals(categories.length, productCategories.length);
		CategoryLocalizations speaker = (CategoryLocalizations) categories[0].getLocalizations().get("Localizations");
		assertEquals("Speaker", speaker.getDefault());
		assertEquals("スピーカー", speaker.getJapanese());

		// The icon zip is read once, and then every product's IconName must be one of its entries.
		Map<String, byte[]> icons = unzip("SelectProduct/SelectProduct.zip");
		Set<String> names = new HashSet<>();
		for (ProductCategory category : productCategories) {
			for (ProductInfo product : products(category)) {
				String name = ((VersionInfo) product.getNames().get("Name")).getValue();
				names.add(name);
				ModelInfo models = (ModelInfo) product.getModelIds().get("ModelIDs");
				assertTrue(((TextValue[]) models.getModelIds().get("ModelID")).length > 0);
				assertEquals(1, ((CountInfo) product.getSimpleConnectVersions().get("SimpleConnectVersion")).getCount());
				assertNotNull(((Localizations) product.getLocalizations().get("Localizations")).getThai());
				String icon = ((ProductIconNameValue) product.getIconNames().get("IconName")).getValue();
				assertTrue(icon, icons.containsKey(icon));
				// Each product has its own zip, named after the product, that holds "<name>.html".
				// The page must call all three window setters.
				String page = new String(unzip("SimpleConnect/SimpleConnect_" + name + ".zip").get(name + ".html"), StandardCharsets.UTF_8);
				assertTrue(page.contains("window.setProduct") && page.contains("window.setLanguage") && page.contains("window.setTextColor"));
			}
		}
		// Three distinct product names over the two categories.
		assertEquals(3, names.size());
		TextValue[] bts100 = (TextValue[]) ((ModelInfo) products(productCategories[0])[0].getModelIds().get("ModelIDs")).getModelIds().get("ModelID");
		// The second model ID of the first product in the first category.
		assertEquals("BTS-100B", bts100[1].getValue());
	}

	@Test
	public void areaFile() throws Exception {
		// Area.json maps area codes to server area names. "US" gives "Other", the area name of the
		// first server in BasicInfo.
		mc.appendSettingsXml(lines(read(assets.open("Area.json"))));
		assertEquals("Other", mc.getSettingsXmlWriter().getValues().get("US"));
	}

	@Test
	public void colorVariationJsonAndThemeZips() throws Exception {
		// The JSON is read from inside the zip, not from a loose asset.
		Map<String, byte[]> zip = unzip("ColorVariation/ColorVariation.zip");
		mc.appendColorVariXml(lines(zip.get("ColorVariation.json")));
		ThemeConfig config = mc.getEffectInfo();
		Set<Integer> accents = new HashSet<>();
		// Every theme in AppConfig.themeColors must be in the parsed map with an "icon" setting
		// equal to its name, and must have a PNG of that name in the zip.
		for (String theme : AppConfig.themeColors) {
			ThemeVariation variation = config.getThemeMap().get(theme);
			assertEquals(theme, variation.getSettings().get("icon"));
			assertTrue(zip.containsKey(theme + ".png"));
			ThemeColor accent = variation.getThemes().get("Default").getColors().get("C101");
			ThemeColor text = variation.getThemes().get("Default").getColors().get("C011");
			// Packs the accent's 8-bit channels into one int, e.g. red 255, green 128, blue 0
			// gives 0xFF8000, so equal colours collapse in the set.
			accents.add((accent.getRed() << 16) | (accent.getGreen() << 8) | accent.getBlue());
			assertEquals(1.0f, accent.getAlpha(), 0f);
			// The pages' text (C011) stays light on their dark background.
			assertTrue(theme, text.getRed() + text.getGreen() + text.getBlue() > 600);
			Set<String> files = unzip("ColorVariation/ColorVariation_" + theme + ".zip").keySet();
			assertTrue(files.contains("region_fill.png") && files.contains("fy14_btapp_android_p_228.png")
					&& files.contains("clubsound_boost2.mp4"));
		}
		// Five different accents means no two of the listed themes share an accent colour.
		assertEquals("themes are told apart by their accent", 5, accents.size());
		LocalizationList[] names = (LocalizationList[]) config.getLocalizationMap().get("localizations");
		assertEquals(5, names.length);
		assertEquals("Ivory", ((LocalizationNameInfo) names[3].getNames().get("name")).getDefault());
		assertEquals("粉红色", ((LocalizationNameInfo) names[4].getNames().get("name")).getSimplifiedChinese());

		// The root copy is the fallback for a downloaded zip without the json.
		ThemeConfig root = new ThemeConfig();
		// The loose root copy is parsed with ThemeConfig.parseJson and must define the same themes
		// as the zipped one.
		root.parseJson(lines(read(assets.open("ColorVariation.json"))));
		assertEquals(config.getThemeMap().keySet(), root.getThemeMap().keySet());
	}

	@Test
	public void effectFile() throws Exception {
		mc.appendEffectXml(lines(read(assets.open("Effect/Effect.json"))));
		SoundSettings s = mc.getSelectProductInfo();
		// The effect file is read back through getSelectProductInfo. Entry 1 in each list is
		// BTS200, the product DataEffectPresetTest uses.
		ClubSoundEntry[] clubs = (ClubSoundEntry[]) s.getClubSounds().get("club_sound");
		EqEntry[] eqs = (EqEntry[]) s.getEqs().get("eq");
		SoundRetrieverEntry[] asr = (SoundRetrieverEntry[]) s.getSoundRetrievers().get("sound_retriever");
		assertEquals(3, clubs.length);
		assertEquals("BTS200", ((ClubSoundName) clubs[1].getNameMap().get("name")).getName());
		ClubSoundParams club = (ClubSoundParams) clubs[1].getParamMap().get("params");
		assertEquals(2, club.getEffectLevel());
		assertEquals(9, club.getEffectLevel3());
		assertTrue(club.isExpander());
		assertFalse(club.isWow());
		assertEquals(80, club.getHpfFreq());
		EqualizerParams eq = (EqualizerParams) eqs[1].getParamMap().get("params");
		assertEquals(6, eq.getEqPreset());
		// 16 and 14 are the first and last of the BTS200 bands that DataEffectPresetTest checks.
		assertEquals(16, eq.getRawValue0());
		assertEquals(14, eq.getRawValue7());
		// The first sound_retriever entry is on and the third is off.
		assertTrue(((OnFlag) asr[0].getParamMap().get("params")).isEnabled());
		assertFalse(((OnFlag) asr[2].getParamMap().get("params")).isEnabled());
	}
}
