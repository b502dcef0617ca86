/*
 * Uniform series whose point count is the slider's layerCount and whose easing is the slider's
 * easing, both read on each call.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TrackSeries extends UniformSeries {

    final TrackPainterSource painterSource;

    TrackSeries(TrackPainterSource src) {
        painterSource = src;
    }

    @Override
    public int count() {
        return painterSource.host.layerCount();
    }
    @Override
    protected Easing easing() {
        return painterSource.host.easing;
    }
}
