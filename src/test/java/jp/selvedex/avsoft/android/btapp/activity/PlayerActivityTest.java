/*
 * Exercises the player screen's controls against the service object from PlayerUiFixture, which
 * records the calls it gets. Each test checks the calls a control sends and the icons and texts it
 * shows. setUp gives the service three tracks, SongA to SongC, of 180000, 120000 and 60000 ms. It
 * then opens the player with setMusicSelectFlag false, so the screen starts on the first track.
 * Tests that check a second action clear the recorded calls first, so the assertion sees only that
 * action's calls. The state a control changes is read back through the app getters that each
 * assertion pairs it with.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.BtAppDiscreteSliderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private PlayerUiFixture.Service service;
    private PlayerActivity activity;

    @Before
    public void setUp() {
        service = PlayerUiFixture.bind();
        PlayerUiFixture.tracks(service, new String[] { "SongA", "SongB", "SongC" },
                new int[] { 180000, 120000, 60000 });
        activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("setMusicSelectFlag", false)).setup().get();
        idle();
    }

    private static void idle() {
        // Applies handler messages and posted UI updates before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        // Runs the looper after the click, so the service calls and icon changes it causes are in
        // place.
        activity.findViewById(id).performClick();
        idle();
    }

    private int background(int id) {
        // The resource the button's background was created from, which tells which icon is
        // showing.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTitleArtistArtAndDurationOfTheCurrentTrack() {
        assertEquals("SongA", ((TextView) activity.findViewById(R.id.Title)).getText().toString());
        assertEquals("Artist SongA", ((TextView) activity.findViewById(R.id.Artist)).getText().toString());
        // 180000 ms is 3 minutes, shown as 03:00.
        assertEquals("03:00", ((TextView) activity.findViewById(R.id.Duration)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.AlbumArt)).getDrawable());
    }

    @Test
    public void playThenPause() {
        click(R.id.playButton);
        // The first click starts the track at index 0 and switches the button to its other icon.
        assertTrue(service.sent(() -> activity.app.playTrackAt(0)));
        assertEquals(R.drawable.fy14_btapp_android_p_205_225, background(R.id.playButton));
        // With the connection state answered as 2, the next click counts as pausing a playing
        // track and brings the first icon back.
        service.answer(() -> activity.app.getConnectionState(), 2);
        service.calls.clear();
        click(R.id.playButton);
        assertTrue(service.sent(() -> activity.app.pause()));
        assertEquals(R.drawable.fy14_btapp_android_p_204_224, background(R.id.playButton));
    }

    @Test
    public void previousWithinThreeSecondsElseRestart() {
        // At 2 seconds, under the three-second limit, rewind goes to the previous track. At 40
        // seconds it seeks to 0 in the current track and resets positionSec.
        activity.positionSec = 2;
        click(R.id.rewButton);
        assertTrue(service.sent(() -> activity.app.getPreviousTrack()));
        activity.positionSec = 40;
        service.calls.clear();
        click(R.id.rewButton);
        assertTrue(service.sent(() -> activity.app.setSelectedGroup(0)));
        assertEquals(0, activity.positionSec);
    }

    @Test
    public void fastForwardGoesToTheNextTrackWithoutStopping() {
        click(R.id.ffButton);
        assertTrue(service.sent(() -> activity.app.nextTrack()));
        // during yields the call that stopPlayback alone would record. Its absence from the calls
        // shows that the skip did not stop playback first.
        String stop = service.during(() -> activity.app.stopPlayback()).get(0);
        assertEquals(-1, service.calls.indexOf(stop));
    }

    @Test
    public void seekBarSeeksAndKeepsThreeSecondsBeforeTheEnd() {
        // The listener is created directly and given a touch start and stop, as a drag would.
        PlayerSeekListener seek = new PlayerSeekListener(activity);
        seek.onStartTrackingTouch(activity.musicSeekBar);
        // The bar runs from 0 to 1000, so 500 of a 180000 ms track is 90000 ms, shown as 01:30.
        activity.musicSeekBar.setProgress(500);
        seek.onStopTrackingTouch(activity.musicSeekBar);
        assertTrue(service.sent(() -> activity.app.setSelectedGroup(90000)));
        assertEquals("01:30", activity.progressTimeText.getText().toString());
        // 1000 would be the very end at 180000 ms. The seek is held 3000 ms before it, at 177000.
        activity.musicSeekBar.setProgress(1000);
        service.calls.clear();
        seek.onStopTrackingTouch(activity.musicSeekBar);
        assertTrue(service.sent(() -> activity.app.setSelectedGroup(177000)));
    }

    @Test
    public void livePositionMovesBarAndTime() {
        // Message 1 carries the position in seconds in arg1: 45 s shows 00:45 and moves the bar to
        // 45 / 180 × 1000 = 250.
        activity.playerHandler.obtainMessage(1, 45, 0).sendToTarget();
        idle();
        assertEquals("00:45", activity.progressTimeText.getText().toString());
        assertEquals(250, activity.musicSeekBar.getProgress());
    }

    @Test
    public void repeatCyclesZeroThreeOneZero() {
        // Clicks go from 0 to 3, then 1, then back to 0. The controller stores the same value, so
        // it outlives the screen.
        int[] modes = { 3, 1, 0 };
        int[] icons = { R.drawable.fy14_btapp_android_p_214, R.drawable.fy14_btapp_android_p_215,
                R.drawable.fy14_btapp_android_p_222 };
        for (int i = 0; i < 3; i++) {
            click(R.id.repeatButton);
            assertEquals(modes[i], activity.app.getTrackPosition());
            assertEquals(modes[i], BaseActivity.getController().getRepeatStatus());
            assertEquals(icons[i], background(R.id.repeatButton));
        }
    }

    @Test
    public void shuffleOnKeepsCurrentTrackFirstAndOffRestoresOrder() {
        // Turning shuffle on keeps the playing track, id 1, at the head of the list. Turning it
        // off puts ids 1, 2 and 3 back in their first order.
        click(R.id.shuffleButton);
        assertEquals(1, activity.app.getDuration());
        assertEquals(1, BaseActivity.getController().getShuffleStatus());
        assertEquals(R.drawable.fy14_btapp_android_p_216, background(R.id.shuffleButton));
        assertEquals("1", ((TrackInfo) activity.app.getTrackList().get(0)).getId());
        click(R.id.shuffleButton);
        assertEquals(0, activity.app.getDuration());
        assertEquals(R.drawable.fy14_btapp_android_p_223, background(R.id.shuffleButton));
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), ((TrackInfo) activity.app.getTrackList().get(i)).getId());
        }
    }

    @Test
    public void volumeBarSetsTheStreamAndKeysMoveTheBar() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // syncVolumeFromSystem copies the stream volume into the bar. Moving the bar writes it
        // back to the music stream, and Volume Up raises the bar one step, from 7 to 8.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        activity.syncVolumeFromSystem();
        assertEquals(4, activity.volumeSeekBar.getProgress());
        activity.volumeSeekBar.setProgress(7);
        assertEquals(7, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(8, activity.volumeSeekBar.getProgress());
    }

    @Test
    public void playingListTapPlaysThatRow() {
        click(R.id.ViewList);
        assertTrue(activity.isPlaylistVisible);
        // The counter reads current over total, 1/3 for the first of three tracks.
        assertEquals("1/3", activity.playingTrackNoText.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.playingList);
        // Tapping row 2 selects that index, stops, plays it and hides the list again.
        list.performItemClick(null, 2, 0);
        idle();
        assertTrue(service.sent(() -> {
            activity.app.setCurrentIndex(2);
            activity.app.stopPlayback();
            activity.app.playTrackAt(2);
        }));
        assertFalse(activity.isPlaylistVisible);
    }

    @Test
    public void sleepTimerStepsThirtyToOneTwentyThenOff() {
        // Each press adds 30 minutes up to 120. The next press shows OFF and cancels the timer in
        // the service.
        String[] labels = { "30", "60", "90", "120" };
        for (String label : labels) {
            click(R.id.sleepButton);
            assertEquals(label, activity.sleepTimeText.getText().toString());
            assertEquals(Integer.parseInt(label), activity.app.getVolumeLevel());
        }
        click(R.id.sleepButton);
        assertEquals("OFF", activity.sleepTimeText.getText().toString());
        assertTrue(service.sent(() -> activity.app.cancelSleepTimer()));
    }

    @Test
    public void unplayableFileShowsTheCaution() {
        // A play request answered with -1 counts as an unplayable file and brings up the
        // player_caution alert.
        service.answer(() -> activity.app.playTrackAt(0), -1);
        click(R.id.playButton);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.player_caution), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void effectButtonOpensEffectSettings() {
        click(R.id.effectButton);
        // Read from the shadow; the effect screen is not actually started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectSetActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void openingThePlayerKeepsTheProductsBands() {
        // the product chosen as the product list applies it
        PlayerUiFixture.products("BTS100", "BTS200");
        // The first product's stored effect is applied before a second player opens. Opening that
        // player must leave these eight bands unchanged.
        BitmapUtils.applyEffect(activity.app, BitmapUtils.getEffectMemory("BTS100"));
        Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("setMusicSelectFlag", false)).setup();
        assertArrayEquals(new byte[] { 15, 14, 13, 12, 12, 13, 14, 15 }, activity.app.getArtwork());
        // The equaliser screen shows the same bands in its sliders: 15 on vseek125 and 12 on
        // vseek1000.
        EqualizerActivity eq = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertEquals(15, ((BtAppDiscreteSliderView) eq.findViewById(R.id.vseek125)).getProgress());
        assertEquals(12, ((BtAppDiscreteSliderView) eq.findViewById(R.id.vseek1000)).getProgress());
    }
}
