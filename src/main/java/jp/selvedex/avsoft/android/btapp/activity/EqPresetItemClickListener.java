/*
 * On a preset tap, selects that preset by list position, keeps the tapped row as the activity's
 * current view, then has the preset list redraw its rows.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.widget.AdapterView;

class EqPresetItemClickListener implements AdapterView.OnItemClickListener {
	final EqualizerActivity	activity;

	EqPresetItemClickListener(EqualizerActivity equalizerActivity) {
		this.activity = equalizerActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		activity.selectPreset(position);

		activity.currentView = view;

		activity.presetAdapter.notifyDataSetChanged();
	}

}
