/*
 * Tests the eight-band equalizer screen: its preset list, how choosing a preset or dragging a
 * single band updates the application, and the overlay animation that plays on start-up. setUp
 * sends flat band bytes of 12 before the screen is built, so every slider and every expected array
 * starts from that baseline. One test binds the real PlayerService through AppServiceConnection,
 * so that preset curves come from the engine rather than from values already on the application.
 * Band listeners are called directly with a slider and a value, as a finished drag would call
 * them.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.BtAppDiscreteSliderView;
import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderListener;
import jp.selvedex.avsoft.android.btapp.player.PlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {

    /**
     * Slider ids in ascending order of the numbers in their names; index i here is index i in the
     * band byte array.
     */
    private static final int[] BANDS = { R.id.vseek125, R.id.vseek250, R.id.vseek500, R.id.vseek1000,
            R.id.vseek2000, R.id.vseek4000, R.id.vseek8000, R.id.vseek16000 };
    /**
     * Overlay ids in the same order as BANDS; each one covers the slider at the same index.
     */
    private static final int[] OVERLAYS = { R.id.vseek125_over, R.id.vseek250_over, R.id.vseek500_over,
            R.id.vseek1000_over, R.id.vseek2000_over, R.id.vseek4000_over, R.id.vseek8000_over,
            R.id.vseek16000_over };

    private BTAppApplication app;
    private EqualizerActivity activity;

    @Before
    public void setUp() {
        PlayerUiFixture.bind();
        app = PlayerUiFixture.app();
        app.sendData(new byte[] { 12, 12, 12, 12, 12, 12, 12, 12 });
        activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BtAppDiscreteSliderView band(int i) {
        return (BtAppDiscreteSliderView) activity.findViewById(BANDS[i]);
    }

    @Test
    public void presetRowsSelectThePresetAndReloadTheBands() {
        ListView presets = (ListView) activity.findViewById(R.id.presetEffect);
        // There are seven preset rows: row 3 is jazz and row 6 has an empty name.
        assertEquals(7, presets.getAdapter().getCount());
        assertEquals(activity.getString(R.string.eq_jazz), ((NameHolder) presets.getAdapter().getItem(3)).getName());
        assertEquals("", ((NameHolder) presets.getAdapter().getItem(6)).getName());
        // These bytes are sent after the screen is built; choosing preset 3 reloads the sliders
        // from them, so band 0 reads 20, band 2 reads 14 and band 6 reads 18.
        app.sendData(new byte[] { 20, 18, 14, 12, 12, 14, 18, 20 });
        presets.performItemClick(null, 3, 0);
        // The chosen row index is stored as getPlayerPosition().
        assertEquals(3, app.getPlayerPosition());
        assertEquals(20, band(0).getProgress());
        assertEquals(14, band(2).getProgress());
        assertEquals(18, band(6).getProgress());
    }

    /**
     * Reads the eight slider values into a byte array in band order, for comparison with the
     * application's bytes.
     */
    private byte[] sliders() {
        byte[] values = new byte[8];
        for (int i = 0; i < 8; i++) {
            values[i] = (byte) band(i).getProgress();
        }
        return values;
    }

    @Test
    public void presetsPutTheirCurvesIntoTheEngineAndManualKeepsADraggedBand() {
        // the real player service and its engine, bound through the app's own connection
        PlayerService player = Robolectric.buildService(PlayerService.class).create().get();
        new AppServiceConnection(app).onServiceConnected(new ComponentName(app, PlayerService.class),
                player.onBind(new Intent(app, PlayerService.class)));
        activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        ListView presets = (ListView) activity.findViewById(R.id.presetEffect);
        // Presets 1 and 2 must each load a curve that the sliders mirror, and the two curves must
        // differ.
        presets.performItemClick(null, 1, 0);
        byte[] pop = app.getArtwork();
        assertArrayEquals(pop, sliders());
        presets.performItemClick(null, 2, 0);
        byte[] rock = app.getArtwork();
        assertArrayEquals(rock, sliders());
        assertFalse(Arrays.equals(pop, rock));
        // Dragging the band at index 3 to 20 changes only that byte, keeps the rest of the rock
        // curve, and selects row 6, the preset with the empty name.
        new EqualizerBand3Listener(activity).onProgressChanged(band(3), 20);
        rock[3] = 20;
        assertArrayEquals(rock, app.getArtwork());
        assertEquals(6, app.getPlayerPosition());
    }

    @Test
    public void eachBandSliderSendsAllEightBytes() {
        // Listener i controls slider i: EqualizerSettingsListener handles index 0, and Band1 to
        // Band7 handle indices 1 to 7.
        DiscreteSliderListener[] listeners = { new EqualizerSettingsListener(activity),
                new EqualizerBand1Listener(activity), new EqualizerBand2Listener(activity),
                new EqualizerBand3Listener(activity), new EqualizerBand4Listener(activity),
                new EqualizerBand5Listener(activity), new EqualizerBand6Listener(activity),
                new EqualizerBand7Listener(activity) };
        byte[] expected = { 12, 12, 12, 12, 12, 12, 12, 12 };
        for (int i = 0; i < 8; i++) {
            // Band i is set to i + 4 (4 for the first band, 11 for the last); each call must send
            // all eight bytes, keeping earlier changes and leaving untouched bands at 12.
            listeners[i].onProgressChanged(band(i), i + 4);
            expected[i] = (byte) (i + 4);
            assertArrayEquals(expected, app.getArtwork());
        }
        // Any band change leaves row 6 selected.
        assertEquals(6, app.getPlayerPosition());
    }

    @Test
    public void focusPlaysTheOverlayAnimationOverEveryBand() throws InterruptedException {
        for (int overlay : OVERLAYS) {
            // Every overlay is visible before the window gains focus.
            assertEquals(View.VISIBLE, activity.findViewById(overlay).getVisibility());
        }
        activity.onWindowFocusChanged(true);
        // the animation thread posts one frame per band; each overlay hides when its animation ends
        long end = System.currentTimeMillis() + 5000;
        while (activity.findViewById(OVERLAYS[7]).getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // Each pass advances the main looper by 100 ms, so posted frames and animation ends
            // get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (int overlay : OVERLAYS) {
            // Once the last overlay is hidden, every overlay must be INVISIBLE.
            assertEquals(View.INVISIBLE, activity.findViewById(overlay).getVisibility());
        }
    }
}
