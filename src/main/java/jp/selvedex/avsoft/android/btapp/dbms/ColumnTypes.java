/*
 * Maps the column names of the audio_meta_ext table to a type code: 0 for TEXT, 1 for INTEGER and
 * 2 for REAL. The keys id and data stand for the table's _id and _data columns. Any other name
 * returns null.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import java.util.HashMap;

/**
 * This class has static map which maps column name to its type (INTEGER/REAL/TEXT) in Integrated STEEZ Audio DB.
 */
public class ColumnTypes {

	// 0: TEXT, 1: INTEGER, 2: REAL
	private static final HashMap columnTypes = new HashMap();

	static {
		columnTypes.put("id", 1);
		columnTypes.put("data", 0);
		columnTypes.put("bpm", 2);
		columnTypes.put("feeling", 1);
		columnTypes.put("feel_bright", 1);
		columnTypes.put("feel_energetic", 1);
		columnTypes.put("feel_groomy", 1);
		columnTypes.put("feel_relaxing", 1);
		columnTypes.put("feel_calm", 1);
		columnTypes.put("access_count", 1);
		columnTypes.put("offset_level", 1);
		columnTypes.put("amplitude_ratio", 2);
		columnTypes.put("speed_score", 1);
		columnTypes.put("alc_coefficient", 2);
		columnTypes.put("analysis_state", 1);
		columnTypes.put("analysis_file", 0);
		columnTypes.put("dance_genre", 1);
	
		columnTypes.put("duration", 1);
		columnTypes.put("title", 0);
		columnTypes.put("album", 0);
		columnTypes.put("artist", 0);
		columnTypes.put("genre", 0);
		columnTypes.put("track", 1);
		columnTypes.put("year", 1);
		columnTypes.put("album_artist", 0);
		columnTypes.put("album_art_uri", 0);
	}

	/**
	 * Returns null for any name not put in the static block, such as "_id"; unboxing that result
	 * to int throws NullPointerException.
	 */
	public static Integer getColumnType(final String columnName) {

		return (Integer) columnTypes.get(columnName);
	}
}
