/*
 * Reacts to the bass boost slider only when a drag starts or stops. While the slider is held, the
 * parent is kept from taking over the touch. On release, the slider's appearance and the
 * application's enabled flag follow whether the progress is zero.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderListener;
import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderView;
import jp.selvedex.avsoft.android.btapp.common.SwSliderRenderer;

class BassBoostSeekBarListener implements DiscreteSliderListener {
    final BassBoostActivity activity;

    BassBoostSeekBarListener(BassBoostActivity bassboostactivity) {
        super();
        activity = bassboostactivity;
    }

    /**
     * Intermediate values are ignored; only the value at release counts.
     */
    @Override
    public void onProgressChanged(DiscreteSliderView discreteslider, int i) {
    }

    @Override
    public boolean onProgressStart(DiscreteSliderView discreteslider, boolean flag) {
        // Keeps the parent from taking over the drag while the slider is held. onProgressStop
        // releases it.
        discreteslider.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public void onProgressStop(DiscreteSliderView discreteslider, boolean flag) {
        boolean flag1 = true;
        // Progress 0 sets the cursor drawable and passes false to setRandomEnabled. Any other
        // value, for example 2, uses the activity's defaultBackground thumb and passes true.
        if (discreteslider.getProgress() == 0) {
            flag1 = false;
            ((SwSliderRenderer) discreteslider.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_052);
        } else {
            ((SwSliderRenderer) discreteslider.getLayoutAdapter()).setThumb(activity.defaultBackground);
        }
        activity.application.setRandomEnabled(flag1);
        // Hands touch interception back to the parent now that the drag is over.
        discreteslider.getParent().requestDisallowInterceptTouchEvent(false);
    }
}
