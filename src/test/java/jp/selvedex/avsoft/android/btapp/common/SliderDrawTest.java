/*
 * Inflates the screens' slider layouts in a 480x800 mdpi window and draws each slider into an ARGB
 * bitmap with native graphics. Pixel reads then show where rails, fills, marks and thumbs land.
 * Every coordinate follows from the layout sizes and the qualifiers, so changing either moves the
 * expected pixels. Inflation is shared with SliderTouchTest.
 */
package jp.selvedex.avsoft.android.btapp.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import jp.selvedex.avsoft.android.btapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * What each slider paints, read back from the pixels. The placeholder art is one flat grey or
 * colour per image (rails 0x505050, EQ/tempo/time cursor white, switch thumb 0xa0a0a0 on 0x404040,
 * loop markers 0x2080ff and 0x205090).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SliderDrawTest {

	/**
	 * The rail grey with full alpha, as getPixel returns it.
	 */
	private static final int RAIL = 0xff505050;

	/**
	 * Uses the view's laid-out size, so layout must already have run; a view of zero width would
	 * make createBitmap throw.
	 */
	static Bitmap paint(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	@Test
	public void equalizerBandDrawsRailMarksAndThumb() {
		View root = SliderTouchTest.inflate(R.layout.eq_effect);
		BtAppDiscreteSliderView band = (BtAppDiscreteSliderView) root.findViewById(R.id.vseek1000);
		Bitmap b = paint(band);
		// The rail (background) runs down the middle of the band, between the step marks.
		assertEquals(RAIL, b.getPixel(30, 218));
		// Outside the rail nothing is drawn, so the pixel stays fully transparent (0).
		assertEquals(0, b.getPixel(4, 218));
		// One thin step mark (markColor, 30 px across) for each of the 25 levels 0..24.
		int marks = 0;
		// Counts rising edges down column 40: a painted pixel directly below an unpainted one
		// starts a new mark. Starting at y = 1 keeps y - 1 in range.
		for (int y = 1; y < b.getHeight(); y++) {
			if (b.getPixel(40, y) != 0 && b.getPixel(40, y - 1) == 0) {
				// The mark colour's red channel is near 0x80; the tolerance of 2 allows for
				// blending at the edges.
				assertEquals(0x80, Color.red(b.getPixel(40, y)), 2);
				marks++;
			}
		}
		assertEquals(25, marks);
		// The thumb at level 12 in the middle.
		assertEquals(Color.WHITE, b.getPixel(30, 120));
	}

	@Test
	public void timeSliderDrawsLoopRangeEdgesAndCursor() {
		View root = SliderTouchTest.inflate(R.layout.speed_control);
		TimeSlider time = (TimeSlider) root.findViewById(R.id.speedplay_time_seek);
		((TimeSliderRenderer) time.getLayoutAdapter()).setTrackColorA(Color.BLUE);
		((TimeSliderRenderer) time.getLayoutAdapter()).setTrackColorB(Color.RED);
		time.setProgressA(250);
		time.setProgressB(750);
		time.setProgress(500);
		// The rail is 416 px long from x 32, so A at 250 maps to 32 + 104 = 136, B at 750 to 32 +
		// 312 = 344, and the cursor at 500 to 240.
		Bitmap b = paint(time);
		// Rail 32..448 px, A at 136 and B at 344. The fills (0.3 of the height) stand out above
		// and below the rail line: colour A up to A, colour B from A to B, none after B.
		assertEquals(Color.BLUE, b.getPixel(100, 12));
		assertEquals(Color.RED, b.getPixel(200, 12));
		// Row 16 is the rail line itself, so the rail shows there even inside the B fill.
		assertEquals(RAIL, b.getPixel(200, 16));
		assertEquals(0, b.getPixel(400, 12));
		assertEquals(RAIL, b.getPixel(400, 16));
		// Edge marks (edgeColor, 0.6 high) at A and B stand out above the fill.
		assertEquals(Color.WHITE, b.getPixel(136, 8));
		assertEquals(Color.WHITE, b.getPixel(344, 8));
		// Between A and B, at the edge marks' height, nothing is painted; the marks stand only at
		// A and B.
		assertEquals(0, b.getPixel(280, 8));
		// The cursor at 500.
		assertEquals(Color.WHITE, b.getPixel(240, 16));
	}

	@Test
	public void tempoSliderFillsFromCentreToCursor() {
		View root = SliderTouchTest.inflate(R.layout.speed_control);
		TempoSlider tempo = (TempoSlider) root.findViewById(R.id.speedplay_tempo_seek);
		((TempoSliderRenderer) tempo.getLayoutAdapter()).setTrackColor(Color.GREEN);
		// The track runs 16..464 with 1.0 at 240; 1.5 is halfway through the upper half, so the
		// cursor lands at 240 + 112 = 352.
		tempo.setProgress(1.5f);
		Bitmap b = paint(tempo);
		// The background (here the switch's dark pill, 0.3 high) and the track from the centre
		// (1.0) to the cursor in trackColor.
		assertEquals(Color.GREEN, b.getPixel(300, 16));
		// Left of the centre there is no track fill, so the background shows.
		assertEquals(0xff404040, b.getPixel(120, 16));
		// Tall marks (markH) at both ends, a short one at the centre; the cursor at 352.
		assertEquals(Color.WHITE, b.getPixel(16, 7));
		assertEquals(Color.WHITE, b.getPixel(240, 13));
		// The centre mark is short: it is painted at row 13 but not at row 7, where the end marks
		// are.
		assertEquals(0, b.getPixel(240, 7));
		assertEquals(Color.WHITE, b.getPixel(352, 16));
	}

	@Test
	public void switchAndLoopMarkerDrawThumbOverBackground() {
		View row = SliderTouchTest.inflate(R.layout.setting_effect_row);
		SwSlider sw = (SwSlider) row.findViewById(R.id.effectSwitch);
		// Progress 1 puts the thumb on the right, near x 76, with the background visible at x 20.
		sw.setProgress(1);
		Bitmap b = paint(sw);
		assertEquals(0xffa0a0a0, b.getPixel(76, 20));
		assertEquals(0xff404040, b.getPixel(20, 20));

		View root = SliderTouchTest.inflate(R.layout.speed_control);
		ABSlider loopB = (ABSlider) root.findViewById(R.id.speedplay_loop_b);
		((ABSliderAdapter) loopB.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_248);
		// At 1000 the marker sits at the far end of its track, one marker width in from the right
		// edge.
		loopB.setProgress(1000);
		b = paint(loopB);
		assertEquals(0xff205090, b.getPixel(456, 12));
		assertEquals(RAIL, b.getPixel(240, 12));
		// Above the rail line, at row 2, nothing is painted.
		assertEquals(0, b.getPixel(240, 2));
	}
}
