/*
 * Responds to the switch row's slider in the effect list. While the slider is dragged, it keeps
 * parent views from taking the touch. On release it updates the thumb, stores the switch state as
 * the muted flag and moves the effect screen to manual settings.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderListener;
import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderView;
import jp.selvedex.avsoft.android.btapp.common.SwSliderRenderer;

/**
 * エフェクト設定スライダリスナー
 * 
 */
class EffectSetSliderListener implements DiscreteSliderListener {
	/** 呼び出し元 */
	final EffectSetAdapter owner;
	
	/**
	 * @param effectSetAdapter
	 * 				エフェクト画面のアダプター
	 */
	EffectSetSliderListener(EffectSetAdapter effectSetAdapter) {
		this.owner = effectSetAdapter; 
	}

	@Override
	public void onProgressChanged(DiscreteSliderView seekBar, int progress) {
	}

	@Override
	public boolean onProgressStart(DiscreteSliderView seekBar, boolean pressed) {
        // Keeps the list from treating the drag as a scroll; onProgressStop releases this again.
        seekBar.getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	public void onProgressStop(DiscreteSliderView seekBar, boolean pressed) {
		boolean muted = false;
		// Progress 0 means off and muted stays false; any other position counts as on and sets
		// muted to true.
		if (seekBar.getProgress() == 0) {
			((SwSliderRenderer) seekBar.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_052);
		}
		else {
			((SwSliderRenderer) seekBar.getLayoutAdapter()).setThumb(owner.onIcon);
			muted = true;
		}

		owner.app.setMuted(muted);
		owner.activity.updateTabSelection(3);

        // マニュアルを設定する場合
		owner.activity.saveCurrentEffect(2);

		owner.app.setCurrentTrackName("Manual");

        seekBar.getParent().requestDisallowInterceptTouchEvent(false);
	}
}
