/*
 * Stand-in for the device's media extractor (registered in robolectric.properties): the seeking
 * and the per-call track format that Robolectric's ShadowMediaExtractor leaves out.
 */
package jp.selvedex.avsoft.android.btapp.stubs;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

/**
 * Robolectric's ShadowMediaExtractor serves a track's bytes but leaves seekTo and getSampleTime
 * to the native extractor, so every seek would restart at the first byte. This one maps a time to
 * a byte offset of the selected track in proportion to its duration (a constant-rate stream),
 * aligned to whole 16-bit frames, and reports the time of the next sample the same way. Like a
 * device's extractor, it hands out a new MediaFormat on each getTrackFormat call, so a change
 * one decoder makes to its format reaches no other.
 */
@Implements(MediaExtractor.class)
public class ShadowSeekingMediaExtractor extends ShadowMediaExtractor {

	private Object state(String name) {
		try {
			Field f = ShadowMediaExtractor.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private int selected() {
		return (Integer) state("selectedTrackIndex");
	}

	private Object track(int index) {
		return ((List<?>) state("tracks")).get(index);
	}

	private static Object member(Object track, String name) {
		try {
			Field f = track.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(track);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int frameBytes(MediaFormat format) {
		return format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
				? 2 * format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
	}

	@Implementation
	protected MediaFormat getTrackFormat(int index) {
		return new MediaFormat(super.getTrackFormat(index));
	}

	/**
	 * The mode argument is ignored in this stub, unlike MediaExtractor, which uses it to land on
	 * the previous, next or closest sync sample; here the read position goes straight to the
	 * proportional byte offset, rounded down to a whole frame.
	 */
	@Implementation
	protected void seekTo(long timeUs, int mode) {
		int index = selected();
		if (index < 0) {
			return;
		}
		Object track = track(index);
		MediaFormat format = (MediaFormat) member(track, "format");
		byte[] data = (byte[]) member(track, "sampleData");
		if (!format.containsKey(MediaFormat.KEY_DURATION)) {
			return;
		}
		long durationUs = format.getLong(MediaFormat.KEY_DURATION);
		long offset = durationUs <= 0 ? 0 : Math.min(data.length, data.length * Math.max(0, timeUs) / durationUs);
		offset -= offset % frameBytes(format);
		((int[]) state("trackSampleReadPositions"))[index] = (int) offset;
	}

	@Implementation
	protected long getSampleTime() {
		int index = selected();
		if (index < 0) {
			return -1;
		}
		Object track = track(index);
		MediaFormat format = (MediaFormat) member(track, "format");
		byte[] data = (byte[]) member(track, "sampleData");
		int position = ((int[]) state("trackSampleReadPositions"))[index];
		if (position >= data.length) {
			return -1;
		}
		if (!format.containsKey(MediaFormat.KEY_DURATION) || data.length == 0) {
			return 0;
		}
		return format.getLong(MediaFormat.KEY_DURATION) * position / data.length;
	}
}
