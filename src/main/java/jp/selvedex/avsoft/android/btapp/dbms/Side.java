/*
 * Names three sides, RIGHT, LEFT and BOTH; no behaviour is attached here.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

public enum Side
{
    RIGHT,
    LEFT,
    BOTH;
}
