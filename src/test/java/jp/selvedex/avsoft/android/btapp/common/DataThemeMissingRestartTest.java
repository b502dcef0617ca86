package jp.selvedex.avsoft.android.btapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import jp.selvedex.avsoft.android.btapp.activity.BaseActivity;
import jp.selvedex.avsoft.android.btapp.activity.SettingMainActivity;
import jp.selvedex.avsoft.android.btapp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A screen opened while the theme data is not loaded (as after the process was killed) sends the
 * app back to SplashActivity in a fresh task and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class DataThemeMissingRestartTest {

	@Test
	public void screenWithoutThemeDataRestartsSplash() {
		// The app's controller is static: whatever an earlier test loaded, this theme is missing.
		String theme = BaseActivity.getController().getAppThemeName();
		BaseActivity.getController().setAppThemeName("not-loaded");
		SettingMainActivity screen;
		try {
			screen = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
		} finally {
			BaseActivity.getController().setAppThemeName(theme);
		}
		Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(flags, next.getFlags() & flags);
		assertTrue(screen.isFinishing());
	}
}
