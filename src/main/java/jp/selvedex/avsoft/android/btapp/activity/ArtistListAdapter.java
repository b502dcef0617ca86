/*
 * Turns a list of TrackInfo items into artist rows: album art, artist name, and a count from
 * getPosition with an album label. Art comes from the controller's icon cache. On a miss, getView
 * starts an AlbumArtLoader thread that decodes through loadBitmap and posts back via handler.
 * AlbumArtCacheTask then caches the bitmap and calls notifyDataSetChanged, so the next getView
 * finds it. defaultArt, read from a theme folder at construction, stands in when there is no art
 * file.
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
 * BTApp ArtistListAdapter
 */
public class ArtistListAdapter extends ArrayAdapter {

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
     * posted loader results run there.
     */
    Handler handler = new Handler();
    /**
     * Item of the latest getView call; overwritten for every row.
     */
    TrackInfo currentItem;

    Drawable defaultArt;

    /**
     * Holder of the row bound most recently; each getView replaces it.
     */
    private ArtistViewHolder holder;
    private LayoutInflater inflater;
    /**
     * Static, so every instance uses the context of the most recently constructed adapter.
     */
    static Context context;

    /**
     * Constructor of ArtistListAdapter Class
     *
     * @param context  Context
     * @param textViewResourceId TextView layout
     * @param objects objects
     */
    public ArtistListAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArtistListAdapter.context = context;
        // Must follow the static context assignment, since initDefaultArt reaches the files dir
        // and resources through it.
        initDefaultArt();

    }

    /**
     * Returns defaultArt's own bitmap, not a copy, when the path is not a regular file or the
     * probe decode yields null. Otherwise it decodes sampled toward i by j.
     */
    final Bitmap loadBitmap(String str, int i, int j) {
        Bitmap bitmap;
        File file;
        file = new File(str);
        if (!file.isFile()) {

            bitmap = ((BitmapDrawable) defaultArt).getBitmap();

        } else {
            Bitmap bitmap1;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This probe decode only decides between default art and the real decode. Decoders
            // round inSampleSize down to a power of two, so 20 acts as 16; for example, a 1600 by
            // 1600 file probes as 100 by 100.
            options.inSampleSize = 20;

            try {
                bitmap1 = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            } catch (Throwable throwable) {
                System.gc();
                bitmap1 = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            }
            options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, which
            // calculateInSampleSize needs along with the requested size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(str, options);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, i, j);
            options.inJustDecodeBounds = false;
            // A null probe means the file did not decode, so default art is returned instead.
            if (bitmap1 == null) {
                bitmap = ((BitmapDrawable) defaultArt).getBitmap();
            } else {
                try {
                    bitmap = BitmapFactory.decodeFile(str, options);
                } catch (Throwable throwable1) {
                    System.gc();
                    bitmap = BitmapFactory.decodeFile(str, options);
                }
            }
        }
        return bitmap;
    }

    private void initDefaultArt() {

        String path = "fy14_btapp_android_p_176.png";
        String THEMEFOLDER_NAME = "ColorVariation";
        String SUBFOLDER_PREFIX = "ColorVariation_";

        String themeName = BaseActivity.getController().getAppThemeName();


        Bitmap bitmap;
        File themeFolder, fileInFolder = null, absPath = null;
        String themeFolderName;

        // Resolves filesDir/ColorVariation/ColorVariation_ followed by the theme name, then the
        // png. For example, theme Blue gives
        // ColorVariation/ColorVariation_Blue/fy14_btapp_android_p_176.png.
        themeFolder = new File(context.getFilesDir().getAbsolutePath() + "/" + THEMEFOLDER_NAME);
        themeFolderName = SUBFOLDER_PREFIX + themeName;

        // open sub folder of folder name same as theme name
        fileInFolder = new File(themeFolder, themeFolderName);
        // get absolute path
        absPath = new File(fileInFolder, path);

        // decodeFile returns null for a missing or undecodable file, and defaultArt then wraps no
        // bitmap.
        bitmap = BitmapFactory.decodeFile(absPath.getAbsolutePath());
        this.defaultArt = new BitmapDrawable(context.getResources(), bitmap);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        currentItem = (TrackInfo) getItem(position);

        // Only new rows inflate and build a holder; recycled rows reuse the holder stored as their
        // tag.
        if (view == null) {

            view = inflater.inflate(R.layout.artistitem, null);
            holder = new ArtistViewHolder();

            holder.albumArt = (ImageView) view.findViewById(R.id.AlbumArt);
            holder.artistName = (TextView) view.findViewById(R.id.ArtistName);
            holder.totalAlbum = (TextView) view.findViewById(R.id.TotalAlbum);
            view.setTag(holder);
        } else {

            holder = (ArtistViewHolder) view.getTag();
        }

        /** Album Art for artist */
        String artistId = currentItem.getId();
        String albumArtPath = currentItem.getAlbumArtUri();
        Bitmap bitmap = null;

        // On a cache miss a loader thread starts and albumArt keeps whatever it showed. The redraw
        // after caching takes the hit branch.
        if (BaseActivity.getController().getIcon(artistId) == null) {

            new Thread(new AlbumArtLoader(this, albumArtPath, artistId)).start();

        } else {

            // A cache hit shows an immutable copy, so the cached bitmap itself is never set on the
            // view.
            bitmap = BaseActivity.getController().getIcon(artistId).copy(BaseActivity.getController().getIcon(artistId).getConfig(), false);

            holder.albumArt.setImageBitmap(bitmap);
        }

        holder.artistName.setSingleLine();
        holder.artistName.setEllipsize(TextUtils.TruncateAt.END);
        holder.totalAlbum.setSingleLine();
        holder.totalAlbum.setEllipsize(TextUtils.TruncateAt.END);

        // A null artist leaves the name text unchanged.
        if (null != currentItem.getArtist()) {

            holder.artistName.setText(currentItem.getArtist());
        }


        // getPosition serves as the album count. 0 leaves the text unchanged, 1 uses the singular
        // label, and anything else uses the plural: for example, 3 shows 3 followed by the plural
        // string.
        switch (currentItem.getPosition()) {

            case 0:
                break;
            case 1:
                holder.totalAlbum.setText((currentItem.getPosition()) + context.getResources().getString(R.string.musiclibrary_album));
                break;
            default:
                holder.totalAlbum.setText((currentItem.getPosition()) + context.getResources().getString(R.string.musiclibrary_albums));
                break;
        }
        return view;
    }

}
