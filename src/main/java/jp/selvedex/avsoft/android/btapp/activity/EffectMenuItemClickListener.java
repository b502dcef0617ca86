/*
 * Handles taps on the effect menu by list position: 0 opens the bass boost screen, 1 the
 * equalizer, 2 does nothing, 3 opens the save dialog, and other positions are ignored. The save
 * dialog comes from the activity's shared builder, and its SaveSlotDialogListener reaches the
 * activity through this listener's activity field.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import jp.selvedex.avsoft.android.btapp.R;

class EffectMenuItemClickListener implements AdapterView.OnItemClickListener {
	final EffectSetActivity	activity;
	private final int				DIALOG_WIDTH;

	EffectMenuItemClickListener(EffectSetActivity effectSetActivity, int DIALOG_WIDTH) {
		this.activity = effectSetActivity;
		this.DIALOG_WIDTH = DIALOG_WIDTH;
	}

	@Override
	public void onItemClick(AdapterView<?> lv, View item, int position, long id) {

		if (position == 0) {
			// Trigger bass boost activity

			Intent bassIntent = new Intent(activity, BassBoostActivity.class);

			activity.startActivity(bassIntent);
		} else if (position == 1) {
			// Trigger equalizer activity

			Intent eqIntent = new Intent(activity, EqualizerActivity.class);
			activity.startActivity(eqIntent);
		} else if (position == 2) {
			// No action for this entry

		} else if (position == 3) {
			// Trigger Save as dialog
			activity.presetDialogBuilder.setAdapter(activity.presetAdapter, new SaveSlotDialogListener(this));
			// The builder is shared, so the adapter and listener are set on it again on every tap.
			activity.presetDialogBuilder.setCancelable(false);
			AlertDialog dialog = activity.presetDialogBuilder.create();
			dialog.setTitle(activity.getResources().getText(R.string.save));
			dialog.show();
			// The window attributes are read after show() and written back so the dialog takes
			// DIALOG_WIDTH.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = DIALOG_WIDTH;
			dialog.getWindow().setAttributes(lp);
			dialog.setCanceledOnTouchOutside(true);
		}
	}

}
