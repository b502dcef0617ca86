/*
 * Loader callbacks that query the media table sorted by genre and fold consecutive rows of one
 * genre into a single TrackInfo with a song count and total duration, appended to the activity's
 * genreItems. The grouping state lives in the activity: selectedAlbum holds the previous row's
 * genre and pendingIndexA the running count of the current group. Each finished load raises the
 * activity's shared logCounter, and when it reaches exactly 5 the view pager is set up.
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

class GenreLoaderCallbacks implements LoaderManager.LoaderCallbacks
{
    /**
     * Walks the whole cursor once, then closes it; a null cursor skips the walk but still counts
     * the load, while a closed one returns before counting.
     */
    public void populateGenres(Loader loader, Cursor cursor)
    {
        long mDuration = 0;

        if(cursor != null)
        {
            if(cursor.isClosed())
            {
                return;
            }

            cursor.moveToFirst();
            int i = 0;

            while(!cursor.isAfterLast())
            {
                final String id = cursor.getString(cursor.getColumnIndex("_id"));
                final String genre = cursor.getString(cursor.getColumnIndex("genre"));
                long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                // The projection has no artist column, so getColumnIndex gives -1 and this test
                // passes; rows are then kept only when genre is non-empty.
                final int cAlbum = cursor.getColumnIndex("artist");
                final String albumArtUri = cursor.getString(cursor.getColumnIndex("album_art_uri"));

                TrackInfo item = new TrackInfo();

                if((cAlbum != 0) && (!genre.isEmpty()))
                {
                    // Only rows after the first can join a group, and the first row always opens
                    // one; the comparison ignores case, so Rock and rock merge.
                    if(i > 0){
                        if(genre.equalsIgnoreCase(activity.selectedAlbum))
                        {
                            ++activity.pendingIndexA;

                            // Updates the last group in place. Example: Jazz 200000 then jazz
                            // 100000 gives one item with count 2 and total 300000, keeping the
                            // first row's id, art and spelling.
                            activity.genreItems.get(activity.genreItems.size()-1).setSongCount(activity.pendingIndexA);

                            mDuration += duration;
                            activity.genreItems.get(activity.genreItems.size()-1).setTotalDuration(mDuration);
                        }else{
                            activity.pendingIndexA = 1;

                            item.setSongCount(activity.pendingIndexA);
                            mDuration = duration;
                            item.setTotalDuration(mDuration);
                            item.setGenre(genre);
                            item.setId(id);
                            item.setAlbumArtUri(albumArtUri);

                            activity.genreItems.add(item);
                        }
                    }else{
                        activity.pendingIndexA = 1;

                        item.setSongCount(activity.pendingIndexA);
                        mDuration = duration;
                        item.setTotalDuration(mDuration);
                        item.setGenre(genre);
                        item.setId(id);
                        item.setAlbumArtUri(albumArtUri);

                        activity.genreItems.add(item);
                    }
                }
                // Set even for skipped rows, so a row after an empty genre never joins the group
                // before it.
                activity.selectedAlbum = genre;
                cursor.moveToNext();
                ++i;
            }

            cursor.close();
        }

        long current = System.currentTimeMillis();
        long diff = current - activity.lastTimeMillis;
        long diff2 = current - activity.startTimeMillis;

        // Shared with the other loader callbacks; setupViewPager runs only when this count is
        // exactly 5.
        activity.logCounter++;
        AppLog.debug("MusicLibraryActivity","[" + activity.logCounter + "]:" + "setCallbackGenre:" + diff + " (" + diff2 + ") (" + current + ":" + activity.lastTimeMillis + ":" + activity.startTimeMillis + ")");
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
                "genre",
                "duration",
                "album_art_uri"
        };

        // Sorting by genre puts equal genres next to each other, which the grouping above depends
        // on.
        String orderBy = "genre";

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
        populateGenres ( arg0, (Cursor)cursor );
    }

    @Override
    public void onLoaderReset(Loader arg0) {}

    /** Constructor */
    GenreLoaderCallbacks(MusicLibraryActivity musicLibraryActivity) {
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
