/*
 * Closes the owning TempoPlayerActivity by calling finish whenever the attached back view is
 * clicked.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final TempoPlayerActivity activity;
    
    BackClickListener(final TempoPlayerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view)
    {
        activity.finish();
    }
}
