/*
 * Click handler that sets the app mode to 1, then runs the same portal exit animations as the mode
 * 0 listeners. The spread mask is made VISIBLE before its animation starts. ripple1Image and
 * ripple2Image end up with their trans animations in place of the cancel one, since each
 * startAnimation replaces the view's current one.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class PortalModeOneClickListener implements View.OnClickListener {
    final PortalActivity activity;
    PortalModeOneClickListener(final PortalActivity mInstance) { activity = mInstance; }
        public void onClick(final View v) {

            activity.app.setMode(1);
            activity.albumArtMaskSpread.setVisibility(View.VISIBLE);
            activity.ripple1Image.startAnimation(activity.rippleCancelAnim);
            activity.ripple2Image.startAnimation(activity.rippleCancelAnim);
            activity.albumArtRippleView3.startAnimation(activity.rippleCancelAnim);
            activity.albumArtMaskSpread.startAnimation(activity.albumMaskSpreadAnim);
            activity.albumArtImage.startAnimation(activity.albumArtTransAnim);
            activity.albumArtMask.startAnimation(activity.albumMaskTransAnim);
            activity.ripple1Image.startAnimation(activity.ripple1TransAnim);
            activity.ripple2Image.startAnimation(activity.ripple2TransAnim);
}
}
