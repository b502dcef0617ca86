package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens AlbumInGenreActivity for the tapped genre. pos indexes genreItems directly, so rows must
 * match its order.
 */
class GenreItemClickListener implements AdapterView.OnItemClickListener {
	
	final MusicLibraryActivity activity;
	
	GenreItemClickListener(MusicLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent tIntent = new Intent(activity, AlbumInGenreActivity.class);
		tIntent.putExtra("genreName", activity.genreItems.get(pos).getGenre());
		activity.startActivity(tIntent);
	}
	
}
