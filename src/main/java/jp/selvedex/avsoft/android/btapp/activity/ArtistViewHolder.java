/*
 * Holds the three views of one artist row, kept as that row's tag.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ArtistViewHolder
 */

class ArtistViewHolder {
    ImageView albumArt;
    TextView artistName;
    TextView totalAlbum;

}
