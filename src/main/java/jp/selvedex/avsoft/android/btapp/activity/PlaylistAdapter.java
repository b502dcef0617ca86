/*
 * ArrayAdapter that draws TrackInfo items as single-line playlist names, with each item's sort key
 * as the text. It reuses recycled rows through a PlaylistViewHolder stored in the view's tag.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;

public class PlaylistAdapter extends ArrayAdapter {
	/**
	 * Overwritten on every getView call and used only within that call.
	 */
	private PlaylistViewHolder holder;
	private LayoutInflater inflater;
	
	public PlaylistAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates playlistitem only when there is no recycled view; the tagged holder saves
		// repeated findViewById lookups.
		if(convertView == null ) { 
			convertView = inflater.inflate(R.layout.playlistitem, null);
			holder = new PlaylistViewHolder();
			
			TextView nameView = (TextView)convertView.findViewById(R.id.PlayListName);
			// Long names are cut to one line with an ellipsis at the end.
			nameView.setSingleLine();
			nameView.setEllipsize(TextUtils.TruncateAt.END);
			
			holder.nameView = nameView;
			
			convertView.setTag( holder);
		}
		else {
			holder = (PlaylistViewHolder)convertView.getTag();
		}
		
		if (getCount() > position) {
			TrackInfo item = (TrackInfo)getItem(position);
			
			// When the sort key is null the text is not set, so a recycled row keeps whatever name
			// it showed last.
			if (null != item.getSortKey()) {
				holder.nameView.setText(item.getSortKey());
			}
		}
		return convertView;
	}
}
