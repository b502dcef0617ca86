/*
 * Builds the album list from a media cursor sorted by album. Consecutive rows with the same album
 * name, compared without case, collapse into one TrackInfo whose track number and total duration
 * grow with each row. Running state lives in shared MusicLibraryActivity fields: selectedName
 * holds the previous row's album, pendingIndexA counts rows in the current album, and
 * pendingIndexZ counts albums added. Each finished load bumps the activity's logCounter and logs
 * timings, and the fifth count triggers setupViewPager.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import jp.selvedex.avsoft.android.btapp.common.AppLog;
import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;

class AlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	
	final MusicLibraryActivity activity;
	
	AlbumLoaderCallbacks(MusicLibraryActivity activity) {
		this.activity = activity;
	}
	
	public void populateAlbums(Loader loader, Cursor cursor) {
		
		// Clears the previous-row markers so the first row starts a new entry; selectedPath is
		// used here to hold the previous row's artist.
		activity.selectedPath = "";
		activity.selectedName = "";
		
		// A closed cursor returns before logCounter is bumped, so this load does not count toward
		// the view pager setup.
		if (null != cursor && cursor.isClosed()) {
			return;
		}
		if (null != cursor) {
			cursor.moveToFirst();
			
			long totalDuration = 0;
			// Only adjacent rows are compared, so grouping relies on the album sort from
			// onCreateLoader. Example: rows A, A, B give two entries, A with track number 2 and
			// both durations summed, and B with track number 1.
			for (int index = 0; !cursor.isAfterLast(); index++) {
				String mediaId = cursor.getString(cursor.getColumnIndex("_id"));
				String album = cursor.getString(cursor.getColumnIndex("album"));
				String artist = cursor.getString(cursor.getColumnIndex("artist"));
				long duration = cursor.getLong(cursor.getColumnIndex("duration"));
				String trackArt = cursor.getString(cursor.getColumnIndex("album_art_uri"));
				
				TrackInfo trackInfo = new TrackInfo();
				
				if (index > 0) {
					if (album.equalsIgnoreCase(activity.selectedName)) {
						activity.pendingIndexA++;
						// Updates the last entry in place instead of adding one, so its
						// trackNumber ends up as the album's row count.
						activity.albumItems.get(activity.albumItems.size() - 1).setTrackNumber(activity.pendingIndexA);
						totalDuration += duration;
						activity.albumItems.get(activity.albumItems.size() - 1).setTotalDuration(totalDuration);
					} else {
						// A different album from the previous row starts a new entry and resets
						// the per-album row count and duration sum.
						activity.pendingIndexA = 1;
						trackInfo.setTrackNumber(activity.pendingIndexA);
						trackInfo.setAlbum(album);
						trackInfo.setArtist(artist);
						totalDuration = duration;
						trackInfo.setTotalDuration(totalDuration);
						trackInfo.setId(mediaId);
						trackInfo.setAlbumArtUri(trackArt);
						activity.albumItems.add(trackInfo);
						activity.pendingIndexZ++;
					}
				} else {
					activity.pendingIndexA = 1;
					trackInfo.setTrackNumber(activity.pendingIndexA);
					trackInfo.setAlbum(album);
					trackInfo.setArtist(artist);
					totalDuration = duration;
					trackInfo.setTotalDuration(totalDuration);
					trackInfo.setId(mediaId);
					trackInfo.setAlbumArtUri(trackArt);
					activity.albumItems.add(trackInfo);
					activity.pendingIndexZ++;
				}
				// Remembered for the next row's comparison.
				activity.selectedName = album;
				activity.selectedPath = artist;
				cursor.moveToNext();
			}
			cursor.close();
		}
		
		long lastTime = System.currentTimeMillis();
		// durTime is the time since the previous loader finished; durStartTime is the time since
		// the activity's start mark.
		long durTime = lastTime - activity.lastTimeMillis;
		long durStartTime = lastTime - activity.startTimeMillis;
		activity.logCounter++;
		AppLog.debug("MusicLibraryActivity", "[" + activity.logCounter + "]" + ":" + "setCallbackAlbum:" + durTime + " (" + durStartTime + ") (" + lastTime + ":" + activity.lastTimeMillis + ":" + activity.startTimeMillis +")");
		activity.lastTimeMillis = lastTime;

		// the view pager is set up once all five loaders have finished
		if (activity.logCounter == 5) {
			activity.setupViewPager();
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		Uri items = AudioMediaContract.mediaUri;
		String[] projection = {
				"_id",
				"album",
				"artist",
				"duration",
				"album_art_uri"
		};
		String orderBy = "album";
		// No selection, so every media row is read; ordering by album is what makes the
		// adjacent-row grouping above work.
		return new CursorLoader(activity.getApplicationContext(), items, projection, null, null, orderBy);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		populateAlbums(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
	
}
