/*
 * Inflates the screens' real layouts in a fixed window and replays finger-like MotionEvent
 * sequences on the sliders. Each test checks the resulting progress and the listener callbacks.
 * inflate and gesture are shared with SliderDrawTest. Recorder logs every changed value and the
 * progress at each stop, so a test can see both the last value and how many gestures ended.
 */
package jp.selvedex.avsoft.android.btapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The sliders as the screens' layouts declare them, driven by touches the way a finger gives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w480dp-h800dp-mdpi")
public class SliderTouchTest {

	/** Inflates a layout of the app into a window, 480x800 px. */
	static View inflate(int layout) {
		// setup() takes the activity through create, start and resume, so it has a window that
		// lays out its content.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View root = LayoutInflater.from(activity).inflate(layout, null);
		// The explicit 480x800 size, together with the mdpi qualifier, fixes the pixel positions
		// the tests rely on.
		activity.setContentView(root, new ViewGroup.LayoutParams(480, 800));
		// Idling the main looper runs the pending layout pass, so the views have their width and
		// height before any touch.
		shadowOf(Looper.getMainLooper()).idle();
		return root;
	}

	/** One gesture, all events sent before the looper runs (a quick flick), at view pixels. */
	static void gesture(View v, float... xy) {
		// All events share one down time and get rising event times (t + i), as a real gesture
		// would.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			// Coordinates come in x,y pairs: the first pair is DOWN, the last is UP, and any
			// between are MOVE. Two identical pairs make a tap. An odd count would overrun the
			// array at xy[i + 1].
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
			v.dispatchTouchEvent(e);
			// Each event goes back to the pool once dispatched; it is not reused afterwards.
			e.recycle();
		}
		// Work the slider posted while handling the events only runs here, after the last one.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Listener for the discrete sliders; stopped stores the view's progress when a stop arrives,
	 * not a value passed in.
	 */
	static class Recorder implements DiscreteSliderListener {
		final List<Integer> changed = new ArrayList<Integer>();
		final List<Integer> stopped = new ArrayList<Integer>();

		public void onProgressChanged(DiscreteSliderView view, int value) {
			changed.add(value);
		}

		public boolean onProgressStart(DiscreteSliderView view, boolean fromUser) {
			return true;
		}

		public void onProgressStop(DiscreteSliderView view, boolean fromUser) {
			stopped.add(view.getProgress());
		}

		/**
		 * Throws if no change was recorded, so a test calling last() also proves at least one
		 * change came.
		 */
		int last() {
			return changed.get(changed.size() - 1);
		}
	}

	@Test
	public void equalizerBandDragReportsTheNewLevel() {
		View root = inflate(R.layout.eq_effect);
		BtAppDiscreteSliderView band = (BtAppDiscreteSliderView) root.findViewById(R.id.vseek500);
		Recorder rec = new Recorder();
		band.setOnProgressChangeListener(rec);
		assertEquals(60, band.getWidth());
		assertEquals(240, band.getHeight());
		// Vertical band (degrees -90): 0 at the bottom, 24 at the top, 12 (the thumb) in the middle.
		// The track keeps half a thumb (7.5 px) from each end, 225 px in all, so dragging the thumb
		// up 56 px adds a quarter of the range.
		gesture(band, 30, 120, 30, 100, 30, 64);
		// Moving from 120 to 64 is 56 px up; 56 / 225 * 24 ≈ 5.97, which rounds to 6 steps, so 12
		// becomes 18.
		assertEquals(18, band.getProgress());
		assertEquals(18, rec.last());
		assertEquals(18, (int) rec.stopped.get(0));
		// The EQ screen places the band's overlay at the thumb's height.
		float thumbY = ((DefaultSlider) band.getLayoutAdapter()).trackHeight();
		// Level 18 sits at 232.5 - 18/24 * 225 = 232.5 - 168.75 = 63.75 px from the top.
		assertEquals(63.75f, thumbY, 0.01f);
		// A tap away from the thumb jumps there (canMoveOutOfCursor).
		gesture(band, 30, 236, 30, 236);
		// y 236 is past the track's bottom end at 232.5, so the value clamps to 0.
		assertEquals(0, band.getProgress());
		assertEquals(0, rec.last());
	}

	@Test
	public void disabledBandIgnoresTouches() {
		View root = inflate(R.layout.eq_effect);
		BtAppDiscreteSliderView band = (BtAppDiscreteSliderView) root.findViewById(R.id.vseek125);
		Recorder rec = new Recorder();
		band.setOnProgressChangeListener(rec);
		band.setEnabled(false);
		gesture(band, 30, 236, 30, 236);
		// The band keeps its layout default of 12, and no listener call is made.
		assertEquals(12, band.getProgress());
		assertTrue(rec.changed.isEmpty() && rec.stopped.isEmpty());
	}

	@Test
	public void switchTogglesWhereItIsTapped() {
		View root = inflate(R.layout.setting_effect_row);
		SwSlider sw = (SwSlider) root.findViewById(R.id.effectSwitch);
		Recorder rec = new Recorder();
		sw.setOnProgressChangeListener(rec);
		assertEquals(0, sw.getProgress());
		// A tap at x 80, away from the thumb on the off side, switches it on.
		gesture(sw, 80, 20, 80, 20);
		assertEquals(1, sw.getProgress());
		// Tapping the thumb itself starts a drag that goes nowhere: the switch stays on.
		gesture(sw, 76, 20, 76, 20);
		assertEquals(1, sw.getProgress());
		// Dragging the thumb back across turns it off.
		gesture(sw, 76, 20, 40, 20, 10, 20);
		assertEquals(0, sw.getProgress());
		// Every gesture ends with a stop, even one that leaves the value unchanged, so three stops
		// are logged.
		assertEquals("[1, 1, 0]", rec.stopped.toString());
	}

	@Test
	public void tempoSliderPutsOneAtTheTrackCentre() {
		View root = inflate(R.layout.speed_control);
		TempoSlider tempo = (TempoSlider) root.findViewById(R.id.speedplay_tempo_seek);
		final float[] seen = new float[1];
		tempo.setOnProgressChangeListener(new ContinuousSliderListener() {
			public void onProgressChanged(ContinuousSliderView view, float value) {
				seen[0] = value;
			}

			public boolean onProgressStart(ContinuousSliderView view, boolean fromUser) {
				return true;
			}

			public void onProgressStop(ContinuousSliderView view, boolean fromUser) {
			}
		});
		// The layout starts the tempo at 1.0, the track centre.
		assertEquals(1.0f, tempo.getProgress(), 1e-4f);
		// Track runs 16..464 px (half a thumb in from each end); 1.0 sits at its centre, the first
		// half covers 0.5..1.0 and the second 1.0..2.0, so three quarters along is 1.5.
		gesture(tempo, 240, 16, 300, 16, 352, 16);
		assertEquals(1.5f, tempo.getProgress(), 1e-3f);
		assertEquals(1.5f, seen[0], 1e-3f);
		// x 5 is left of the track start at 16, so the value clamps to the lower end, 0.5.
		gesture(tempo, 5, 16, 5, 16);
		assertEquals(0.5f, tempo.getProgress(), 1e-4f);
	}

	@Test
	public void loopMarkerDragsAlongTheTimeSlider() {
		View root = inflate(R.layout.speed_control);
		ABSlider loopA = (ABSlider) root.findViewById(R.id.speedplay_loop_a);
		TimeSlider time = (TimeSlider) root.findViewById(R.id.speedplay_time_seek);
		Recorder rec = new Recorder();
		loopA.setOnProgressChangeListener(rec);
		// The marker's track keeps one marker width (24 px) from each end.
		gesture(loopA, 24, 12, 130, 12, 240, 12);
		assertEquals(500, loopA.getProgress());
		assertEquals(500, rec.last());
		// Only the marker itself is draggable: a touch elsewhere leaves it.
		gesture(loopA, 400, 12, 420, 12);
		assertEquals(500, loopA.getProgress());
		// The A and B points of the time slider are set only by code; touches move its cursor.
		time.setProgressA(250);
		time.setProgressB(750);
		Recorder seek = new Recorder();
		time.setOnProgressChangeListener(seek);
		// With the time slider's rail running 32..448, a tap at x 240 is its middle, so 500.
		gesture(time, 240, 16, 240, 16);
		assertEquals(500, time.getProgress());
		assertEquals(500, seek.last());
	}
}
