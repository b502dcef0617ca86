/*
 * Shows equalizer preset names, one per row, highlighting the row whose position equals the
 * application's player position with the given highlight color and c001 text; other rows get a
 * c002 background and c006 text. The constructor casts the context to EqualizerActivity to reach
 * the application, so the adapter must be created with that activity.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;

public class PresetListAdapter extends ArrayAdapter<NameHolder> {
	private LayoutInflater inflater;

	/**
	 * Parent context
	 */

	private Context context;

	/**
	 * The ViewHolder for efficient speed of access to list items
	 */

	private PresetViewHolder holder;

	private BTAppApplication app;

	private int highlightColor;

	public PresetListAdapter(Context context, int resourceId, List<NameHolder> objects, int highlightColor) {
		super(context, resourceId, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.app = (BTAppApplication) ((EqualizerActivity) context).getApplication();
		this.highlightColor = highlightColor;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder field is overwritten on every call and only refers to the row being built in
		// the current getView.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.eq_preset, null);

			holder = new PresetViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.presetName);

			convertView.setTag(holder);
		} else {
			holder = (PresetViewHolder) convertView.getTag();
		}

		NameHolder preset = getItem(position);

		holder.nameView.setText(preset.getName());

		int highlightId = app.getPlayerPosition();

		// Both branches set background and text color so a recycled row never keeps an old
		// highlight; a player position of 6 highlights no row.
		if (highlightId == position && highlightId != 6) {
			convertView.setBackgroundColor(highlightColor);

			holder.nameView.setTextColor(context.getResources().getColor(R.color.c001));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.c002));
			holder.nameView.setTextColor(context.getResources().getColor(R.color.c006));
		}

		return convertView;
	}

}
