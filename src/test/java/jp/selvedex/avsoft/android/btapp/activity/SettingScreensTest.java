/*
 * Robolectric checks of the smaller settings screens: the sleep-timer switch and what it stores,
 * the version-info notice dialog, and the settings hub's routing to its items and back to the
 * portal. setUp seeds the shared MemoryController through PortalTestData and tearDown resets it,
 * so a value written in one test never reaches another. Screens open through PortalTestData.open,
 * and the helpers tap and next turn touch input and started intents into plain checks.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.MemoryController;
import jp.selvedex.avsoft.android.btapp.common.SwSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private MemoryController c;

    @Before
    public void setUp() throws Exception {
        c = PortalTestData.seed("ivory", "BTS100");
    }

    @After
    public void tearDown() {
        PortalTestData.reset();
    }

    private static void tap(View v, float x, float y) {
        // Sends a down and an up at the same point 50 ms apart, as a finger tap does, and recycles
        // both pooled events. It then runs 50 frames so the switch has settled before the caller
        // reads its progress.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        PortalTestData.runFrames(50);
    }

    private static String next(android.app.Activity a) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees a
        // start only once. Calling it when nothing was started fails on the null intent.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sleepTimerSwitchSetsFadeOut() {
        SettingSleepTimerActivity sleep = PortalTestData.open(SettingSleepTimerActivity.class);
        PortalTestData.runFrames(50);
        SwSlider sw = (SwSlider) sleep.findViewById(R.id.sleepSwitch);
        // fade-out is on by default
        assertTrue(c.isSleepTimerFadeout());
        assertEquals(1, sw.getProgress());

        // A tap at 15% of the width lands on the left part of the switch. That moves it from 1 to
        // 0 and turns fade-out off in the controller.
        tap(sw, sw.getWidth() * 0.15f, sw.getHeight() / 2f);

        assertEquals(0, sw.getProgress());
        assertFalse(c.isSleepTimerFadeout());
        // A fresh screen instance shows 0, so the choice is read back from the controller and not
        // kept only in the old view.
        SettingSleepTimerActivity again = PortalTestData.open(SettingSleepTimerActivity.class);
        assertEquals(0, ((SwSlider) again.findViewById(R.id.sleepSwitch)).getProgress());
        again.findViewById(R.id.toolbar_back_button).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void versionInfoShowsNotice() {
        SettingVersionInfoActivity info = PortalTestData.open(SettingVersionInfoActivity.class);

        info.findViewById(R.id.ImageButtonSettingVerInfoNotice).performClick();

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(info.getString(R.string.notice), shadowOf(notice).getTitle().toString());
        assertEquals(info.getString(R.string.setting_version_info_notice_text), shadowOf(notice).getMessage().toString());
        // On this screen the toolbar title itself acts as the back control.
        info.findViewById(R.id.toolbar_title_text).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void settingsHubOpensItemsAndReturnsToPortal() {
        SettingMainActivity main = PortalTestData.open(SettingMainActivity.class);

        main.findViewById(R.id.SettingSelectProduct).performClick();
        assertEquals(SettingSelectHavingProductActivity.class.getName(), next(main));
        main.findViewById(R.id.SettingSleepTimer).performClick();
        assertEquals(SettingSleepTimerActivity.class.getName(), next(main));
        main.findViewById(R.id.SettingVersionInfo).performClick();
        assertEquals(SettingVersionInfoActivity.class.getName(), next(main));

        // Only the down event is sent; on ACTION_DOWN of back the hub opens the portal and
        // finishes.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(PortalActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());

        // A second hub instance is needed for the app-icon route, since the first one is already
        // finishing.
        SettingMainActivity other = PortalTestData.open(SettingMainActivity.class);
        other.findViewById(R.id.toolbar_appicon).performClick();
        assertEquals(PortalActivity.class.getName(), next(other));
        assertTrue(other.isFinishing());
    }
}
