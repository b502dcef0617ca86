/*
 * Draws the tempo tick marks at sequence positions 0, 0.5 and 1, mapped through the renderer's
 * trackMetrics. Two painters share markColor: firstPainter uses firstRect, which is
 * backgroundHeight tall, and secondPainter uses secondRect, which is markHeight tall. The painters
 * array picks which one draws each mark.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TempoMarkLayer extends MarkRenderer {
	final TempoSliderRenderer renderer;
	final Painter firstPainter = new TempoMarkColorSource(this);
	final Painter secondPainter = new TempoSecondMarkColorSource(this);
	final RectMapper firstRect = new TempoMarkWidthSource(this);
	final RectMapper secondRect = new TempoMarkHeightSource(this);
	final Sequence sequence = new ArraySeries(new float[]{0, 0.5f, 1});
	final Series series;
	final Painter[] painters;

	TempoMarkLayer(TempoSliderRenderer renderer) {
		this.renderer = renderer;
		// Requires renderer.trackMetrics to be set already, which is why TempoSliderRenderer
		// declares trackMetrics before markLayer.
		series = new MappedRange(renderer.trackMetrics, sequence);
		painters = new Painter[]{secondPainter, firstPainter, secondPainter};
	}
	
	@Override
	protected Painter getMarkPainter(int markNumber, int i) {
		// Mark numbers 0, 1 and 2 get second, first and second; a mark number of 3 would wrap back
		// to second.
		int paletteId = markNumber % painters.length;
		return painters[paletteId];
	}

	@Override
	protected Series getPointSet() {
		return series;
	}
}
