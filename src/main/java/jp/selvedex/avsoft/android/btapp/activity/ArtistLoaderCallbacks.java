/*
 * Builds one TrackInfo per artist from a media cursor sorted by artist, using shared
 * MusicLibraryActivity fields as running state. selectedPath holds the previous row's artist,
 * tempList the album names seen for the current artist, pendingIndexA its row count and
 * pendingIndexZ its distinct album count. An entry's discNumber ends up as the artist's row count
 * and its position as the album count. Completion is counted in logCounter like the album loader,
 * and the fifth count sets up the view pager.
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

class ArtistLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	
	final MusicLibraryActivity activity;
	
	ArtistLoaderCallbacks(MusicLibraryActivity activity) {
		this.activity = activity;
	}
	
	public void populateArtists(Loader loader, Cursor cursor) {
		
		activity.selectedPath = "";
		// Clears the album names left over from an earlier load so they are not counted again.
		activity.tempList.clear();
		
		if (null != cursor) {
			// A closed cursor returns before logCounter is bumped, so this load does not count
			// toward the view pager setup.
			if (cursor.isClosed()) {
			    return;
			}
			cursor.moveToFirst();
			
			// Example: rows (X,a1), (X,a1), (X,a2), (Y,b1) give X with discNumber 3 and position
			// 2, and Y with discNumber 1 and position 1.
			for (int index = 0; !cursor.isAfterLast(); index++) {
				String mediaId = cursor.getString(cursor.getColumnIndex("_id"));
				String album = cursor.getString(cursor.getColumnIndex("album"));
				String artist = cursor.getString(cursor.getColumnIndex("artist"));
				String trackArt = cursor.getString(cursor.getColumnIndex("album_art_uri"));
				
				TrackInfo trackInfo = new TrackInfo();
				
				if (index > 0) {
					if (artist.equalsIgnoreCase(activity.selectedPath)) {
						// A repeated album only raises the row count; a new album also raises the
						// album count and is remembered.
						if (activity.tempList.contains(album)) {
							activity.pendingIndexA++;
							activity.artistItems.get(activity.artistItems.size() - 1).setDiscNumber(activity.pendingIndexA);
						} else {
							activity.pendingIndexA++;
							activity.artistItems.get(activity.artistItems.size() - 1).setDiscNumber(activity.pendingIndexA);
							activity.pendingIndexZ++;
							activity.artistItems.get(activity.artistItems.size() - 1).setPosition(activity.pendingIndexZ);
							activity.tempList.add(album);
						}
					} else {
						// A new artist resets both counters and restarts tempList with just this
						// row's album.
						activity.pendingIndexA = 1;
						trackInfo.setDiscNumber(activity.pendingIndexA);
						activity.pendingIndexZ = 1;
						activity.tempList.clear();
						activity.tempList.add(album);
						trackInfo.setPosition(activity.pendingIndexZ);
						trackInfo.setArtist(artist);
						trackInfo.setId(mediaId);
						trackInfo.setAlbumArtUri(trackArt);
						activity.artistItems.add(trackInfo);
					}
				} else {
					activity.pendingIndexA = 1;
					trackInfo.setDiscNumber(activity.pendingIndexA);
					activity.pendingIndexZ = 1;
					trackInfo.setPosition(activity.pendingIndexZ);
					trackInfo.setArtist(artist);
					trackInfo.setId(mediaId);
					trackInfo.setAlbumArtUri(trackArt);
					activity.artistItems.add(trackInfo);
					activity.tempList.add(album);
				}
				activity.selectedPath = artist;
				cursor.moveToNext();
			}
			cursor.close();
		}
		
		long lastTime = System.currentTimeMillis();
		long durTime = lastTime - activity.lastTimeMillis;
		long durStartTime = lastTime - activity.startTimeMillis;
		activity.logCounter++;
		AppLog.debug("MusicLibraryActivity", "[" + activity.logCounter + "]" + ":" + "setCallbackArtist:" + durTime + " (" + durStartTime + ") (" + lastTime + ":" + activity.lastTimeMillis + ":" + activity.startTimeMillis +")");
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
				"artist",
				"album",
				"album_art_uri"
		};
		// Sorting by artist puts equal artists next to each other; populateArtists compares each
		// row only with the one before it.
		String orderBy = "artist";
		return new CursorLoader(activity.getApplicationContext(), items, projection, null, null, orderBy);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		populateArtists(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
	
}
