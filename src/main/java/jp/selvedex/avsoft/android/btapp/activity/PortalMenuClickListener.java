/*
 * Sets the app mode to 0 and starts the portal's exit animations. The spread mask is shown first
 * so that its animation is visible, the third ripple gets rippleCancelAnim, and the album art, the
 * mask and the first two ripples get their trans animations.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class PortalMenuClickListener implements View.OnClickListener {
    final PortalActivity activity;
    PortalMenuClickListener(final PortalActivity mInstance) { activity = mInstance; }

         public void onClick(final View v) {
             // Mode 0 here, where PortalModeOneClickListener sets 1; the animations are the same.
             activity.app.setMode(0);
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
