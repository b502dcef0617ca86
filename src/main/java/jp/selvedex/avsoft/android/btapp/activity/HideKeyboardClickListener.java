/*
 * Dialog button handler that hides the soft keyboard belonging to the given EditText's window and
 * does nothing else. The activity is kept as a field but onClick does not use it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardClickListener implements DialogInterface.OnClickListener {
	
	final MusicLibraryActivity activity;
	
	private final InputMethodManager inputMethodManager;
    private final EditText editText;
    
    HideKeyboardClickListener(MusicLibraryActivity activity, InputMethodManager manager, EditText view) {
    	this.activity = activity;
        inputMethodManager = manager;
        editText = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The window token comes from the EditText passed at construction; flag 0 requests a plain
        // hide.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    
}
