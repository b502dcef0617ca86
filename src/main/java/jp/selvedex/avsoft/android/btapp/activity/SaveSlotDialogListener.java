/*
 * Saves the current effect into the slot picked in the save dialog and makes it current under the
 * name Custom plus slot+1, so slot 0 is Custom1 and slot 1 is Custom2. It then deselects the
 * optimize button and marks the matching custom button selected with c001 text, the other with
 * c006.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import jp.selvedex.avsoft.android.btapp.R;

class SaveSlotDialogListener implements OnClickListener {
	final EffectMenuItemClickListener	parent;

	SaveSlotDialogListener(EffectMenuItemClickListener effectMenuItemClickListener) {
		this.parent = effectMenuItemClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int slot) {
		parent.activity.saveCurrentEffect(slot);

		parent.activity.app.setCurrentTrackName("Custom" + (slot + 1));
		BaseActivity.getController().setSelectedEffectName("Custom" + (slot + 1));

		parent.activity.optimizeButton.setSelected(false);
		parent.activity.optimizeText.setTextColor(parent.activity.getResources().getColor(R.color.c006));

		// Every slot other than 0 is treated as Custom2.
		if (slot == 0) {
			// Enable Custom1 button

			parent.activity.custom1Button.setSelected(true);
			parent.activity.custom1Text.setTextColor(parent.activity.getResources().getColor(R.color.c001));
			parent.activity.custom2Button.setSelected(false);
			parent.activity.custom2Text.setTextColor(parent.activity.getResources().getColor(R.color.c006));

		} else {
			// Enable Custom2 button

			parent.activity.custom2Button.setSelected(true);
			parent.activity.custom2Text.setTextColor(parent.activity.getResources().getColor(R.color.c001));
			parent.activity.custom1Button.setSelected(false);
			parent.activity.custom1Text.setTextColor(parent.activity.getResources().getColor(R.color.c006));

		}

	}
}
