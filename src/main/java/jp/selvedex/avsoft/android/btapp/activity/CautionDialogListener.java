/*
 * Dialog click handler whose onClick body is empty. Pressing its button triggers no action beyond
 * what the dialog itself does.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class CautionDialogListener implements DialogInterface.OnClickListener
{
    final TempoPlayerActivity activity;
    
    CautionDialogListener(final TempoPlayerActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(final DialogInterface dialogInterface, final int which) {
    }
}
