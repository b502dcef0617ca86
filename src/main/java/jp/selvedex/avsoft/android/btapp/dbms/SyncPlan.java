/*
 * Holds insert, update and delete lists plus a set of known URIs for one sync pass. hasChanges
 * reports whether any list is non-empty, so all three lists must be assigned before it is called.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import java.util.ArrayList;
import java.util.HashSet;

import android.net.Uri;

class SyncPlan
{
    final DatabaseManager manager;
    ArrayList toInsert;
    ArrayList toUpdate;
    ArrayList toDelete;
    HashSet<Uri> knownIds;

    SyncPlan(DatabaseManager databasemanager)
    {
        manager = databasemanager;
    }

    final boolean hasChanges()
    {
        return toInsert.size() > 0 || toUpdate.size() > 0 || toDelete.size() > 0;
    }
}
