/*
 * Closes the album-in-artist screen when the clicked view fires, by finishing the activity passed
 * in at construction; this listener keeps no other state.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * 「BACK」直下押下リスナ。<br>
 *
 */
class AlbumInArtistBackClickListener implements View.OnClickListener {

    /** AlbumInArtistActivity */
    final AlbumInArtistActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity AlbumInArtistActivity
     */
    AlbumInArtistBackClickListener(final AlbumInArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
