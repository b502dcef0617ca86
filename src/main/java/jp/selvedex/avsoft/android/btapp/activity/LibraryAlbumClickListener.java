/*
 * Item click handler for the library's album list that opens the track screen for the tapped
 * album.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens TrackInAlbumActivity for the tapped album. position indexes albumItems directly, so rows
 * must match its order.
 */
class LibraryAlbumClickListener implements AdapterView.OnItemClickListener {
	
	final MusicLibraryActivity activity;
	
	LibraryAlbumClickListener(MusicLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent tIntent = new Intent(activity, TrackInAlbumActivity.class);
		// Only the album name goes into the intent, under the extra key "albumName".
		tIntent.putExtra("albumName", activity.albumItems.get(position).getAlbum());
		activity.startActivity(tIntent);
	}
	
}
