/*
 * Fills the album track screen from the media content provider. It queries
 * AudioMediaContract.mediaUri with the activity's selection, sorted by track, and sets the artist,
 * album and year labels from the first row. It then turns each row into a TrackInfo appended to
 * activity.tracks, shows the track count with singular or plural wording, and rebuilds
 * selectedPaths from tracks. Because it changes views directly, it must run on the UI thread.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.TextView;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;

class RefreshTask implements Runnable
{
    final TrackInAlbumActivity activity;
    
    RefreshTask(final TrackInAlbumActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Columns are read back through getColumnIndex by name, so their order in this array does
        // not matter. Sorting by track lists the album in track order.
        final Cursor cursor = activity.getContentResolver().query(AudioMediaContract.mediaUri, new String[] { "_data", "_id", "album", "album_art_uri", "artist", "title", "year", "track", "duration", "bpm", "analysis_state", "dance_genre" }, activity.selection, activity.selectionArgs, "track");
        // An empty result closes the cursor and skips to the count label. A null cursor also goes
        // straight to the count label.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
        }
        else if (cursor != null) {
            final String artist = cursor.getString(cursor.getColumnIndex("artist"));
            final TextView textView = (TextView)activity.findViewById(R.id.ArtistName);
            textView.setText(artist);
            textView.setSingleLine();
            textView.setFocusableInTouchMode(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            final String album = cursor.getString(cursor.getColumnIndex("album"));
            final TextView albumView = (TextView)activity.findViewById(R.id.AlbumName);
            albumView.setText(album);
            albumView.setSingleLine();
            albumView.setFocusableInTouchMode(true);
            albumView.setEllipsize(TextUtils.TruncateAt.END);
            final String year = cursor.getString(cursor.getColumnIndex("year"));
            // A null year or "0" leaves the year label untouched.
            if (year != null && !year.equals("0")) {
                final TextView textView2 = (TextView)activity.findViewById(R.id.YearValue);
                textView2.setText(year);
                textView2.setSingleLine();
                textView2.setFocusableInTouchMode(true);
                textView2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            // moveToFirst already placed the cursor on the first row, so the loop starts there and
            // reads each row once.
            while (!cursor.isAfterLast()) {
                // This task never resets trackCount or tracks, so each run adds to what is
                // already there.
                activity.trackCount = activity.trackCount + 1;
                final String trackId = cursor.getString(cursor.getColumnIndex("_id"));
                final String trackAlbum = cursor.getString(cursor.getColumnIndex("album"));
                final String title = cursor.getString(cursor.getColumnIndex("title"));
                final String trackArtist = cursor.getString(cursor.getColumnIndex("artist"));
                final String trackNumber = cursor.getString(cursor.getColumnIndex("track"));
                final String data = cursor.getString(cursor.getColumnIndex("_data"));
                final String albumArtUri = cursor.getString(cursor.getColumnIndex("album_art_uri"));
                final int analysisState = cursor.getInt(cursor.getColumnIndex("analysis_state"));
                final long danceGenre = cursor.getLong(cursor.getColumnIndex("dance_genre"));
                final double bpm = cursor.getDouble(cursor.getColumnIndex("bpm"));
                final long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                final TrackInfo trackInfo = new TrackInfo();
                trackInfo.setId(trackId);
                trackInfo.setAlbum(trackAlbum);
                trackInfo.setTitle(title);
                trackInfo.setArtist(trackArtist);
                // Values go into differently named setters: the track number into path, _data into
                // folderName, analysis state into bitrate, dance genre into addedTime and bpm into
                // rating. Readers of TrackInfo must use the same mapping, as the selectedPaths
                // loop below does with getFolderName.
                trackInfo.setPath(trackNumber);
                trackInfo.setAlbumArtUri(albumArtUri);
                trackInfo.setFolderName(data);
                trackInfo.setBitrate(analysisState);
                trackInfo.setAddedTime(danceGenre);
                trackInfo.setRating(bpm);
                trackInfo.setDuration(duration);
                activity.tracks.add(trackInfo);
                cursor.moveToNext();
            }
            cursor.close();
        }
        final TextView textView3 = (TextView)activity.findViewById(R.id.TrackValue);
        // Only a count of exactly 1 uses the singular string. Counts of 0 or 2 and above use the
        // plural, so 3 produces "3" followed by the songs string.
        if (activity.trackCount == 1) {
            textView3.setText(new StringBuilder(String.valueOf(activity.trackCount)).append(activity.getResources().getString(R.string.musiclibrary_song)).toString());
        }
        else {
            textView3.setText(new StringBuilder(String.valueOf(activity.trackCount)).append(activity.getResources().getString(R.string.musiclibrary_songs)).toString());
        }
        textView3.setSingleLine();
        textView3.setFocusableInTouchMode(true);
        textView3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Built from the whole tracks list, so selectedPaths[i] matches tracks index i. Both are
        // handed to the app together when a track is tapped.
        activity.selectedPaths = new String[activity.tracks.size()];
        for (int i = 0; i < activity.tracks.size(); ++i) {
            // getFolderName returns the _data file path stored for each track above.
            activity.selectedPaths[i] = ((TrackInfo)activity.tracks.get(i)).getFolderName();
        }
    }
}
