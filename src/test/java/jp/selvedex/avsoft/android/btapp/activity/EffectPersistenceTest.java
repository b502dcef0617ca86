/*
 * Follows one effect setting from the effect screens to storage and back. A level, an equalizer
 * preset and eight band bytes are set on the application, saved into the Custom2 slot through the
 * menu's save dialog, and the activities are destroyed. Reopening must show Custom2 selected. A
 * second PlayerUiFixture.bind() then acts as a process restart: the controller must report Custom2
 * with the stored values, and applying the slot must push those values back to the application.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.EffectMemory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EffectPersistenceTest {

    /**
     * Eight band bytes that must come back unchanged, both from storage and from the application
     * after the restart.
     */
    private static final byte[] BANDS = { 20, 18, 14, 12, 12, 14, 18, 20 };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedSlotLevelPresetAndBandsSurviveLeavingAndARestart() {
        PlayerUiFixture.bind();
        PlayerUiFixture.products("BTS100", "BTS200");
        BTAppApplication app = PlayerUiFixture.app();

        // tune on the club sound and equalizer screens, then save to Custom2
        ActivityController<EffectSetActivity> effect = Robolectric.buildActivity(EffectSetActivity.class).setup();
        // The level and preset are set directly on the application before saving, so the slot
        // captures the application's current state.
        app.setSoundEffect(2);
        app.setBalance(6);
        app.sendData(BANDS);
        ListView menu = (ListView) effect.get().findViewById(R.id.effect_menu);
        // Row 3 of the effect menu opens the save dialog, and item 1 in it is Custom2, as
        // EffectSetActivityTest also checks.
        menu.performItemClick(null, 3, 0);
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        // The bass-boost screen is run through a full lifecycle before the effect screen is
        // destroyed; the saved slot must survive both.
        Robolectric.buildActivity(BassBoostActivity.class).setup().pause().stop().destroy();
        effect.pause().stop().destroy();

        // leaving and reopening shows the same slot
        EffectSetActivity reopened = Robolectric.buildActivity(EffectSetActivity.class).setup().get();
        // A fresh instance shows Custom2 selected, so the selection is stored and not held by the
        // destroyed activity.
        assertTrue(reopened.custom2Button.isSelected());

        // a new process reads the settings back from storage; the player starts empty
        PlayerUiFixture.bind();
        // After the rebind the controller reads the selection and the Custom2 memory back from
        // storage.
        assertEquals("Custom2", BaseActivity.getController().getSelectedEffectName());
        EffectMemory custom2 = BaseActivity.getController().getCustom2EffectParam();
        assertEquals(2, custom2.getEffectLevel());
        assertEquals(6, custom2.getEqPreset());
        assertArrayEquals(BANDS, custom2.getRawValues());
        // The caution flag also reads false after the restart.
        assertFalse(BaseActivity.getController().isBassBoostWarningShown());

        EffectSetActivity afterRestart = Robolectric.buildActivity(EffectSetActivity.class).setup().get();
        assertTrue(afterRestart.custom2Button.isSelected());
        // After applyMode(2, true), the application holds the saved level, preset and bands again.
        afterRestart.applyMode(2, true);
        assertEquals(2, app.getSoundMode());
        assertEquals(6, app.getPlayerPosition());
        assertArrayEquals(BANDS, app.getArtwork());
    }
}
