/*
 * Hides the album art and its backing view in TempoPlayerActivity once the animation ends. Start
 * and repeat events are ignored.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.animation.Animation;

class AlbumArtHideListener implements Animation.AnimationListener
{
    final TempoPlayerActivity activity;
    
    AlbumArtHideListener(final TempoPlayerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        // Value 4 is View.INVISIBLE, so both views keep their layout space instead of collapsing
        // as GONE would.
        this.activity.albumArt.setVisibility(4);
        this.activity.albumArtBack.setVisibility(4);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
