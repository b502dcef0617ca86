/*
 * Pairs the DatabaseManager given at construction, which never changes, with a public
 * ContentValues field that callers fill in.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.content.ContentValues;

class ChangeRequest
{
    final DatabaseManager manager;
    public ContentValues values;

    ChangeRequest(DatabaseManager databasemanager)
    {
        manager = databasemanager;
    }
}
