/*
 * List adapter that draws one genre row per TrackInfo, showing art, genre name, song count and
 * total minutes. Rows reuse inflated views through a GenreViewHolder kept in each view's tag. Art
 * comes from the controller's preview cache, keyed by the item id; on a miss, getView starts a
 * GenreArtLoader thread for the art path. AlbumArtUpdater puts a loaded bitmap into that cache and
 * calls notifyDataSetChanged, so a later getView shows it. The default art is read once per
 * adapter from the current theme's folder.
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

public class GenreAdapter extends ArrayAdapter {

    public GenreAdapter(Context context,
            int resource,
            List objects)
    {
        // The static context is replaced by each new adapter, so all instances share the latest
        // one; it must be set before loadDefaultArt, which reads it.
        super(context, resource, objects);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GenreAdapter.context = context;
        this.loadDefaultArt();
    }

    /**
     * Returns the file at sPath decoded at a sample size fitted to nWidth by nHeight, or the
     * default art bitmap when the path is not a regular file or the coarse decode returns null.
     */
    final Bitmap loadScaledBitmap(String sPath, int nWidth, int nHeight)
    {
        File file = new File(sPath);
        Bitmap bitmap;
        if(!file.isFile()){
            bitmap = ((BitmapDrawable)defaultArt).getBitmap();
        }else{
            Bitmap reSample;
            BitmapFactory.Options optsReSample = new BitmapFactory.Options();
            // This 1-in-20 decode only tests that the file decodes; its bitmap is not returned.
            optsReSample.inSampleSize = 20;
            try{
                reSample = BitmapFactory.decodeFile(file.getAbsolutePath(), optsReSample);
            }catch(Throwable e){
                // On any Throwable, such as running out of memory, ask for a collection and try
                // the same decode once more; a second failure propagates.
                System.gc();
                reSample = BitmapFactory.decodeFile(file.getAbsolutePath(), optsReSample);
            }
            BitmapFactory.Options optsDownSample = new BitmapFactory.Options();
            // Bounds-only pass: it fills in the image size without allocating pixels, which the
            // sample size calculation needs.
            optsDownSample.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sPath, optsDownSample);
            optsDownSample.inSampleSize = BitmapUtils.calculateInSampleSize(optsDownSample, nWidth, nHeight);
            optsDownSample.inJustDecodeBounds = false;
            if(reSample == null){
                bitmap = ((BitmapDrawable)defaultArt).getBitmap();
            }else{
                try{
                    bitmap = BitmapFactory.decodeFile(sPath, optsDownSample);
                }catch(Throwable e){
                    System.gc();
                    bitmap = BitmapFactory.decodeFile(sPath, optsDownSample);
                }
            }
        }
        return bitmap;
    }

    /**
     * Builds filesDir/ColorVariation/ColorVariation_<theme name>/ and decodes the fixed default
     * art file from it.
     */
    private void loadDefaultArt(){
        String mColorVariation = BaseActivity.getController().getAppThemeName();
        String sColorVariationDir = context.getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/";
        String var = "ColorVariation_" + mColorVariation;
        final String sAlbumArtFilepath = new File(new File(sColorVariationDir, var), "fy14_btapp_android_p_176.png").getAbsolutePath();

        Bitmap bmp = BitmapFactory.decodeFile(sAlbumArtFilepath);
        this.defaultArt = new BitmapDrawable(context.getResources(), bmp);
    }

    @Override
    public View getView(int position,
            View convertView,
            ViewGroup parent) {
        // item and holder are fields overwritten on every call; they hold values only for the row
        // being built now.
        item = (TrackInfo) this.getItem(position);
        // Find or inflate the appropriate view
        if(convertView == null){
            // On first use of a row view, inflate it and cache its four child views in a holder on
            // the tag, so reused views skip findViewById.
            convertView = inflater.inflate(R.layout.genreitem, null);
            holder = new GenreViewHolder();
            holder.artView = (ImageView) convertView.findViewById(R.id.AlbumArt);
            holder.nameView = (TextView) convertView.findViewById(R.id.GenreName);
            holder.countView = (TextView) convertView.findViewById(R.id.TotalSong);
            holder.timeView = (TextView) convertView.findViewById(R.id.TotalTime);
            convertView.setTag(holder);
        }else{
            holder = (GenreViewHolder) convertView.getTag();
        }

        String title = item.getId();
        String path = item.getAlbumArtUri();

        // On a cache miss, load the art on a new thread; the image appears only after the cache is
        // filled and the list is refreshed.
        if(BaseActivity.getController().getPreview(title) == null){
            Thread thread3 = new Thread(new GenreArtLoader(this, path, title));
            thread3.start();
        }else{
            // Shows an immutable copy in the cached bitmap's config, so the view never holds the
            // cached bitmap itself.
            Bitmap bitmap = BaseActivity.getController().getPreview(title).copy(BaseActivity.getController().getPreview(title).getConfig(), false);
            holder.artView.setImageBitmap(bitmap);
        }

        holder.nameView.setSingleLine();
        holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        holder.countView.setSingleLine();
        holder.countView.setEllipsize(TextUtils.TruncateAt.END);
        holder.timeView.setSingleLine();
        holder.timeView.setEllipsize(TextUtils.TruncateAt.END);

        if(item.getGenre() != null){
            holder.nameView.setText(item.getGenre());
        }
        // Zero songs sets no count text; one uses the singular string and two or more the plural,
        // e.g. 3 followed by the plural suffix.
        switch(item.getSongCount()){
            case 0:
                break;
            case 1:
                holder.countView.setText(item.getSongCount() + context.getResources().getString(R.string.musiclibrary_song));
                break;
            default:
                holder.countView.setText(item.getSongCount() + context.getResources().getString(R.string.musiclibrary_songs));
                break;
        }

        // Whole minutes by integer division: 125000 ms gives 125000/1000 = 125 s, then 125/60 = 2.
        String strMin = Long.toString(item.getTotalDuration() / 1000 / 60);
        holder.timeView.setText(strMin + context.getResources().getString(R.string.musiclibrary_min));
        return convertView;
    }

    /** --- Property Declarations --- */

    /**
     * @field
     * @type {Context}
     */
    static Context context;

    /**
     * @field
     * @private
     * @type {LayoutInflater}
     */
    private LayoutInflater inflater;

    /**
     * @field
     * @type {Drawable}
     */
    Drawable defaultArt;

    /**
     * @field
     * @private
     * @type {GenreViewHolder}
     */
    private GenreViewHolder holder;

    /**
     * @field
     * @type {TrackInfo}
     */
    TrackInfo item;

    /**
     * @field
     * @type {Handler}
     */
    Handler handler = new Handler();
}
