/*
 * Stores one long setting under the key prefix + suffix, and returns the constructor's default
 * when that key is absent. The Object-typed overrides cast and forward to the typed readLong and
 * writeLong paths.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class LongPreference extends Preference {
	private final long defaultValue;
	
	public LongPreference(String key, long defaultValue) {
		super(key, defaultValue);
		this.defaultValue = defaultValue;
	}

	protected Long readLong(PreferenceReader reader, String prefix,
			String suffix) {
		// The key is a plain concatenation with no separator, matching IntPreference and
		// StringPreference.
		return reader.getLong(prefix + suffix, defaultValue);
	}

	protected void writeValue(PrefsWriter writer, String prefix, String suffix,
			Long value) {
		writer.writeLong(prefix + suffix, value);
	}
	
	@Override
	protected void writeValue(PrefsWriter writer, String prefix, String suffix,
			Object value) {
		writeValue(writer, prefix, suffix, (Long) value);
	}

	@Override
	protected Object readValue(PreferenceReader reader, String prefix,
			String suffix) {
		return readLong(reader, prefix, suffix);
	}

	@Override
	public Long getValue() {
		return (Long) super.getValue();
	}
}
