/*
 * Dialog button handler whose only action is to hide the soft keyboard for the window of the given
 * EditText. The activity reference is stored but not used by onClick.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardCancelListener implements DialogInterface.OnClickListener {
	
	final MusicLibraryActivity activity;
	
	private final InputMethodManager inputMethodManager;
    private final EditText editText;
    
    HideKeyboardCancelListener(MusicLibraryActivity activity, InputMethodManager manager, EditText view) {
    	this.activity = activity;
        inputMethodManager = manager;
        editText = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The EditText's window token tells the input method manager which window's keyboard to
        // hide; 0 passes no extra flags.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    
}
