/*
 * Holds a row's child views. durationView and playingIconView are filled only for the now-playing
 * layout.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.widget.ImageView;
import android.widget.TextView;

class PlayingViewHolder
{
    ImageView artworkView;
    TextView titleView;
    TextView artistView;
    TextView durationView;
    ImageView playingIconView;
}
