/*
 * Places a TextView inside AutoResizeTextView, lays the box out at exact sizes and checks that the
 * chosen text size makes the text fit. The size is fitted again when the text changes and when the
 * box is laid out at a new size. fits measures with the TextView's own Paint, the same one the
 * view draws with.
 */
package jp.selvedex.avsoft.android.btapp.common;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetAutoResizeTest {

	/**
	 * EXACTLY specs force the given size, and layout() then places the box at the origin so it can
	 * fit its child.
	 */
	private static void layout(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	/** Fits as the view measures it: advance width within w and the font's full line within h. */
	private static boolean fits(TextView t, int w, int h) {
		Paint.FontMetrics m = t.getPaint().getFontMetrics();
		// bottom - top spans the font's whole extent, which is taller than the text size itself.
		return t.getPaint().measureText(t.getText().toString()) <= w && m.bottom - m.top <= h;
	}

	@Test
	public void textSizeFollowsTheTextAndTheBox() {
		AutoResizeTextView box = new AutoResizeTextView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		TextView title = new TextView(RuntimeEnvironment.getApplication());
		title.setText("Short");
		box.addView(title);
		layout(box, 200, 40);
		// Sizes run from fontMinSize to fontMaxSize of the height (defaults 0.001 and 1).
		float shortSize = title.getTextSize();
		assertTrue(fits(title, 200, 40));
		// "Short" in a 40 px high box is limited by the height, not the width, and ends up above
		// 20 px.
		assertTrue(shortSize > 20f);
		// Text set later is fitted again: a long one is shrunk to the width ...
		title.setText("A rather long title for such a narrow box");
		// No layout call comes in between, so setText alone triggers the refit.
		assertTrue(fits(title, 200, 40));
		float longSize = title.getTextSize();
		assertTrue(longSize < shortSize && longSize > 4f);
		// ... and the search stops within one step (0.1 of the height, 4 px) of overflowing.
		title.getPaint().setTextSize(longSize + 4f);
		assertTrue(!fits(title, 200, 40));
		// A wider box lets the same text grow again.
		layout(box, 400, 40);
		assertTrue(fits(title, 400, 40));
		assertTrue(title.getTextSize() > longSize);
	}
}
