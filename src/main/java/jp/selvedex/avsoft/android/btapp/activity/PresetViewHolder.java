/*
 * Caches a preset row's name TextView for PresetListAdapter.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.widget.TextView;

class PresetViewHolder {
	TextView nameView;
}
