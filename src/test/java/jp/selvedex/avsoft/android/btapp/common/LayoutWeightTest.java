/*
 * Robolectric tests of WeightLayout and AspectLayout, run on a 480 by 800 dp screen at mdpi so one
 * dp is one pixel. Each test inflates one of the app's layouts through SliderTouchTest.inflate and
 * checks child bounds in pixels against the weights and expressions in their attributes. One test
 * also changes a child's layout params and runs a new layout pass.
 */
package jp.selvedex.avsoft.android.btapp.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import jp.selvedex.avsoft.android.btapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * WeightLayout and AspectLayout placing the children of the app's layouts from their attributes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w480dp-h800dp-mdpi")
public class LayoutWeightTest {

	@Test
	public void equalizerBandsArePlacedByTheirExpressions() {
		View root = SliderTouchTest.inflate(R.layout.eq_effect);
		// weight_width 24 over 480 px; let binds band = (/ parent-w 8) = 3 and each child starts at
		// (* band (/ index 2)): sliders and overlays alternate, so child 4 and 5 share band 2.
		View slider = root.findViewById(R.id.vseek500);
		View overlay = root.findViewById(R.id.vseek500_over);
		// One unit is 480 / 24 = 20 px, so band = 3 units = 60 px. Child index 4 gives (/ 4 2) =
		// 2, which starts at 2 * 3 = 6 units, that is 120 px.
		assertEquals(120, slider.getLeft());
		assertEquals(60, slider.getWidth());
		assertEquals(120, overlay.getLeft());
		// 420 px is 21 units, band 7 of 3 units, which makes vseek16000 the last band of eight.
		assertEquals(420, root.findViewById(R.id.vseek16000).getLeft());
		// The overlay spans y -1..1 of 20 units (240 px) around the top edge ...
		assertEquals(-12, overlay.getTop());
		assertEquals(12, overlay.getBottom());
		// ... and the EQ screen moves it down to the thumb by the params' vertical offset.
		((WeightLayoutParams) overlay.getLayoutParams()).vertical.offset = 72;
		overlay.requestLayout();
		// requestLayout only schedules the pass; idling the main looper runs it before the bounds
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60, overlay.getTop());
		assertEquals(84, overlay.getBottom());
		// The slider's params were not changed, so its top stays 0.
		assertEquals(0, slider.getTop());
	}

	@Test
	public void aspectLayoutKeepsItsWeightRatio() {
		View root = SliderTouchTest.inflate(R.layout.player);
		AspectLayout title = (AspectLayout) root.findViewById(R.id.TitleBack);
		// weight 10:1 across 480 px gives 48 px of height; the title fills x 0..10 and y 0..1.
		assertEquals(480, title.getWidth());
		assertEquals(48, title.getHeight());
		View text = root.findViewById(R.id.Title);
		assertEquals(0, text.getLeft());
		assertEquals(480, text.getRight());
		assertEquals(0, text.getTop());
		assertEquals(48, text.getBottom());
		// The playing list (10:10) keeps its list below the first row of ten.
		View list = root.findViewById(R.id.playingList);
		// The list starts after one 48 px row. The 10:10 weight makes the layout 480 px high, so
		// the list ends at 480.
		assertEquals(48, list.getTop());
		assertEquals(480, list.getBottom());
	}
}
