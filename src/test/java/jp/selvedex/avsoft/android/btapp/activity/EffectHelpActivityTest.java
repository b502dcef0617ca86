/*
 * Checks that the effect help screen slides its help panel in when it opens, and that it finishes
 * only after its slide-out has played, whether that is started by the on-screen back button or by
 * the hardware back key. Each step advances the main looper by one second of clock time so the
 * animations can complete.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.time.Duration;

import jp.selvedex.avsoft.android.btapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectHelpActivityTest {

    private EffectHelpActivity activity;

    @Before
    public void setUp() {
        PlayerUiFixture.bind();
        activity = Robolectric.buildActivity(EffectHelpActivity.class).setup().get();
        // One second covers the slide-in, so the panel is already visible when each test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void helpSlidesInAndTheBackButtonSlidesItOutAndCloses() {
        assertEquals(View.VISIBLE, activity.helpLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.effect_help_back_button).performClick();
        // The finish happens only once the slide-out has run, which is why the clock is advanced
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeySlidesOutThenCloses() {
        // The back key is consumed (returns true), but the screen keeps running until the
        // slide-out has played.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
