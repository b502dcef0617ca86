/*
 * Opens EffectSetActivity when the attached view is clicked. The tempo player is not finished, so
 * it stays beneath the new screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

class EffectSetOpenListener implements View.OnClickListener
{
    final TempoPlayerActivity activity;
    
    EffectSetOpenListener(final TempoPlayerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view)
    {
         activity.startActivity(new Intent(activity, EffectSetActivity.class));
    }
}
