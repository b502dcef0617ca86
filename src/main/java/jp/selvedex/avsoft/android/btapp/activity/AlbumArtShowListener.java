/*
 * Chains two animations. When the first one ends, the spread mask and ripple views are hidden, and
 * the activity's albumArtAnim starts on both the album art and its backing view.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.animation.Animation;

class AlbumArtShowListener implements Animation.AnimationListener
{
    final TempoPlayerActivity activity;
    
    AlbumArtShowListener(final TempoPlayerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        // Value 4 is View.INVISIBLE, so the hidden views keep their layout space.
        activity.albumArtMaskSpread.setVisibility(4);
        activity.ripple1View.setVisibility(4);
        activity.albumArt.startAnimation(activity.albumArtAnim);
        activity.albumArtBack.startAnimation(activity.albumArtAnim);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
