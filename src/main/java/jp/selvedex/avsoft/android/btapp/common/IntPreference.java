/*
 * Stores one int setting under the key prefix + suffix, and returns the default given to the
 * constructor when that key is absent. The Object-typed readValue and writeValue overrides route
 * the superclass's untyped calls to the typed reader and writer calls.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class IntPreference extends Preference {
	private final int defaultValue;
	
	public IntPreference(String key, int defaultValue) {
		super(key, defaultValue);
		this.defaultValue = defaultValue;
	}

	protected Integer readInt(PreferenceReader reader, String prefix,
			String suffix) {
		// The key is a plain concatenation: prefix "list#0." and suffix "vol" give "list#0.vol",
		// with no separator added.
		return reader.getInt(prefix + suffix, defaultValue);
	}

	protected void writeValue(PrefsWriter writer, String prefix, String suffix, Integer value) {
		writer.writeInt(prefix + suffix, value);
	}
	
	@Override
	protected void writeValue(PrefsWriter writer, String prefix, String suffix,
			Object value) {
		// The cast and the unboxing into writeInt assume the caller passes a non-null Integer.
		writeValue(writer, prefix, suffix, (Integer) value);
	}

	@Override
	protected Object readValue(PreferenceReader reader, String prefix,
			String suffix) {
		return readInt(reader, prefix, suffix);
	}

	@Override
	public Integer getValue() {
		return (Integer) super.getValue();
	}
}
