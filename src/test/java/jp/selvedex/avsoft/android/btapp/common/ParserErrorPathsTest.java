/*
 * Checks how the XML and JSON parsers behave when an element is missing or a number will not
 * parse. XML cases build a DOM from an inline string and hand it to BasicInfoParser or
 * ColorVariParser. JSON cases hand a StringBuilder to ThemeConfig, SoundSettings or
 * StringMapParser. Most cases first show that a partial read keeps what came before the gap, then
 * expect the NullPointerException or NumberFormatException that the bad piece raises. basicInfo
 * and LOC build a minimal document that each case changes by splicing in product children or
 * cutting out a tag.
 */
package jp.selvedex.avsoft.android.btapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;

/**
 * What the parsers do with a missing element and a bad number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParserErrorPathsTest {

	/**
	 * Parses the UTF-8 bytes with a default DocumentBuilderFactory, which is not namespace-aware;
	 * badly formed XML would throw here, before any parser under test runs.
	 */
	private static Document xml(String text) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * One Localizations block holding all twelve language tags, so a case can remove a single tag
	 * and see the parser fail on that tag alone.
	 */
	private static final String LOC = "<Localizations><ja>a</ja><en>b</en><fr>c</fr><es>d</es><de>e</de><it>f</it>"
			+ "<nl>g</nl><ru>h</ru><zh-Hant>i</zh-Hant><zh-Hans>j</zh-Hans><th>k</th><pt>l</pt></Localizations>";

	/**
	 * One server, one category and one product P with the single ModelID M; the argument goes
	 * after ModelIDs, so passing "" gives a product with neither IconName nor
	 * SimpleConnectVersion.
	 */
	private static String basicInfo(String product) {
		return "<BasicInfo><ServerList><ServerInfo><AreaName>Other</AreaName><ServerUrl>http://127.0.0.1/</ServerUrl>"
				+ "</ServerInfo></ServerList><CategoryList><CategoryInfo><Name>C</Name>" + LOC + "</CategoryInfo></CategoryList>"
				+ "<ProductList><ProductCategory><Name>C</Name><ProductInfo><Name>P</Name>" + LOC
				+ "<ModelIDs><ModelID>M</ModelID></ModelIDs>" + product + "</ProductInfo></ProductCategory></ProductList></BasicInfo>";
	}

	/**
	 * Walks ProductList, then the first ProductCategory, then its first ProductInfo, through the
	 * parser's maps keyed by element name; the casts rely on arrays being stored under those keys.
	 */
	private static ProductInfo product(ColorVariParser p) {
		ProductCategory[] categories = (ProductCategory[]) ((ProductList) p.getProductLists().get("ProductList")).getProductCategories().get("ProductCategory");
		return ((ProductInfo[]) categories[0].getProductInfos().get("ProductInfo"))[0];
	}

	@Test
	public void versionFileMissingTagOrBadNumber() throws Exception {
		BasicInfoParser p = new BasicInfoParser();
		try {
			// The version document carries only two tags, so the parser reaches a tag it needs
			// that is absent and throws; fail() only runs if nothing was thrown.
			p.parse(xml("<Version><BasicInfoVersion>3</BasicInfoVersion><ColorVariVersion>4</ColorVariVersion></Version>"));
			fail();
		} catch (NullPointerException expected) {
		}
		// What was read before the missing tag stays.
		assertEquals(4, ((ColorVariationVersionEntry) p.getColorVariInfo().get("ColorVariVersion")).getVersion());
		// Entries the parser would fill after the failing tag stay empty rather than half-set.
		assertTrue(p.getEffectInfo().isEmpty());
		try {
			// The parser does not trim element text before converting it, so the leading space
			// alone makes the value unparseable.
			new BasicInfoParser().parse(xml("<Version><BasicInfoVersion> 3</BasicInfoVersion></Version>"));
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void basicInfoOptionalAndRequiredParts() throws Exception {
		ColorVariParser p = new ColorVariParser();
		p.parse(xml(basicInfo("")));
		// No IconName stores null; no SimpleConnectVersion counts as 0.
		assertNull(product(p).getIconNames().get("IconName"));
		assertEquals(0, ((CountInfo) product(p).getSimpleConnectVersions().get("SimpleConnectVersion")).getCount());
		try {
			// "v2" is not an integer, so the conversion that gave 0 for the absent tag now throws.
			new ColorVariParser().parse(xml(basicInfo("<SimpleConnectVersion>v2</SimpleConnectVersion>")));
			fail();
		} catch (NumberFormatException expected) {
		}
		try {
			// String.replace removes the ja tag from every Localizations block, the category's and
			// the product's, so a required language is missing.
			new ColorVariParser().parse(xml(basicInfo("").replace("<ja>a</ja>", "")));
			fail();
		} catch (NullPointerException expected) {
		}
		try {
			// ServerList and ProductList are empty and CategoryList is absent, so the parser
			// dereferences an element that is not there.
			new ColorVariParser().parse(xml("<BasicInfo><ServerList/><ProductList/></BasicInfo>"));
			fail();
		} catch (NullPointerException expected) {
		}
	}

	/**
	 * Channels are given as strings, alpha as a fraction, and the comment is left empty.
	 */
	private static final String COLOR = "{\"r\":\"1\",\"g\":\"2\",\"b\":\"3\",\"a\":\"0.5\",\"comment\":\"\"}";

	@Test
	public void colorVariationJson() {
		// One theme "blue" whose Default set holds only colour C101 and no images.
		String variation = "{\"theme\":\"blue\",\"Default\":{\"colors\":{\"C101\":" + COLOR + "},\"images\":{}}}";
		ThemeConfig c = new ThemeConfig();
		// Without all three arrays nothing is stored.
		c.parseJson(new StringBuilder("{\"variations\":[" + variation + "],\"relation_images\":[]}"));
		assertTrue(c.getThemeMap().isEmpty());
		// A theme name lacking a language keeps its entry without a name.
		c.parseJson(new StringBuilder("{\"variations\":[" + variation + "],\"relation_images\":[],"
				+ "\"localizations\":[{\"theme\":\"blue\",\"name\":{\"en\":\"Blue\"}}]}"));
		// The second parse on the same ThemeConfig fills the maps, and this chain fails with
		// NullPointerException if any level is missing.
		ThemeColor v = c.getThemeMap().get("blue").getThemes().get("Default").getColors().get("C101");
		// The string "3" becomes the int 3 and "0.5" becomes the float 0.5.
		assertEquals(3, v.getBlue());
		assertEquals(0.5f, v.getAlpha(), 0f);
		// Only colours present in the JSON are stored; no other keys are added.
		assertFalse(c.getThemeMap().get("blue").getThemes().get("Default").getColors().containsKey("C011"));
		LocalizationList[] names = (LocalizationList[]) c.getLocalizationMap().get("localizations");
		assertEquals("blue", ((ThemeNameInfo) names[0].getThemes().get("theme")).getValue());
		// The name object has only "en", so the entry keeps its theme value but stores no name.
		assertNull(names[0].getNames().get("name"));
		try {
			// The replace only hits the g channel, and "green" is not a number.
			new ThemeConfig().parseJson(new StringBuilder("{\"variations\":[" + variation.replace("\"2\"", "\"green\"")
					+ "],\"relation_images\":[],\"localizations\":[]}"));
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void effectJson() {
		SoundSettings s = new SoundSettings();
		// A missing "eq" array keeps the club sounds read before it and skips the rest.
		s.parse(new StringBuilder("{\"club_sound\":[{\"name\":\"P\",\"params\":{\"effectLevel\":\"2\"}}],\"sound_retriever\":[]}"));
		// The single club entry read before "eq" is kept.
		ClubSoundEntry[] clubs = (ClubSoundEntry[]) s.getClubSounds().get("club_sound");
		// Keys after a missing one are left at 0 / false.
		assertEquals(2, ((ClubSoundParams) clubs[0].getParamMap().get("params")).getEffectLevel());
		assertEquals(0, ((ClubSoundParams) clubs[0].getParamMap().get("params")).getHpfFreq());
		// "sound_retriever" is present, but it is read after the missing "eq", so it stays empty
		// too.
		assertTrue(s.getEqs().isEmpty());
		assertTrue(s.getSoundRetrievers().isEmpty());
		try {
			// Here "eq" is present, and its eqPreset "flat" fails the integer conversion.
			new SoundSettings().parse(new StringBuilder("{\"club_sound\":[],\"eq\":[{\"name\":\"P\",\"params\":{\"eqPreset\":\"flat\"}}],"
					+ "\"sound_retriever\":[]}"));
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void areaJsonThatIsNotJson() {
		StringMapParser p = new StringMapParser();
		// The first parse stores one entry, US to Other.
		p.parse(new StringBuilder("{\"US\":\"Other\"}"));
		p.parse(new StringBuilder("US=Other"));
		// The text that is not JSON neither throws nor clears the map; it still holds one entry.
		assertEquals(1, p.getValues().size());
	}
}
