/*
 * Declares no members; final, so it cannot be subclassed.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

public final class DatabaseConstants {

}
