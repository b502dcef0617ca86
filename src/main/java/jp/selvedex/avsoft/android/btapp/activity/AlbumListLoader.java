/*
 * Builds the album list for one genre and shows it on the AlbumInGenreActivity screen. It queries
 * the audio media provider for the genre named in nameArgs[0], sorted by album, and walks the rows
 * in order. Consecutive rows with the same album are merged into one TrackInfo entry, whose track
 * number counts those rows and whose total duration sums them. It then shows the genre name and an
 * album count, and fills extraNames from the resulting entries.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.TextView;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;

class AlbumListLoader implements Runnable {
	final AlbumInGenreActivity	activity;

	String						selection;
	String[]					projection;

	AlbumListLoader(AlbumInGenreActivity activity) {
		this.activity = activity;

		// Set Condition
		selection = "genre=?";

		projection = new String[] { "_id", "artist", "album", "duration", "album_art_uri" };
	}

	public void run() {

		// Sorting by album puts rows of the same album next to each other, which the merge loop
		// below depends on because it only compares each row with the one before it.
		Cursor audioCursor = activity.getContentResolver().query(AudioMediaContract.mediaUri, projection, selection, activity.nameArgs, "album");

		if (audioCursor != null) {
			// This puts the cursor on the first row before the loop reads it. An empty cursor
			// leaves it after the last row, so the loop body never runs.
			if (audioCursor.moveToFirst()) {
				audioCursor.getString(audioCursor.getColumnIndex("artist"));
			}

			// Display Genre Name
			TextView genreName = (TextView) activity.findViewById(R.id.GenreName);

			genreName.setText(activity.nameArgs[0]);
			genreName.setSingleLine();
			genreName.setFocusableInTouchMode(true);
			genreName.setEllipsize(TextUtils.TruncateAt.END);

			// Rows of the same album as the previous row are merged into one entry
			long totalDuration = 0L;
			// Worked example: rows A(100), A(200), B(50) give entry A with track number 2 and
			// total 300, then entry B with track number 1 and total 50, and firstIndex grows by 2.
			for (int i = 0; !audioCursor.isAfterLast(); i++) {
				String id = audioCursor.getString(audioCursor.getColumnIndex("_id"));
				String artist = audioCursor.getString(audioCursor.getColumnIndex("artist"));
				String album = audioCursor.getString(audioCursor.getColumnIndex("album"));
				long duration = audioCursor.getLong(audioCursor.getColumnIndex("duration"));
				String album_art_uri = audioCursor.getString(audioCursor.getColumnIndex("album_art_uri"));

				TrackInfo info = new TrackInfo();

				if (i > 0) {
					// pendingName holds the previous row's album, set at the end of each pass. The
					// comparison ignores case.
					if (album.equalsIgnoreCase(activity.pendingName)) {
						activity.lastIndex++;
						activity.tracks.get(activity.tracks.size() - 1).setTrackNumber(activity.lastIndex);

						totalDuration = duration + totalDuration;
						activity.tracks.get(activity.tracks.size() - 1).setTotalDuration(totalDuration);
					} else {
						// A new album restarts the per-album row count and the running duration.
						activity.lastIndex = 1;

						info.setTrackNumber(activity.lastIndex);
						info.setArtist(artist);
						info.setAlbum(album);
						info.setTotalDuration(duration);
						info.setId(id);
						info.setAlbumArtUri(album_art_uri);

						activity.tracks.add(info);
						activity.firstIndex++;
						totalDuration = duration;
					}
				} else {

					activity.lastIndex = 1;

					info.setTrackNumber(activity.lastIndex);
					info.setArtist(artist);
					info.setAlbum(album);
					info.setTotalDuration(duration);
					info.setId(id);
					info.setAlbumArtUri(album_art_uri);

					activity.tracks.add(info);
					activity.firstIndex++;
					totalDuration = duration;
				}
				// This must run after the comparison above so that the next row is compared with
				// this one.
				activity.pendingName = album;

				audioCursor.moveToNext();
			}
			audioCursor.close();
		}

		// Display Album num
		TextView albumCount = (TextView) activity.findViewById(R.id.TrackValue);
		// firstIndex counts the album entries added, and selects the label: 0 gives an empty
		// label, 1 the singular album string, and any other value the plural.
		switch (activity.firstIndex) {
			case 0:
				albumCount.setText("");
			break;
			case 1:
				albumCount.setText(new StringBuilder().append(activity.firstIndex).append(
						activity.getResources().getString(R.string.musiclibrary_album)).toString());
			break;
			default:
				albumCount.setText(new StringBuilder().append(activity.firstIndex).append(
						activity.getResources().getString(R.string.musiclibrary_albums)).toString());
			break;
		}
		albumCount.setSingleLine();
		albumCount.setFocusableInTouchMode(true);
		albumCount.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		// extraNames lines up with tracks index for index, one folder name for each merged album
		// entry.
		activity.extraNames = new String[activity.tracks.size()];
		for (int i = 0; i < activity.tracks.size(); i++) {
			activity.extraNames[i] = activity.tracks.get(i).getFolderName();
		}
	}
}
