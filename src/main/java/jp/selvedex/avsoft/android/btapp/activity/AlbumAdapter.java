/*
 * Fills album list rows with a cover image, an album name and an artist name taken from TrackInfo
 * items. Covers come from the controller's cache, keyed by the item id. When an id has no entry,
 * an AlbumCoverLoader thread decodes a scaled image through decodeScaledBitmap and posts an
 * AlbumCoverCacheUpdater on this adapter's handler, which stores the image and redraws the list. A
 * theme-coloured default cover is loaded once in the constructor and stands in for files that are
 * missing or cannot be decoded.
 */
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

/**
 * アルバムリストのアダプタークラス
 */
public class AlbumAdapter extends ArrayAdapter {
	/**
	 * Overwritten on every getView call, so it only ever holds the item of the row being built.
	 */
	private TrackInfo currentAlbum;
	private LayoutInflater inflater;
	Drawable defaultCover;
	/**
	 * Created on the thread that builds the adapter, so loader threads post their results through
	 * it to that thread's looper.
	 */
	Handler handler = new Handler();
	/**
	 * Static and reassigned by each constructor; loadColorVariationCover builds its path from it.
	 */
	static Context context;
	private AlbumViewHolder holder;
	
	public AlbumAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must come before loadColorVariationCover, which reads this static context.
		AlbumAdapter.context = context;
		// アルバムカバーを読み込み
		loadColorVariationCover();
	}

	/**
	 * Returns the default cover's bitmap when path is not a regular file or its full decode yields
	 * null. Otherwise it decodes the file again with a sample size that
	 * BitmapUtils.calculateInSampleSize derives from the requested width and height.
	 */
	final Bitmap decodeScaledBitmap(String path, int tRequestWidth,
			int tRequestHeight) {
		File tmpfile = new File(path);

		Bitmap result = null;
		if (!tmpfile.isFile()) {
			result = ((BitmapDrawable) defaultCover).getBitmap();
		} else {
			// A null result from this full decode marks the file as unreadable, and the default
			// cover is returned instead.
			Bitmap detailBitmap = BitmapFactory.decodeFile(tmpfile
					.getAbsolutePath());
			BitmapFactory.Options bitmap_option = new BitmapFactory.Options();
			// A bounds-only pass fills outWidth and outHeight without allocating pixels; the
			// sample-size calculation needs those values.
			bitmap_option.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bitmap_option);
			bitmap_option.inSampleSize = BitmapUtils.calculateInSampleSize(
					bitmap_option, tRequestWidth, tRequestHeight);
			// Reset so the final decode with these options returns real pixels instead of only
			// bounds.
			bitmap_option.inJustDecodeBounds = false;
			if (detailBitmap == null) {
				result = ((BitmapDrawable) defaultCover).getBitmap();
			} else {
				result = BitmapFactory.decodeFile(path, bitmap_option);
			}
		}

		return result;
	}

	/**
	 * アルバムカバー読み込み
	 */
	private void loadColorVariationCover() {
		// The cover sits under the app's files directory in a folder named after the current
		// theme, so each theme gives a different default cover.
		String themaColor = BaseActivity.getController().getAppThemeName();
		// カラーバリエーションカバーの読み込
		File file = new File(context.getFilesDir().getAbsolutePath() + "/"
				+ "ColorVariation" + "/"
				+ "ColorVariation_" + themaColor);
		File coverjpg = new File(file, "fy14_btapp_android_p_176.png");
		String filepath = coverjpg.getAbsolutePath();
		Bitmap cover = BitmapFactory.decodeFile(filepath);

		defaultCover = new BitmapDrawable(context.getResources(), cover);
	}

	@Override
	public View getView(int position, View cView, ViewGroup parent) {
		// The holder field is likewise reassigned below, either to a new holder or to the one
		// tagged on the recycled row.
		currentAlbum = (TrackInfo) getItem(position);
		View convertView = cView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.albumitem, null);
			holder = new AlbumViewHolder();

			holder.albumArtView = (ImageView) convertView
					.findViewById(R.id.AlbumArt);
			holder.albumNameView = (TextView) convertView
					.findViewById(R.id.AlbumName);
			holder.artistNameView = (TextView) convertView
					.findViewById(R.id.ArtistName);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		final String myAlbumId = currentAlbum.getId();
		String albumArtUri = currentAlbum.getAlbumArtUri();
		
		// キャッシュがなければ別スレッドでカバーを読み込む
		if(BaseActivity.getController().getCoverArt(myAlbumId) == null){
			
			// Each call that finds no cache entry for this id starts a new loader thread; the row
			// shows the cover only after the updater fills the cache and redraws.
			new Thread(new AlbumCoverLoader(this, albumArtUri,myAlbumId)).start();
	        
		}else {

			// The row shows a copy of the cached bitmap, not the cached object itself.
			Bitmap b = BaseActivity.getController().getCoverArt(myAlbumId).copy(BaseActivity.getController().getCoverArt(myAlbumId)
					.getConfig(), false);				
			
			holder.albumArtView.setImageBitmap(b);
		}

		holder.albumNameView.setSingleLine();
		holder.albumNameView.setEllipsize(TextUtils.TruncateAt.END);

		// アルバムネームのテキストを設定
		if (currentAlbum.getAlbum() != null)
			holder.albumNameView.setText(currentAlbum.getAlbum());

		holder.artistNameView.setSingleLine();
		holder.artistNameView.setEllipsize(TextUtils.TruncateAt.END);

		// アーティストネームのテキストを設定
		if (currentAlbum.getArtist() != null)
			holder.artistNameView.setText(currentAlbum.getArtist());

		return convertView;
	}
}
