/*
 * Caches the three views of an album row so recycled rows skip findViewById.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
	ImageView albumArtView;
	TextView albumNameView;
	TextView artistNameView;
}
