/*
 * Saves a MemoryController through PrefixedStore into SharedPreferences and loads it into a fresh
 * controller, the way a restarted process reads it. The first test sets nearly every field to a
 * value other than its default and checks each one after the round trip. The second test
 * round-trips a blank controller to pin down the defaults.
 */
package jp.selvedex.avsoft.android.btapp.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings store as BaseActivity keeps it: a MemoryController under PrefixedStore "a", saved to
 * the SharedPreferences file "MemoryController" and read back into a new MemoryController, as a
 * restarted process does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsStoreRestartTest {

	/**
	 * Names the SharedPreferences file for both save and load; the two must match for load to find
	 * the data.
	 */
	private static final String TAG = "MemoryController";

	/**
	 * Both stores use the same prefix "a" and file name. The reader starts from a blank
	 * MemoryController, so every value read back must have come from the file and not from the old
	 * object.
	 */
	private static MemoryController restart(Context context, MemoryController before) {
		PrefixedStore.create("a", before).save(context, TAG);
		PrefixedStore holder = PrefixedStore.create("a", new MemoryController());
		holder.load(context, TAG);
		return (MemoryController) holder.getNode();
	}

	/**
	 * Level 2, preset 6 and asr are fixed; only level1, wow and the band bytes vary, so the custom
	 * and manual slots can be told apart after the restart.
	 */
	private static EffectMemory effect(int level1, boolean wow, byte[] bands) {
		EffectMemory m = new EffectMemory();
		m.setEffectLevel(2);
		m.setEffectLevel1(level1);
		m.setWow(wow);
		m.setEqPreset(6);
		m.setAsr(true);
		m.setRawValues(bands);
		return m;
	}

	@Test
	public void settingsSurviveARestart() {
		Context context = RuntimeEnvironment.getApplication();
		MemoryController mc = new MemoryController();
		mc.setAppThemeName("pink");
		mc.setConnectProduct("BTS200");
		mc.addHavingProduct("BTS100");
		mc.addHavingProduct("BTS200");
		// The repeat add keeps a single entry in first-add order, as checked later against
		// [BTS100, BTS200].
		mc.addHavingProduct("BTS100");
		mc.setRepeatStatus(3);
		mc.setShuffleStatus(1);
		mc.setTrackIndex(7);
		mc.setSelectedEffectName("Custom2");
		// These flags are set to false so the later checks can tell saved values from defaults;
		// the first-start test shows the bass boost warning defaults to true.
		mc.setSleepTimerFadeout(false);
		mc.setBassBoostWarningShown(false);
		mc.setFirstDataBaseSync(false);
		mc.putProductVersion("BTS100", 3);
		mc.setEffectJsonVersion(4);
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.MARCH, 14, 10, 0, 0);
		mc.setDownloadDate(day);
		byte[] c1 = { 15, 14, 13, 12, 12, 13, 14, 15 };
		byte[] c2 = { 1, 2, 3, 4, 5, 6, 7, 24 };
		byte[] manual = { 12, 12, 12, 12, 12, 12, 12, 11 };
		// The screens hand the store a fresh memory, which set*EffectParam copies into its own.
		mc.setCustom1EffectParam(effect(4, true, c1));
		mc.setCustom2EffectParam(effect(9, false, c2));
		mc.setManualEffectParam(effect(0, true, manual));
		// The name goes through the getter, so it changes the store's own copy, and that copy is
		// what gets saved.
		mc.getCustom1EffectParam().setName("Custom1");

		MemoryController after = restart(context, mc);

		assertEquals("pink", after.getAppThemeName());
		assertEquals("BTS200", after.getConnectProduct());
		assertEquals(Arrays.asList("BTS100", "BTS200"), after.getHavingProductList());
		assertEquals(3, after.getRepeatStatus());
		assertEquals(1, after.getShuffleStatus());
		assertEquals(7, after.getTrackIndex());
		assertEquals("Custom2", after.getSelectedEffectName());
		assertFalse(after.isSleepTimerFadeout());
		assertFalse(after.isBassBoostWarningShown());
		assertFalse(after.isFirstDataBaseSync());
		assertTrue(after.containsProductVersion("BTS100"));
		assertEquals(3, after.getProductVersion("BTS100"));
		// Only products given a version are reported as containing one.
		assertFalse(after.containsProductVersion("BTS200"));
		assertEquals(4, after.getEffectJsonVersion());
		// Compared in milliseconds because the Calendar is rebuilt as a new object on load.
		assertEquals(day.getTimeInMillis(), after.getDownloadDate().getTimeInMillis());

		EffectMemory m1 = after.getCustom1EffectParam();
		assertEquals("Custom1", m1.getName());
		assertEquals(4, m1.getEffectLevel1());
		assertTrue(m1.isWow());
		assertEquals(2, m1.getEffectLevel());
		assertEquals(6, m1.getEqPreset());
		assertTrue(m1.isAsr());
		assertArrayEquals(c1, m1.getRawValues());
		assertEquals(9, after.getCustom2EffectParam().getEffectLevel1());
		assertArrayEquals(c2, after.getCustom2EffectParam().getRawValues());
		assertArrayEquals(manual, after.getManualEffectParam().getRawValues());
		// The selected memory's bands are what the player screen sends.
		assertArrayEquals(c2, after.getEqualizerSetting());
	}

	@Test
	public void aFirstStartGetsTheDefaults() {
		// A blank controller saved and read back must still give the constructor defaults.
		MemoryController mc = restart(RuntimeEnvironment.getApplication(), new MemoryController());
		assertEquals("blue", mc.getAppThemeName());
		// An unset connected product comes back as an empty string, not null.
		assertEquals("", mc.getConnectProduct());
		assertTrue(mc.getHavingProductList().isEmpty());
		assertEquals("Manual", mc.getSelectedEffectName());
		assertEquals(0, mc.getTrackIndex());
		assertTrue(mc.isBassBoostWarningShown());
		assertTrue(mc.isPlayerAnimationPending());
	}
}
