/*
 * Walks the first-run product setup through Robolectric. The no-product warning leads through the
 * settings hub to the owned-product list. Next there either connects the only ticked product at
 * once or opens a chooser when several are ticked. Each test reaches the list through
 * warningToProductList, ticks rows with tick, then checks both the screens and the
 * MemoryController c that PortalTestData.seed returns and the screens write to.
 * PortalTestData.follow is called in the order the screens start one another, and reset in
 * tearDown clears the shared state so no test sees another's choices.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.EffectMemory;
import jp.selvedex.avsoft.android.btapp.common.MemoryController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingProductFlowTest {

    /**
     * The store the screens write owned products, the connected product and the three effect
     * memories into; tests read results back from it rather than from the views.
     */
    private MemoryController c;

    @Before
    public void setUp() throws Exception {
        c = PortalTestData.seed("blue");
        PortalTestData.offline();
    }

    @After
    public void tearDown() {
        PortalTestData.reset();
    }

    /** From the no-product warning to the owned-product list. */
    private SettingSelectHavingProductActivity warningToProductList() throws Exception {
        ConnectProductWarningActivity warning = PortalTestData.open(ConnectProductWarningActivity.class);
        warning.findViewById(R.id.ImageButtonConnectProductWarningNext).performClick();
        assertTrue(warning.isFinishing());
        // Following on from the warning lands on the settings hub, which must carry
        // warningFlag=true. The hub then starts the product list by itself, so the second follow
        // needs no click.
        SettingMainActivity main = (SettingMainActivity) PortalTestData.follow();
        assertTrue(main.getIntent().getBooleanExtra("warningFlag", false));
        return (SettingSelectHavingProductActivity) PortalTestData.follow();
    }

    /** Taps the product row (group and child as listed: Speaker BTS100, BTS200; Headphone BTH300). */
    private static void tick(SettingSelectHavingProductActivity list, int group, int child) {
        ExpandableListView view = list.expandableList;
        view.expandGroup(group);
        // A child has a flat position only once its group is expanded. The packed (group, child)
        // value is turned into the row index the list shows: with both groups open, group 0's
        // children sit at 1 and 2, group 1 is at 3 and its first child at 4.
        int flat = view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        view.performItemClick(null, flat, 0);
    }

    private static void assertPreset(EffectMemory m, String name, int level1, int level2, int level3) {
        assertEquals(name, m.getName());
        assertEquals(level1, m.getEffectLevel1());
        assertEquals(level2, m.getEffectLevel2());
        assertEquals(level3, m.getEffectLevel3());
    }

    @Test
    public void oneOwnedProductGoesStraightToSimpleConnect() throws Exception {
        SettingSelectHavingProductActivity list = warningToProductList();
        // Two groups, Speaker and Headphone; the first row's model text joins both model names
        // with a newline.
        assertEquals(2, list.adapter.getGroupCount());
        assertEquals("BTS-100\nBTS-100B", list.productLists.get(0).get(0).get(list.modelIdKey));

        tick(list, 0, 0);
        // Ticking records the product as owned at once, before Next, and marks the row's map entry
        // with the string "true", not a boolean.
        assertTrue(c.containsHavingProduct("BTS100"));
        assertEquals("true", list.productLists.get(0).get(0).get(list.checkedKey));
        list.findViewById(R.id.ImageButtonSelectProductNext).performClick();

        // With exactly one owned product, Next skips the chooser. The product becomes the
        // connection, the app title shows its id, and its preset is copied into Custom1, Custom2
        // and Manual alike.
        assertEquals("BTS100", c.getConnectProduct());
        assertEquals("BTS100", list.app.getCurrentTitle());
        // the product's club sound preset (Effect.json: 2, 5, 8) in all three memories
        assertPreset(c.getCustom1EffectParam(), "Custom1", 2, 5, 8);
        assertPreset(c.getCustom2EffectParam(), "Custom2", 2, 5, 8);
        assertPreset(c.getManualEffectParam(), "Manual", 2, 5, 8);
        assertTrue(PortalTestData.follow() instanceof SimpleConnectActivity);
    }

    @Test
    public void severalOwnedProductsAskWhichToConnectThenGoHome() throws Exception {
        SettingSelectHavingProductActivity list = warningToProductList();
        tick(list, 0, 0);
        tick(list, 1, 0);
        list.findViewById(R.id.ImageButtonSelectProductNext).performClick();

        SettingSelectConnectProductActivity choose = (SettingSelectConnectProductActivity) PortalTestData.follow();
        // toolbar and check mark come from the theme's folder
        assertNotNull(((BitmapDrawable) choose.toolbarBackground.getBackground()).getBitmap());
        assertNotNull(((BitmapDrawable) choose.backgroundDrawable).getBitmap());
        ListView products = (ListView) choose.findViewById(R.id.listView);
        assertEquals(2, products.getAdapter().getCount());
        assertEquals("BTH-300", choose.items.get(1).getModelName());

        // Row 1 is BTH-300. Clicking it leaves only that row checked, connects BTH300 and replaces
        // the memories with that product's preset 1, 4, 7.
        products.performItemClick(null, 1, 1);

        assertTrue(choose.items.get(1).isChecked());
        assertFalse(choose.items.get(0).isChecked());
        assertEquals("BTH300", c.getConnectProduct());
        assertEquals("BTH300", choose.bt.getCurrentTitle());
        assertPreset(c.getCustom1EffectParam(), "Custom1", 1, 4, 7);
        assertPreset(c.getManualEffectParam(), "Manual", 1, 4, 7);

        choose.findViewById(R.id.ImageButtonSelectProductNext).performClick();
        SimpleConnectActivity help = (SimpleConnectActivity) PortalTestData.follow();
        // Going home from the help page finishes the whole setup stack (help, chooser and list)
        // before the portal starts.
        help.findViewById(R.id.ImageButtonGotoHomeSetting).performClick();

        assertTrue(help.isFinishing());
        assertTrue(choose.isFinishing());
        assertTrue(list.isFinishing());
        Activity home = PortalTestData.follow();
        assertTrue(home instanceof PortalActivity);
    }

    @Test
    public void productListStaysUntilAProductIsChosen() throws Exception {
        SettingSelectHavingProductActivity list = warningToProductList();

        // With no product chosen, neither the toolbar back button nor a full down-and-up back key
        // press closes the list.
        list.findViewById(R.id.toolbar_back_button).performClick();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(list.isFinishing());

        // Group 0 child 1 is BTS200. Once it is chosen and Next pressed, the toolbar back button
        // does finish the list.
        tick(list, 0, 1);
        list.findViewById(R.id.ImageButtonSelectProductNext).performClick();
        list.findViewById(R.id.toolbar_back_button).performClick();
        assertTrue(list.isFinishing());
    }
}
