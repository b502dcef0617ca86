package jp.selvedex.avsoft.android.btapp.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class to hold views used in ArrayAdapter.
 */
class ViewHolder {
    /**
     * These start null, and the adapter fills them once for each row view.
     */
    TextView titleView;
    TextView artistView;
    TextView albumView;
    TextView durationView;
    ImageView artworkView;
    
}
