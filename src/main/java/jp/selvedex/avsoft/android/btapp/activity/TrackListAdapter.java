/*
 * Fills track rows with a track number, a title and an m:ss duration taken from TrackInfo items.
 * Row views are reused through a TrackViewHolder stored as the view tag. The track number is the
 * value of getPath trimmed to its last three characters, and the duration comes from getDuration
 * in milliseconds.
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

/**
 * 楽曲リストアダプタークラス
 */
public class TrackListAdapter extends ArrayAdapter {

	/**
	 * Divisor that turns getDuration milliseconds into whole seconds.
	 */
	private final int msPerSecond = 1000; // １秒のミリ秒
	private final int secondsPerMinute = 60; //１分の秒

	private LayoutInflater inflater;

	private TrackInfo currentTrack;
	
	private TrackViewHolder holder;

	private Context context;

	public TrackListAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A new row gets its views looked up and single-line ellipsis set once; a recycled row
			// reuses the holder from its tag.
			view = inflater.inflate(R.layout.trackinalbumitem, null);
			holder = new TrackViewHolder();
			holder.trackNoView = (TextView) view.findViewById(R.id.TrackNo);
			holder.trackNoView.setSingleLine();
			holder.trackNoView.setEllipsize(TextUtils.TruncateAt.END);
			holder.trackNameView = (TextView) view.findViewById(R.id.TrackName);
			holder.trackNameView.setSingleLine();
			holder.trackNameView.setEllipsize(TextUtils.TruncateAt.END);
			holder.durationView = (TextView) view.findViewById(R.id.Duration);
			view.setTag(holder);
		} else {

			holder = (TrackViewHolder) view.getTag();
		}

		currentTrack = (TrackInfo) getItem(position);

		String trackNoStr = currentTrack.getPath();

		// A null value or exactly "0" shows a blank number.
		if (trackNoStr != null && !trackNoStr.equals("0")) {
			// 末尾の3つを表示
			if (trackNoStr.length() > 3) {
				// Only values longer than three characters are trimmed. For example, "2007"
				// becomes "007" and then "7". Shorter values such as "05" are shown unchanged, and
				// "1000" ends up empty once its zeros are stripped.
				trackNoStr = trackNoStr.substring(trackNoStr.length() - 3);
				// 左のゼロを消す
				trackNoStr = trackNoStr.replaceFirst("^0+", "");
			}

			holder.trackNoView.setText(trackNoStr);
		} else {
			holder.trackNoView.setText("");
		}

		if (currentTrack.getTitle() != null)
			holder.trackNameView.setText(currentTrack.getTitle());
		else
			holder.trackNameView.setText("");

		// 表示時間を取得
		long totalSeconds = currentTrack.getDuration() / msPerSecond;
		// Integer division: 185000 ms gives 185 s, which is 3 minutes and 5 seconds.
		int minutes = (int) totalSeconds / secondsPerMinute;
		int seconds = (int) totalSeconds % secondsPerMinute;

		
		holder.durationView.setText(minutes + ":" + seconds);

		// Pads single-digit seconds, so 3 minutes 5 seconds shows as "3:05" instead of "3:5".
		if (seconds < 10) {
			holder.durationView.setText(minutes + ":0" + seconds);
		}

		return view;
	}

}
