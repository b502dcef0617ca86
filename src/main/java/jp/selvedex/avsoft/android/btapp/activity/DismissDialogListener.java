/*
 * Dialog button handler with an empty body; the stored activity is never used.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final AlbumInGenreActivity activity;

    DismissDialogListener(AlbumInGenreActivity activity) {
    	this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dlg, int which) {
    	return;
    }
}
