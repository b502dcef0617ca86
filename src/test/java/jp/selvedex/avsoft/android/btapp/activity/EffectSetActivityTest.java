/*
 * Tests the effect screen that chooses among the memory slots (Custom1, Custom2, Manual) and a
 * product-optimised preset, and pushes the chosen level, equalizer preset, band bytes and ASR flag
 * to the application. setUp registers two products and stores a known Custom1 memory in the
 * controller before the screen is built. It also keeps the ActivityController, so that one test
 * can pause and resume the screen. The helpers click a view and drain the main looper, build menu
 * rows through the real adapter, and read the class of the next started activity. Selection is
 * checked both on the buttons and through the controller's selected effect name.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.EffectMemory;
import jp.selvedex.avsoft.android.btapp.common.SwSlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EffectSetActivityTest {

    /**
     * Band bytes expected when the first registered product's optimised preset is loaded;
     * BTS200_EQ holds those for the second product.
     */
    private static final byte[] BTS100_EQ = { 15, 14, 13, 12, 12, 13, 14, 15 };
    private static final byte[] BTS200_EQ = { 16, 15, 13, 12, 11, 12, 13, 14 };

    private BTAppApplication app;
    /**
     * Kept so that one test can pause and resume the same screen.
     */
    private ActivityController<EffectSetActivity> controller;
    private EffectSetActivity activity;

    @Before
    public void setUp() {
        PlayerUiFixture.bind();
        PlayerUiFixture.products("BTS100", "BTS200");
        app = PlayerUiFixture.app();
        // Custom1 values are chosen so that each can be traced to the application: level 3, preset
        // 2, bands 1 to 8, and ASR on.
        EffectMemory custom1 = new EffectMemory();
        custom1.setEffectLevel(3);
        custom1.setEqPreset(2);
        custom1.setRawValues(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
        custom1.setAsr(true);
        BaseActivity.getController().setCustom1EffectParam(custom1);
        controller = Robolectric.buildActivity(EffectSetActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A menu row as the list builds it. */
    private View row(int row) {
        ListView menu = (ListView) activity.findViewById(R.id.effect_menu);
        // Asks the adapter for a fresh view of the row, so its text reflects the current
        // application state without scrolling the list.
        return activity.effectAdapter.getView(row, null, menu);
    }

    private String rowValue(int row) {
        // The value label of a menu row, which shows the current setting for that row.
        return ((TextView) row(row).findViewById(R.id.effectSet)).getText().toString();
    }

    private String nextActivity() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void slotsApplyTheirMemoryToThePlayer() {
        click(R.id.custom1);
        // Custom1's level 3, preset 2 and ASR show up as getSoundMode() 3, getPlayerPosition() 2
        // and isSkipping().
        assertEquals(3, app.getSoundMode());
        assertEquals(2, app.getPlayerPosition());
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, app.getArtwork());
        assertTrue(app.isSkipping());
        assertEquals("Custom1", app.getCurrentTitle());
        assertTrue(activity.custom1Button.isSelected());

        click(R.id.optimize);
        // Optimise loads the connected product's preset: level 1 with the first product's bands,
        // and the product name as the title.
        assertEquals(1, app.getSoundMode());
        assertArrayEquals(BTS100_EQ, app.getArtwork());
        assertEquals("BTS100", app.getCurrentTitle());
        assertTrue(activity.optimizeButton.isSelected());

        click(R.id.custom2);
        // Picking Custom2 records it as the controller's selected effect as well as selecting its
        // button.
        assertEquals("Custom2", BaseActivity.getController().getSelectedEffectName());
        assertTrue(activity.custom2Button.isSelected());

        // applyMode(3, true) moves to the Manual slot, and both the title and the controller then
        // report Manual.
        activity.applyMode(3, true);
        assertEquals("Manual", app.getCurrentTitle());
        assertEquals("Manual", BaseActivity.getController().getSelectedEffectName());
    }

    @Test
    public void productDialogLoadsThatProductsPreset() {
        click(R.id.select_device);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog lists both registered products; item 1 picks the second, stores it as the
        // connect product and loads level 2 with its bands.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        idle();
        assertEquals("BTS200", BaseActivity.getController().getConnectProduct());
        assertEquals(2, app.getSoundMode());
        assertArrayEquals(BTS200_EQ, app.getArtwork());
        assertTrue(activity.optimizeButton.isSelected());
    }

    @Test
    public void menuRowsOpenScreensSwitchAsrAndSave() {
        ListView menu = (ListView) activity.findViewById(R.id.effect_menu);
        // Level 2 and preset 4 are set on the application so the rows can be checked against them:
        // row 0 shows bass_boost2 and row 1 shows eq_dance.
        app.setSoundEffect(2);
        app.setBalance(4);
        assertEquals(activity.getString(R.string.bass_boost2), rowValue(0));
        assertEquals(activity.getString(R.string.eq_dance), rowValue(1));

        // Row 0 opens the bass-boost screen and row 1 the equalizer.
        menu.performItemClick(null, 0, 0);
        assertEquals(BassBoostActivity.class.getName(), nextActivity());
        menu.performItemClick(null, 1, 0);
        assertEquals(EqualizerActivity.class.getName(), nextActivity());

        // Row 2 holds the ASR switch, and its listener is called directly, as it would be at the
        // end of a drag.
        SwSlider asr = (SwSlider) row(2).findViewById(R.id.effectSwitch);
        asr.setProgress(1);
        new EffectSetSliderListener(activity.effectAdapter).onProgressStop(asr, true);
        // Turning ASR on switches to the Manual slot and stores the flag in the manual memory.
        assertTrue(app.isSkipping());
        assertEquals("Manual", app.getCurrentTitle());
        assertTrue(BaseActivity.getController().getManualEffectParam().isAsr());

        // Row 3 opens the save dialog; item 1 saves the current level 2 and preset 4 into Custom2
        // and selects that slot.
        menu.performItemClick(null, 3, 0);
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        assertEquals("Custom2", app.getCurrentTitle());
        assertEquals(2, BaseActivity.getController().getCustom2EffectParam().getEffectLevel());
        assertEquals(4, BaseActivity.getController().getCustom2EffectParam().getEqPreset());
        assertTrue(activity.custom2Button.isSelected());
    }

    @Test
    public void changeMadeElsewhereBecomesManual() {
        click(R.id.custom1);
        // The band bytes change while the screen is paused, after Custom1 was applied.
        controller.pause();
        app.sendData(new byte[] { 9, 9, 9, 9, 9, 9, 9, 9 });
        controller.resume();
        idle();
        // After resume the selection has become Manual, and the manual memory holds the bytes sent
        // while paused.
        assertEquals("Manual", app.getCurrentTitle());
        assertEquals("Manual", BaseActivity.getController().getSelectedEffectName());
        assertArrayEquals(new byte[] { 9, 9, 9, 9, 9, 9, 9, 9 },
                BaseActivity.getController().getManualEffectParam().getRawValues());
    }

    @Test
    public void helpOpensAndBackFinishes() {
        // Item 3 opens the effect help screen, and the back button finishes this one.
        click(R.id.toolbar_item3_button);
        assertEquals(EffectHelpActivity.class.getName(), nextActivity());
        click(R.id.toolbar_back_button);
        assertTrue(activity.isFinishing());
    }
}
