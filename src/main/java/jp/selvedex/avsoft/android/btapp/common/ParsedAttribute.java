/*
 * The result of parseIntAttribute: whether the attribute parsed, and its value, which is 0 when it
 * did not.
 */
package jp.selvedex.avsoft.android.btapp.common;

class ParsedAttribute {

    final boolean found;
    final Object value;

    ParsedAttribute(boolean foundFlag, Object parsedValue) {
        found = foundFlag;
        value = parsedValue;
    }
}
