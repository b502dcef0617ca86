/*
 * Opens AlbumInArtistActivity for the tapped row and passes that row's artist as the "artistName"
 * extra. position indexes artistItems directly, so list rows must line up with that list.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ArtistItemClickListener implements AdapterView.OnItemClickListener {
	
	final MusicLibraryActivity activity;
	
	ArtistItemClickListener(MusicLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent tIntent = new Intent(activity, AlbumInArtistActivity.class);
		tIntent.putExtra("artistName", activity.artistItems.get(position).getArtist());
		activity.startActivity(tIntent);
	}
	
}
