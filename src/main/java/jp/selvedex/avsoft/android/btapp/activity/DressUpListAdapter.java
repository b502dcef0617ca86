/*
 * Fills each dress-up list row from a DressUpItem: a check mark for the selected item, the name on
 * one ellipsized line, the sample image, and a new marker tinted with the item's RGB color. There
 * is no view holder, so the four child views are looked up with findViewById on every call.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;

public class DressUpListAdapter extends ArrayAdapter<DressUpItem> {
	
	private LayoutInflater inflater;
	private Context context;
	
	public DressUpListAdapter(Context context, int textViewResourceId, List<DressUpItem> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is only inflated when no recycled one is passed in; a recycled row still holds
		// whatever the last item put into it.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.dressuplistitem, null);
		
		DressUpItem item = getItem(position);
		
		// Current selection or not
		ImageView selectedView = (ImageView)convertView.findViewById(R.id.SelectedDressUp);
		// INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout
		// whether or not they are selected.
		if (item.isSelected())
			selectedView.setVisibility(View.VISIBLE);
		else
			selectedView.setVisibility(View.INVISIBLE);
		
		// The name of this item
		TextView nameView = (TextView)convertView.findViewById(R.id.DressUpSampleName);
		nameView.setSingleLine();
		nameView.setEllipsize(TextUtils.TruncateAt.END);		
		// When the name or image is null the field is left as it is, so a recycled row keeps the
		// previous item's value.
		if(item.getName() != null)
		{
			nameView.setText(item.getName());
		}
		
		ImageView sampleView = (ImageView)convertView.findViewById(R.id.DressUpSampleImg);
		if(item.getImage() != null)
		{
			sampleView.setImageDrawable(new BitmapDrawable(context.getResources(), item.getImage()));
		}
		
		// "New" marker text field
		TextView newTextView = (TextView)convertView.findViewById(R.id.DressUpNewText);
		// Color.rgb builds a fully opaque color; for example red 255, green 0, blue 0 gives opaque
		// red.
		newTextView.setTextColor(Color.rgb(item.getRed(), item.getGreen(), item.getBlue()));
		if (item.isNew())
			newTextView.setVisibility(View.VISIBLE);
		else
			newTextView.setVisibility(View.INVISIBLE);
				
		return convertView;
	}
}
