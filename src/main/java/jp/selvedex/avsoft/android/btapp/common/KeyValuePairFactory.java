/*
 * Builds KeyValuePair entries and arrays for generic array storage. The untyped read and newArray
 * forward to typed helpers, so the arrays come out as KeyValuePair[] and can be cast back.
 */
package jp.selvedex.avsoft.android.btapp.common;

class KeyValuePairFactory implements ArrayAccessor {

    public KeyValuePair readKeyValue(PreferenceReader preferenceReader, String keyName) {
        return new KeyValuePair(preferenceReader, keyName);
    }

    public KeyValuePair[] newKeyValueArray(int count) {
        return new KeyValuePair[count];
    }

    @Override
    public Object read(PreferenceReader preferenceReader, String keyName) {
        return readKeyValue(preferenceReader, keyName);
    }

    @Override
    public Object[] newArray(int count) {
        return newKeyValueArray(count);
    }
}
