/*
 * Lets an object load itself from a reader and save itself to a writer under a key prefix.
 */
package jp.selvedex.avsoft.android.btapp.common;

public interface PrefSyncable {
	void read(PreferenceReader reader, String key);
	void write(PrefsWriter writer, String key);
}
