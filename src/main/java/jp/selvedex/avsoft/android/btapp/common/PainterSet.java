/*
 * A MarkRenderer whose points come from the host slider's seriesSource. Here getMarkPainter
 * returns the normal painter for every range.
 */
package jp.selvedex.avsoft.android.btapp.common;

/* package */ class PainterSet extends MarkRenderer {
	final SliderView host;
	/* package */ final Painter pressedPainter = new PressedPainter(this);
	/* package */ final Painter normalPainter = new NormalPainter(this);

	/* package */ PainterSet(SliderView host) {
		this.host = host;
	}

	protected Painter getMarkPainter(int from, int to) {
		return normalPainter;
	}

	@Override
	protected Series getPointSet() {
		return host.seriesSource;
	}
}
