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
        // Once the old art has animated out, it is hidden and the new art fades in. Both layers
        // share one animation object.
        activity.previousAlbumArt.setVisibility(4);
        activity.previousAlbumArtBack.setVisibility(4);
        activity.albumArt.startAnimation(activity.fadeInAnimation);
        activity.albumArtBack.startAnimation(activity.fadeInAnimation);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
