/*
 * Caches a playlist row's name TextView so PlaylistAdapter can reach it through the view's tag.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.widget.TextView;

class PlaylistViewHolder {
	TextView nameView;
}
