package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.MemoryController;

/**
 * Adapter for album rows showing art, album name, artist, track count and total minutes. Art comes
 * from the MemoryController album art cache, or from a background load when the cache has none.
 */
public class AlbumListAdapter extends ArrayAdapter<TrackInfo> {

	/**
	 * Bound to the thread that creates the adapter; AlbumListArtLoader posts its result through it,
	 * so the result is applied on that thread.
	 */
	Handler handler = new Handler();

	/**
	 * Current TRACK object
	 */

	private TrackInfo album;
	private LayoutInflater inflater;
	/**
	 * Shared by every instance; each constructor call replaces it.
	 */
	static Context context;

	/**
	 * ViewHolder for efficient access to item components
	 */
	private ViewHolder holder;

	/**
	 * Simple constructor initializing basic references and data content
	 *
	 * @param context
	 *            Parent context
	 * @param resourceId
	 *            Layout resource ID
	 * @param objects
	 *            Music list containing tracks
	 */
	public AlbumListAdapter(Context context, int resourceId, List<TrackInfo> objects) {
		super(context, resourceId, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AlbumListAdapter.context = context;
		// Must follow the assignment above, because loadDefaultArt reads the static context.
		loadDefaultArt();
	}

	/**
	 * Decodes album art Bitmap from file with appropriate sampling size
	 *
	 * @param fullFilePath
	 *            Full path to album art file
	 * @param requestedWidth
	 *            Desired fixed image width
	 * @param requestedHeight
	 *            Desired fixed image height
	 * @return Decoded Bitmap
	 */
	final Bitmap decodeSampled(String fullFilePath, int requestedWidth, int requestedHeight) {
		Bitmap bitmap;

		File artFile = new File(fullFilePath);

		// A missing path or a directory returns the default art without calling BitmapFactory.
		if (!artFile.isFile()) {
			bitmap = ((BitmapDrawable) defaultArt).getBitmap();
		} else {
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			// This heavily subsampled decode only tests whether the file decodes at all. A null
			// result selects the default art below.
			boundsOptions.inSampleSize = 20;

			Bitmap checker;

			try {
				checker = BitmapFactory.decodeFile(artFile.getAbsolutePath(), boundsOptions);
			} catch (Throwable tr) {
				// Retries once after requesting a collection; a second failure propagates to the
				// caller.
				System.gc();
				checker = BitmapFactory.decodeFile(artFile.getAbsolutePath(), boundsOptions);
			}

			BitmapFactory.Options loadOptions = new BitmapFactory.Options();
			// The bounds-only pass fills outWidth and outHeight without allocating pixels, for
			// calculateInSampleSize.
			loadOptions.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(fullFilePath, loadOptions);

			loadOptions.inSampleSize = BitmapUtils.calculateInSampleSize(loadOptions, requestedWidth, requestedHeight);

			// Decode bitmap with inSampleSize set
			loadOptions.inJustDecodeBounds = false;

			if (checker == null) {
				bitmap = ((BitmapDrawable) defaultArt).getBitmap();
			} else {
				try {
					bitmap = BitmapFactory.decodeFile(fullFilePath, loadOptions);
				} catch (Throwable tr) {
					System.gc();
					bitmap = BitmapFactory.decodeFile(fullFilePath, loadOptions);
				}
			}
		}

		return bitmap;
	}

	/**
	 * Fallback art, built once in the constructor from the current color variation. decodeSampled
	 * and AlbumListArtLoader both cast it to BitmapDrawable.
	 */
	Drawable defaultArt;

	/**
	 * Loader for mid-size default album art
	 */
	private void loadDefaultArt() {
		MemoryController connectionAgent = BaseActivity.getController();

		String colorName = connectionAgent.getAppThemeName();

		// For color name <name> the file is
		// <filesDir>/ColorVariation/ColorVariation_<name>/fy14_btapp_android_p_176.png.
		String path = context.getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation_"
				+ colorName;

		File resourceDir = new File(path);

		String fileName = "fy14_btapp_android_p_176.png";

		File resource_file = new File(resourceDir, fileName);

		String absolutePath = resource_file.getAbsolutePath();

		// decodeFile returns null when the file is absent or cannot be decoded.
		Bitmap bitmapImage = BitmapFactory.decodeFile(absolutePath);

		defaultArt = new BitmapDrawable(context.getResources(), bitmapImage);
	}

	/**
	 * album and holder are instance fields overwritten on every call, so they only describe the
	 * row currently being bound.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		/*
		 * convertView is a recycled view when one is available; a new view is
		 * only inflated when it is null.
		 */

		album = getItem(position);

		if (convertView == null) {

			// inflate(pass exactly what the view is supposed to be)

			convertView = inflater.inflate(R.layout.albumitem, null);

			/*
			 * ViewHolder pattern: avoids repeated findViewById lookups while
			 * scrolling.
			 */

			holder = new ViewHolder();

			holder.artworkView = (ImageView) convertView.findViewById(R.id.AlbumArt);
			holder.albumView = (TextView) convertView.findViewById(R.id.AlbumName);
			holder.artistView = (TextView) convertView.findViewById(R.id.ArtistName);
			holder.titleView = (TextView) convertView.findViewById(R.id.NumOfSongs);
			holder.durationView = (TextView) convertView.findViewById(R.id.TotalTime);

			// The tag lets a recycled row reuse its looked-up views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/*
		 * Use the cached artwork if present; otherwise load it on a background
		 * thread.
		 */

		final String tag = album.getId();

		String albumArtUri = album.getAlbumArtUri();

		MemoryController connectionManager = BaseActivity.getController();

		// On a cache miss a new thread is started for this bind, and this branch leaves the
		// ImageView unchanged.
		if (connectionManager.getAlbumArt(tag) == null) {
			AlbumListArtLoader loader = new AlbumListArtLoader(this, albumArtUri, tag);

			new Thread(loader).start();

		} else {
			Bitmap bitmapData = connectionManager.getAlbumArt(tag);

			// The view receives an immutable copy, not the cached instance.
			Bitmap copy = bitmapData.copy(bitmapData.getConfig(), false);

			holder.artworkView.setImageBitmap(copy);
		}

		holder.albumView.setSingleLine();
		holder.albumView.setEllipsize(TextUtils.TruncateAt.END);

		// Text is set only when non-null.
		if (album.getAlbum() != null) {
			holder.albumView.setText(album.getAlbum());
		}

		holder.artistView.setSingleLine();
		holder.artistView.setEllipsize(TextUtils.TruncateAt.END);

		if (album.getArtist() != null) {
			holder.artistView.setText(album.getArtist());
		}

		holder.titleView.setSingleLine();
		holder.titleView.setEllipsize(TextUtils.TruncateAt.END);

		String tracks = Integer.toString(album.getTrackNumber());

		// With 0 tracks the count text is left as is; 1 uses the singular string and anything else
		// the plural, e.g. 12 gives "12" followed by the songs string.
		switch (album.getTrackNumber()) {
		case 0:
			break;
		case 1:
			holder.titleView.setText(tracks + context.getResources().getString(R.string.musiclibrary_song));
			break;
		default:
			holder.titleView.setText(tracks + context.getResources().getString(R.string.musiclibrary_songs));
			break;
		}

		holder.durationView.setSingleLine();
		holder.durationView.setEllipsize(TextUtils.TruncateAt.END);

		// The total is in milliseconds and rounded to whole minutes: 2,730,000 ms is 45.5, which
		// shows as 46.
		String minutes = Long.toString(Math.round(album.getTotalDuration() / 1000.0 / 60.0));
		holder.durationView.setText(minutes + context.getResources().getString(R.string.musiclibrary_min));

		return convertView;
	}

}
