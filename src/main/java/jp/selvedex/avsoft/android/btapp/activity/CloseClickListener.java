/*
 * Closes the owning TempoPlayerActivity by calling finish whenever the attached close view is
 * clicked.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final TempoPlayerActivity activity;
    
    CloseClickListener(final TempoPlayerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view)
    {
        activity.finish();
    }
}
