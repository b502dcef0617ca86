/*
 * Checks the bass-boost screen against the shared application state set up by PlayerUiFixture:
 * each level label sets the sound mode and swaps the looping video, the effect switch mirrors and
 * drives the application's on/off state, and a caution dialog is shown on the first open only. The
 * fixture must be bound in setUp before any activity is built, because every check reads values
 * back from the same BTAppApplication. The starting level 3 and the off level play raw resources,
 * while levels 1 and 2 play files from the installed blue theme folder.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.SwSlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BassBoostActivityTest {

    /**
     * Application instance that the screen writes to and the assertions read from.
     */
    private BTAppApplication app;

    @Before
    public void setUp() {
        PlayerUiFixture.bind();
        app = PlayerUiFixture.app();
    }

    /**
     * Builds the screen and drains the main looper so that work posted during start-up has run
     * before anything is checked.
     */
    private BassBoostActivity open() {
        BassBoostActivity activity = Robolectric.buildActivity(BassBoostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String video(BassBoostActivity activity) {
        // The video URI as recorded by the Robolectric shadow of the VideoView.
        return shadowOf((VideoView) activity.findViewById(R.id.videoview)).getVideoURIString();
    }

    @Test
    public void levelsGoToThePlayerWithTheirVideo() {
        // Set before the screen opens, so the screen starts at level 3.
        app.setSoundEffect(3);
        BassBoostActivity activity = open();
        // The expected URI spells the resource id in decimal, so the id is pinned first; if
        // resources are renumbered, this line fails before the URI check does.
        assertEquals(0x7f050001, R.raw.bass_overdrive);
        assertEquals("android.resource://" + activity.getPackageName() + "/2131034113", video(activity));

        // Boost videos come from the blue theme folder under the app's files directory.
        String themeDir = new File(activity.getFilesDir(), "ColorVariation/ColorVariation_blue").getAbsolutePath();
        activity.findViewById(R.id.bassmode_1_label).performClick();
        assertEquals(1, app.getSoundMode());
        assertEquals(themeDir + "/clubsound_boost1.mp4", video(activity));
        activity.findViewById(R.id.bassmode_2_label).performClick();
        assertEquals(2, app.getSoundMode());
        assertEquals(themeDir + "/clubsound_boost2.mp4", video(activity));
        activity.findViewById(R.id.bassmode_off_label).performClick();
        assertEquals(0, app.getSoundMode());
        assertEquals(0x7f050000, R.raw.bass_off);
        assertEquals("android.resource://" + activity.getPackageName() + "/2131034112", video(activity));
        // The selected label is drawn in colour c001.
        assertEquals(activity.getResources().getColor(R.color.c001),
                ((TextView) activity.findViewById(R.id.bassmode_off_label)).getCurrentTextColor());
        activity.findViewById(R.id.bassmode_3_label).performClick();
        assertEquals(3, app.getSoundMode());
    }

    @Test
    public void switchFollowsAndSetsTheEffect() {
        // With this flag on, the switch starts at progress 1.
        app.setRandomEnabled(true);
        BassBoostActivity activity = open();
        SwSlider effectSwitch = (SwSlider) activity.findViewById(R.id.effectSwitch);
        assertEquals(1, effectSwitch.getProgress());
        // The listener is invoked by hand, as a finished drag would invoke it, to push the switch
        // value to the application.
        effectSwitch.setProgress(0);
        new BassBoostSeekBarListener(activity).onProgressStop(effectSwitch, true);
        // Progress 0 turns the effect off, which isConnected() reports as false; progress 1 turns
        // it back on.
        assertFalse(app.isConnected());
        effectSwitch.setProgress(1);
        new BassBoostSeekBarListener(activity).onProgressStop(effectSwitch, true);
        assertTrue(app.isConnected());
    }

    @Test
    public void cautionIsShownOnlyOnce() {
        BassBoostActivity first = open();
        // The caution appears during the first open(), and its message is the club-sound caution
        // string.
        Dialog caution = ShadowDialog.getLatestDialog();
        assertNotNull(caution);
        assertEquals(first.getString(R.string.effect_clubsound_caution),
                shadowOf((AlertDialog) caution).getMessage().toString());
        // Once the caution has been shown, the controller's flag reads false.
        assertFalse(BaseActivity.getController().isBassBoostWarningShown());
        first.finish();
        open();
        // A second open adds no dialog, because the latest dialog is still the same object.
        assertSame(caution, ShadowDialog.getLatestDialog());
    }
}
