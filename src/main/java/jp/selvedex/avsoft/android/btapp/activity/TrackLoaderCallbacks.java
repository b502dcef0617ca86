/*
 * Loader callbacks that query the media table sorted by title, rebuild the activity's trackItems
 * with one TrackInfo per row, then copy each track's file path into playlistTrackPaths in the same
 * order. Like the genre callbacks, each finished load raises the shared logCounter, and when it
 * reaches 5 the view pager is set up.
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

class TrackLoaderCallbacks implements LoaderManager.LoaderCallbacks
{
    /**
     * A null cursor leaves trackItems as it was but still rebuilds the path array and counts the
     * load; a closed cursor returns before either.
     */
    public void populateTracks(Loader loader, Cursor cursor)
    {
        if (cursor != null)
        {
            if (cursor.isClosed())
            {
                return;
            }

            // Clearing first makes a reload replace the list instead of appending to it.
            activity.trackItems.clear();

            cursor.moveToFirst();

            while(!cursor.isAfterLast())
            {
                final String id = cursor.getString(cursor.getColumnIndex("_id"));
                final String title = cursor.getString(cursor.getColumnIndex("title"));
                final String artist = cursor.getString(cursor.getColumnIndex("artist"));
                final String album = cursor.getString(cursor.getColumnIndex("album"));
                final String path = cursor.getString(cursor.getColumnIndex("_data"));
                // Read as an int, then widened to long by setDuration.
                final int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                final String genre = cursor.getString(cursor.getColumnIndex("genre"));
                final String albumArtUri = cursor.getString(cursor.getColumnIndex("album_art_uri"));

                TrackInfo item = new TrackInfo();
                item.setTitle(title);
                item.setArtist(artist);
                item.setAlbum(album);
                // The _data path goes into folderName, not path; the path array below reads it
                // back from there.
                item.setFolderName(path);
                item.setDuration(duration);
                item.setGenre(genre);
                item.setId(id);
                item.setAlbumArtUri(albumArtUri);

                activity.trackItems.add(item);
                cursor.moveToNext();
            }

            cursor.close();
        }

        // A fresh array sized to the list, so index i here matches trackItems index i; for
        // example, three tracks give paths[0..2] in title order.
        activity.playlistTrackPaths = new String[activity.trackItems.size()];
        for(int i = 0; i < activity.trackItems.size(); i++)
        {
            activity.playlistTrackPaths[i] = activity.trackItems.get(i).getFolderName();
        }

        long current = System.currentTimeMillis();
        long diff = current - activity.lastTimeMillis;
        long diff2 = current - activity.startTimeMillis;

        // The counter is shared with the other loader callbacks; only the exact value 5 triggers
        // setupViewPager, so loads counted after that do not set it up again.
        activity.logCounter++;
        AppLog.debug("MusicLibraryActivity","[" + activity.logCounter + "]:" + "setCallbackTrack:" + diff + " (" + diff2 + ") (" + current + ":" + activity.lastTimeMillis + ":" + activity.startTimeMillis + ")");
        activity.lastTimeMillis = current;

        if(activity.logCounter == 5){
            activity.setupViewPager();
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        Uri contentUri = AudioMediaContract.mediaUri;

        String[] projection = new String[] {
                "_id",
                "title",
                "artist",
                "album",
                "_data",
                "genre",
                "duration",
                "album_art_uri"
        };

        // Title order decides the order of trackItems and of the path array.
        String orderBy = "title";

        return new CursorLoader (
              activity.getApplicationContext(),
              contentUri,
              projection,
              null,
              null,
              orderBy);
    }

    @Override
    public void onLoadFinished(Loader arg0, Object cursor)
    {
        populateTracks ( arg0, (Cursor)cursor );
    }

    @Override
    public void onLoaderReset(Loader arg0) {}

    /** Constructor */
    TrackLoaderCallbacks(MusicLibraryActivity musicLibraryActivity) {
        activity = musicLibraryActivity;
    }

    /** Property Declarations */

    /**
     * @field
     * @final
     * @type {MusicLibraryActivity}
     */
    final MusicLibraryActivity activity;
}
