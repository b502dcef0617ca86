/*
 * Reads one artist's tracks from the media content provider, sorted by album, and folds each run
 * of rows from the same album into a single TrackInfo entry on the calling activity. run() first
 * sets the title view from the first row. It then updates the activity's shared fields tracks,
 * firstIndex, lastIndex and pendingName row by row. Last, it writes the album count label and
 * copies each entry's folder name into extraNames. The activity's nameArgs must be set before
 * run() is called.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.TextView;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;

/**
 * アーティストに含まれるアルバムの取得するクラス
 * 
 */
class AlbumInArtistLoader implements Runnable {
    /** 呼び出し元となるアーティスト表示に関するアクティビティ */
    final AlbumInArtistActivity activity;
    
    /** 対象データベースの設定 */
    String selection;
    
    /** 対象データベースの項目 */
    String[] projection;
    
    /**
     * コンストラクタ
     * 
     * @param a 呼び出し元のアクティビティ
     */
    AlbumInArtistLoader(AlbumInArtistActivity a) {
    	activity = a;
        
        // The single placeholder is filled from activity.nameArgs in run(), so that array supplies
        // the artist value.
        selection = "artist=?";
        projection = new String[] { "_id",
                "artist",
                "album", 
                "duration",
                "album_art_uri" };
    }
    

    @Override
    public void run() {
        // Sorting by album keeps the rows of one album next to each other, which the folding loop
        // below relies on; without it one album could be counted as several.
        Cursor cursor = activity.getContentResolver().query(AudioMediaContract.mediaUri, projection, selection, activity.nameArgs, "album");
        if (cursor != null) {
            // millis holds the summed duration of the album currently being folded, and count is
            // the number of rows read so far.
            long millis = 0;
           
            int count = 0;
            // Every row has the same artist, so the first row's artist names the screen; on an
            // empty result the title view is left as it was.
            if (cursor.moveToFirst()) {
                String setTitle = cursor.getString(cursor
                        .getColumnIndex("artist"));
                TextView name = (TextView) activity.findViewById(R.id.AlbumName);
                name.setText(setTitle);
                name.setSingleLine();
                name.setFocusableInTouchMode(true);
                name.setEllipsize(TextUtils.TruncateAt.END);
            }
           
            // An empty cursor reports isAfterLast as true, so the loop body never runs and no
            // entries are added.
            while (!cursor.isAfterLast()) {
                String id = cursor.getString(cursor
                        .getColumnIndex("_id"));
                String artist = cursor.getString(cursor
                        .getColumnIndex("artist"));
                String album = cursor.getString(cursor
                        .getColumnIndex("album"));
                long duration = cursor.getLong(cursor
                        .getColumnIndex("duration"));
                String uri = cursor.getString(cursor
                        .getColumnIndex("album_art_uri"));
                TrackInfo track = new TrackInfo();
               
                
                // The first row always starts a new entry, so it is never compared with whatever
                // pendingName held before this call.
                if (count > 0) {
                    // Same album as the previous row (ignoring case): the last entry absorbs it.
                    // Example: rows A 100, A 200, B 50 give entry A with track number 2 and total
                    // 300, then entry B with 1 and 50.
                    if (album.equalsIgnoreCase(activity.pendingName)) {
                    	activity.lastIndex++;

                        activity.tracks.get(activity.tracks.size() - 1)
                                .setTrackNumber(activity.lastIndex);
                        millis = millis + duration;
                        activity.tracks.get(activity.tracks.size() - 1).setTotalDuration(millis);
                    } else {
                    	activity.lastIndex = 1;
                        track.setTrackNumber(activity.lastIndex);
                        track.setArtist(artist);
                        track.setAlbum(album);
                        track.setTotalDuration(duration);
                        track.setId(id);
                        track.setAlbumArtUri(uri);
                        activity.tracks.add(track);
                        activity.firstIndex++;
                        millis = duration;
                    } 
                }
                else {
                	activity.lastIndex = 1;
                    track.setTrackNumber(activity.lastIndex);
                    track.setArtist(artist);
                    track.setAlbum(album);
                    track.setTotalDuration(duration);
                    track.setId(id);
                    track.setAlbumArtUri(uri);
                    activity.tracks.add(track);
                    activity.firstIndex++;
                    millis = duration;
                }
                
                activity.pendingName = album;
                cursor.moveToNext();
                count++;
            }
            
            cursor.close();
        }
        TextView trackSum = (TextView) activity.findViewById(R.id.TrackValue);
        // firstIndex grew by one per new entry; 0 clears the label, 1 uses the singular album
        // string and any larger count the plural one.
        switch (activity.firstIndex) {
            case 0:
                trackSum.setText("");
                break;
            case 1:
                trackSum
                        .setText(activity.firstIndex + activity.getResources().getString(R.string.musiclibrary_album));
                break;
            default:
            	trackSum
                        .setText(activity.firstIndex + activity.getResources().getString(R.string.musiclibrary_albums));
                break;
        }
        
        trackSum.setSingleLine();
        trackSum.setFocusableInTouchMode(true);
        trackSum.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        
        // Rebuilt from scratch so its length and order match tracks.
        activity.extraNames = new String[activity.tracks.size()];
        for (int i = 0; i < activity.tracks.size(); i++) {
            activity.extraNames[i] = activity.tracks.get(i).getFolderName();
        }
    }
}
