/*
 * Closes the owning TempoPlayerActivity by calling finish whenever the attached exit view is
 * clicked.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class ExitClickListener implements View.OnClickListener
{
    final TempoPlayerActivity activity;
    
    ExitClickListener(final TempoPlayerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view)
    {
        activity.finish();
    }
}
