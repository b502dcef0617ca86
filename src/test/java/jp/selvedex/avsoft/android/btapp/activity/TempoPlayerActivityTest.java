/*
 * Exercises the tempo player screen's controls against the PlayerUiFixture service, which records
 * the calls the screen makes and can be primed with answers. setUp binds the service, gives it two
 * tracks of 180000 and 90000 ms, and opens the screen with the music-select flag off. It then
 * clears the recorded calls so each test checks only its own. For SongA the time and loop sliders
 * step 180 ms per unit, so 250 is 45000 ms and 500 is 90000 ms. Point A is set through
 * setEqualizerMode and read through getPlaybackStatus; B is set through setCrossfade and read
 * through getBufferLevel.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import jp.selvedex.avsoft.android.btapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TempoPlayerActivityTest {

    private PlayerUiFixture.Service service;
    private TempoPlayerActivity activity;
    private BTAppApplication app;

    @Before
    public void setUp() {
        service = PlayerUiFixture.bind();
        PlayerUiFixture.tracks(service, new String[] { "SongA", "SongB" }, new int[] { 180000, 90000 });
        app = PlayerUiFixture.app();
        activity = Robolectric.buildActivity(TempoPlayerActivity.class,
                new Intent().putExtra("setMusicSelectFlag", false)).setup().get();
        idle();
        // Calls made while the screen opens are dropped, so sent() sees only what the test
        // triggers.
        service.calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles after each click so the screen's posted work, and the service calls it makes, are
        // done before asserting.
        idle();
    }

    private String tempoText() {
        return ((TextView) activity.findViewById(R.id.speedplay_tempo_text)).getText().toString();
    }

    @Test
    public void tempoSliderRoundsToATenthAndShowsIt() {
        assertEquals("x 1.0", tempoText());
        service.answer(() -> app.setVolumeLevel(1.0), true);
        activity.tempoSlider.setProgress(1.27f);
        // The listener is called directly with 1.27. The speed becomes 1.2 and the label "x 1.2",
        // so the value is cut to the tenth below, not to the nearest.
        new TempoTempoSliderListener(activity).onProgressChanged(activity.tempoSlider, 1.27f);
        assertEquals(1.2, app.getPlaybackSpeed(), 1e-6);
        assertEquals("x 1.2", tempoText());
    }

    @Test
    public void aAndBButtonsSetTheLoopKeepingBFiveSecondsAfterA() {
        activity.timeSlider.setProgress(250);
        click(R.id.speedplay_a_button);
        // Pressing A at 250 (45000 ms) switches to repeat mode 2 and stores A as 45000, shown as
        // 00:45.
        assertEquals(2, activity.repeatMode);
        assertEquals(45000, app.getPlaybackStatus());
        assertEquals("00:45", activity.aTimeText.getText().toString());
        activity.timeSlider.setProgress(260);
        // B at 260 is 46800 ms, less than A plus 5 s, so B is moved up to 50000 ms (00:50).
        click(R.id.speedplay_b_button);
        assertEquals(50000, app.getBufferLevel());
        assertEquals("00:50", activity.bTimeText.getText().toString());
        // Setting the loop also sends the position at A, 45000, to the service.
        assertTrue(service.sent(() -> app.setSelectedGroup(45000)));
    }

    @Test
    public void loopSlidersKeepAFiveSecondsBeforeB() {
        app.setCrossfade(60000);
        activity.loopASlider.setProgress(500);
        // B is 60000 ms. Dragging A to 500 (90000 ms) pulls it back to 55000, 5 s before B, and
        // the slider is reset to 55000 / 180 = 305 with the fraction dropped.
        new TempoSeekBarListenerA(activity).onProgressStop(activity.loopASlider, true);
        assertEquals(55000, app.getPlaybackStatus());
        assertEquals(305, activity.loopASlider.getProgress());

        app.setEqualizerMode(30000);
        activity.loopBSlider.setProgress(100);
        new TempoSeekBarListenerB(activity).onProgressStop(activity.loopBSlider, true);
        // With A at 30000, B dragged to 100 (18000 ms) is raised to 35000, 5 s after A.
        assertEquals(35000, app.getBufferLevel());
    }

    @Test
    public void repeatCyclesThroughTheABMode() {
        // From the starting mode, each press moves to the next of 2, 3, 1, 0. The mode is kept the
        // same on the screen, in the application and in the controller.
        int[] modes = { 2, 3, 1, 0 };
        for (int mode : modes) {
            click(R.id.speedplay_repeat_button);
            assertEquals(mode, activity.repeatMode);
            assertEquals(mode, app.getTrackPosition());
            assertEquals(mode, BaseActivity.getController().getRepeatStatus());
        }
        assertEquals(R.drawable.fy14_btapp_android_p_222,
                shadowOf(activity.repeatImage.getBackground()).getCreatedFromResId());
    }

    @Test
    public void enteringABModeOutsideTheLoopMovesToA() {
        app.setEqualizerMode(30000);
        app.setCrossfade(60000);
        activity.positionSec = 90;
        // The first press enters mode 2. Position 90 s is past B at 60 s, so the screen seeks to A
        // (30000 ms) and shows 30.
        click(R.id.speedplay_repeat_button);
        assertTrue(service.sent(() -> app.setSelectedGroup(30000)));
        assertEquals(30, activity.positionSec);
        assertEquals(R.drawable.fy14_btapp_android_p_231,
                shadowOf(activity.repeatImage.getBackground()).getCreatedFromResId());
    }

    @Test
    public void seekStaysInsideTheLoop() {
        app.setEqualizerMode(30000);
        app.setCrossfade(60000);
        activity.repeatMode = 2;
        TempoSeekBarListener seek = new TempoSeekBarListener(activity);
        activity.timeSlider.setProgress(500);
        // In mode 2, 500 (90000 ms) is past B, so the seek goes to A at 30000 instead.
        seek.onProgressStop(activity.timeSlider, true);
        assertTrue(service.sent(() -> app.setSelectedGroup(30000)));
        service.calls.clear();
        activity.timeSlider.setProgress(250);
        seek.onProgressStop(activity.timeSlider, true);
        // 250 (45000 ms) lies between A and B, so it is used as is.
        assertTrue(service.sent(() -> app.setSelectedGroup(45000)));
        assertEquals(45, activity.positionSec);
    }

    @Test
    public void backFiveAndFifteenSeconds() {
        activity.timeSlider.setProgress(500);
        click(R.id.speedplay_sleep5_button);
        // From 500 (90000 ms) one button goes back 5 s to 85000, and the other goes back 15 s to
        // 75000.
        assertTrue(service.sent(() -> app.setSelectedGroup(85000)));
        activity.timeSlider.setProgress(500);
        click(R.id.speedplay_sleep15_button);
        assertTrue(service.sent(() -> app.setSelectedGroup(75000)));
        activity.repeatMode = 2;
        app.setEqualizerMode(88000);
        activity.timeSlider.setProgress(500);
        click(R.id.speedplay_sleep15_button);
        // In mode 2 with A at 88000, going back 15 s from 90 s would land at 75 s, before A, so
        // the position stops at 88.
        assertEquals(88, activity.positionSec);
    }

    @Test
    public void previousPlayAndNext() {
        activity.positionSec = 30;
        click(R.id.speedplay_rew_button);
        // At 30 s the first rewind goes to the start of the track; a second press then asks for
        // the previous track.
        assertTrue(service.sent(() -> app.setSelectedGroup(0)));
        service.calls.clear();
        click(R.id.speedplay_rew_button);
        assertTrue(service.sent(() -> app.getPreviousTrack()));
        click(R.id.sppedplay_play_button);
        assertTrue(service.sent(() -> app.playTrackAt(0)));
        service.calls.clear();
        click(R.id.sppedplay_ff_button);
        // Next track sends setEqualizerMode(0), which sets A to 0, and then nextTrack().
        assertTrue(service.sent(() -> {
            app.setEqualizerMode(0);
            app.nextTrack();
        }));
    }

    @Test
    public void unplayableFileShowsTheCaution() {
        // The service answers -1 to playTrackAt(0), and the screen responds with the caution
        // message.
        service.answer(() -> app.playTrackAt(0), -1);
        click(R.id.sppedplay_play_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.player_caution), shadowOf(dialog).getMessage().toString());
    }
}
