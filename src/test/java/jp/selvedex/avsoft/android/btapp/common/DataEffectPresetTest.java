/*
 * Tests that load the bundled Effect.json into the app's static MemoryController and build the
 * Custom1, Custom2 and Manual memories from the BTS200 preset. The controller is shared with the
 * rest of the app. So @Before records the connected product, the selected effect name and copies
 * of the three memories, and @After puts them back. Between those two steps the tests append the
 * JSON, select "BTS200", and check both the preset and the memories made from it.
 */
package jp.selvedex.avsoft.android.btapp.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import jp.selvedex.avsoft.android.btapp.activity.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A product's preset from the bundled Effect.json (BitmapUtils.getEffectMemory) and the
 * Custom1/Custom2/Manual memories built from it with copyFromPreset, as choosing a product does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataEffectPresetTest {

	/**
	 * The eight equalizer bands the BTS200 preset holds in the bundled Effect.json. They are
	 * checked in both tests.
	 */
	private static final byte[] BTS200_BANDS = { 16, 15, 13, 12, 11, 12, 13, 14 };
	private MemoryController mc;
	// The app's controller is static and outlives this test; what it changes is put back.
	private String product, effectName;
	/**
	 * Copies of Custom1, Custom2 and Manual, in that order, taken before the test changes them and
	 * set back in restore().
	 */
	private final EffectMemory[] saved = { new EffectMemory(), new EffectMemory(), new EffectMemory() };

	@Before
	public void loadEffectJson() throws Exception {
		mc = BaseActivity.getController();
		product = mc.getConnectProduct();
		effectName = mc.getSelectedEffectName();
		saved[0].copyFrom(mc.getCustom1EffectParam());
		saved[1].copyFrom(mc.getCustom2EffectParam());
		saved[2].copyFrom(mc.getManualEffectParam());
		BufferedReader in = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getAssets().open("Effect/Effect.json"), StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		// readLine strips line endings, so the lines are joined with no separator before
		// appendEffectXml parses them.
		for (String line; (line = in.readLine()) != null;)
			sb.append(line);
		mc.appendEffectXml(sb);
		// BTS200 is made the connected product so the Optimize check below reads its bands.
		mc.setConnectProduct("BTS200");
	}

	@After
	public void restore() {
		mc.setConnectProduct(product);
		mc.setSelectedEffectName(effectName);
		mc.setCustom1EffectParam(saved[0]);
		mc.setCustom2EffectParam(saved[1]);
		mc.setManualEffectParam(saved[2]);
	}

	@Test
	public void productPresetIntoTheThreeMemories() {
		// getEffectMemory finds the preset by name among the effects appended in loadEffectJson.
		EffectMemory preset = BitmapUtils.getEffectMemory("BTS200");
		assertEquals("BTS200", preset.getName());
		assertEquals(2, preset.getEffectLevel());
		assertEquals(3, preset.getEffectLevel1());
		assertTrue(preset.isExpander());
		assertFalse(preset.isWow());
		assertEquals(80, preset.getHpfFreq());
		assertEquals(6, preset.getEqPreset());
		assertArrayEquals(BTS200_BANDS, preset.getRawValues());
		assertTrue(preset.isAsr());

		// The user's Custom1 keeps its own bands and level; the preset's tuning replaces the rest.
		byte[] userBands = { 12, 12, 12, 12, 12, 12, 12, 20 };
		EffectMemory user = new EffectMemory();
		user.setRawValues(userBands);
		user.setEffectLevel(0);
		user.setWow(true);
		mc.setCustom1EffectParam(user);
		EffectMemory mem = mc.getCustom1EffectParam();
		EffectMemory tmp = new EffectMemory();
		// The second argument of copyFromPreset selects the memory. Per the assertions below, 1
		// names the result "Custom1", 2 "Custom2" and 3 "Manual".
		tmp.copyFromPreset(preset, 1);
		// Only the EQ preset, effect level, bands and ASR flag are taken from the user's memory.
		// Wow is not taken, so the user's true is replaced by the preset's false, and level1 is
		// still the preset's 3.
		tmp.setEqPreset(mem.getEqPreset());
		tmp.setEffectLevel(mem.getEffectLevel());
		tmp.setRawValues(mem.getRawValues());
		tmp.setAsr(mem.isAsr());
		mc.setCustom1EffectParam(tmp);
		tmp = new EffectMemory();
		tmp.copyFromPreset(preset, 2);
		mc.setCustom2EffectParam(tmp);
		tmp = new EffectMemory();
		tmp.copyFromPreset(preset, 3);
		mc.setManualEffectParam(tmp);

		EffectMemory c1 = mc.getCustom1EffectParam();
		assertEquals("Custom1", c1.getName());
		assertEquals(3, c1.getEffectLevel1());
		assertFalse(c1.isWow());
		assertEquals(0, c1.getEffectLevel());
		assertArrayEquals(userBands, c1.getRawValues());
		assertEquals("Custom2", mc.getCustom2EffectParam().getName());
		// Custom2 gets effect level 3 from the preset, the value 9 that the club_sound params in
		// Effect.json hold for BTS200.
		assertEquals(9, mc.getCustom2EffectParam().getEffectLevel3());
		assertEquals("Manual", mc.getManualEffectParam().getName());
		assertTrue(mc.getManualEffectParam().isExpander());
	}

	@Test
	public void optimizeKeepsTheProductsBands() {
		// EffectSetActivity's Optimize settings are a copy of the preset.
		EffectMemory optimize = new EffectMemory();
		optimize.copyFrom(BitmapUtils.getEffectMemory("BTS200"));
		assertArrayEquals(BTS200_BANDS, optimize.getRawValues());
		// With no custom memory selected, the player screen gets the connected product's bands.
		mc.setSelectedEffectName("Optimize");
		assertArrayEquals(BTS200_BANDS, mc.getEqualizerSetting());
		// A name missing from Effect.json gives EffectMemory's defaults.
		assertArrayEquals(new byte[8], BitmapUtils.getEffectMemory("NOPE").getRawValues());
	}
}
