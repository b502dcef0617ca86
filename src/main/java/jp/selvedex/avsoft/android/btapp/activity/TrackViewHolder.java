/*
 * Caches the three views of a track row so recycled rows skip findViewById.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.widget.TextView;

class TrackViewHolder {
	TextView trackNoView;
	TextView trackNameView;
	TextView durationView;
}
