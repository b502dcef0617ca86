package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

/*
 * Dialog button listener that does nothing.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;
    NoOpDialogListener(final PlayerActivity mInstance) { activity = mInstance; }
        /**
         * The button only closes the dialog, which AlertDialog does by itself.
         */
        public void onClick(final DialogInterface dialog, final int which) {
            // Nothing to do.
       }
}
