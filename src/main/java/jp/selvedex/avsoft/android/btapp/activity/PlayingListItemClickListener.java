package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.widget.AdapterView;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.AspectLayout;

/*
 * Playing list item on screen, upon the click of the item, song
 * will be played.
 */
class PlayingListItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerActivity activity;
    PlayingListItemClickListener(final PlayerActivity mInstance) { activity = mInstance; }
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                   // Stop current audio and start decode from specified
                    // position
                    activity.app.setCurrentIndex(position);
                    // The index is set and the current audio stopped before the chosen position
                    // plays.
                    activity.app.stopPlayback();
                    activity.app.playTrackAt(position);
                    // Message 0 refreshes the screen for the new track.
                    activity.playerHandler.sendEmptyMessage(0);
                    // The list then closes just as the toggle does: the counter is cleared, the
                    // title and artist are restored, and item clicks are removed.
                    activity.isPlaylistVisible = false;
                    activity.playingTrackNoText.setText("");
                    activity.titleText.setText(activity.title);
                    activity.artistText.setText(activity.artist);
                    /*
                     * We only need a layout, so there is no need to check if
                     * the cast was successful.
                     */
                    final AspectLayout playlistLayout = (AspectLayout) activity.findViewById(R.id.playingListView);
                    playlistLayout.startAnimation(activity.slideDownAnimation);
                    activity.playingListView.setOnItemClickListener(null);

    }

}
