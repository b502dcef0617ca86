/*
 * A sink for typed key-value pairs; the SharedPreferences version only stages them until commit.
 */
package jp.selvedex.avsoft.android.btapp.common;

public interface PrefsWriter {
	void writeInt(String key, int value);
	void writeLong(String key, long value);
	void writeString(String key, String value);
	void writeBoolean(String key, boolean value);
}
