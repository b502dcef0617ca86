/*
 * Renders TrackInfo items for two kinds of list. Type 0 uses the trackitem layout with art, title
 * and artist; any other type uses trackinplayingitem and adds a duration and a playing icon.
 * Artwork is read from the controller's cache. On a miss, getView starts a PlayingArtLoader
 * thread, which decodes the image and posts a PlayingArtUpdater that fills the cache and calls
 * notifyDataSetChanged, so the next getView finds the bitmap. decodeArtwork and defaultArtwork are
 * therefore used off the main thread as well.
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
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;

public class PlayingListAdapter extends ArrayAdapter
{
    /**
     * 0 selects the plain track layout. Any other value selects the now-playing layout with a
     * duration and a playing icon.
     */
    private int listType;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Scratch fields: holder and track are overwritten at the start of every getView call before
     * they are used.
     */
    private PlayingViewHolder holder;
    private TrackInfo track;
    /**
     * Fallback image loaded in the constructor from the theme folder. decodeArtwork returns its
     * bitmap when a file is missing or cannot be decoded.
     */
    Drawable defaultArtwork;
    /**
     * Set only when listType is 1, in which case the context must be a PlayerActivity. It supplies
     * the playing position and connection state used for the icon.
     */
    private BTAppApplication application;
    /**
     * Created on the thread that builds the adapter. Art loaders post their updates here so the
     * cache and redraw happen on that thread.
     */
    Handler handler;
    
    public PlayingListAdapter(final Context context, final int resource, final List list, final int listType) {
        super(context, resource, list);
        this.handler = new Handler();
        if (listType == 1) {
            this.application = (BTAppApplication)((PlayerActivity)context).getApplication();
        }
        else {
            this.application = null;
        }
        this.context = context;
        this.listType = listType;
        // Runs after context is assigned, because loading needs the files directory and the
        // resources from it.
        this.loadDefaultArtwork();
    }
    
    /**
     * Returns a bitmap scaled toward width x height, or the default artwork bitmap when path is
     * not a regular file or a coarse preview decode yields null. The preview only checks that the
     * file decodes. Bounds are then read alone, BitmapUtils picks the sample size, and the final
     * decode uses it. Each real decode is retried once after System.gc if it throws.
     */
    final Bitmap decodeArtwork(final String path, final int width, final int height) {
        Bitmap artwork;
        final File file = new File(path);
        if (!file.isFile()) {
            artwork = ((BitmapDrawable)this.defaultArtwork).getBitmap();
        }
        else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A heavily subsampled preview. Its pixels are never used; only whether decoding
            // returns a bitmap matters.
            options.inSampleSize = 20;
            Bitmap preview = null;
            try {
                preview = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            }
            catch (Throwable t) {
                // Catching Throwable gives an OutOfMemoryError one retry after a GC hint. A second
                // failure propagates to the caller.
                System.gc();
                preview = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            }
            final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the decode fills outWidth and outHeight without
            // allocating pixels, which calculateInSampleSize then reads.
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, boundsOptions);
            boundsOptions.inSampleSize = BitmapUtils.calculateInSampleSize(boundsOptions, width, height);
            boundsOptions.inJustDecodeBounds = false;
            // A null preview means the file did not decode as an image, so the fallback bitmap is
            // returned.
            if (preview == null) {
                artwork = ((BitmapDrawable)this.defaultArtwork).getBitmap();
            }
            else {
                try {
                    artwork = BitmapFactory.decodeFile(path, boundsOptions);
                }
                catch (Throwable t2) {
                    System.gc();
                    artwork = BitmapFactory.decodeFile(path, boundsOptions);
                }
            }
        }
        return artwork;
    }
    
    /**
     * Builds the path filesDir/ColorVariation/ColorVariation_<theme> from the controller's theme
     * name and decodes the fixed fallback PNG inside it.
     */
    private void loadDefaultArtwork() {
        final String colorVariation = BaseActivity.getController().getAppThemeName();
        final File file = new File(new StringBuilder(String.valueOf(this.context.getFilesDir().getAbsolutePath())).append("/").append("ColorVariation").append("/").append("ColorVariation" + "_").append(colorVariation).toString());
        final Bitmap bitmap = BitmapFactory.decodeFile(new File(file, "fy14_btapp_android_p_176" + ".png").getAbsolutePath());
        this.defaultArtwork = new BitmapDrawable(this.context.getResources(), bitmap);
    }
    
    /**
     * Inflates a row and fills a new holder only when no recycled view is passed in; otherwise it
     * reuses the holder kept in the view's tag. It then binds artwork, title and the artist/album
     * line, plus the duration and playing icon for non-zero list types.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
        	// 一开始这里要初始化
            this.inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
            if (this.listType == 0) {
            	// Inflated with a null parent, so the list supplies the row's layout params
            	// instead of the root element.
            	view = this.inflater.inflate(R.layout.trackitem, (ViewGroup)null);
                this.holder = new PlayingViewHolder();
                final ImageView artworkView = (ImageView)view.findViewById(R.id.AlbumArt);
                this.holder.artworkView = artworkView;
                final TextView titleView = (TextView)view.findViewById(R.id.TrackName);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                this.holder.titleView = titleView;
                final TextView artistView = (TextView)view.findViewById(R.id.ArtistName);
                artistView.setSingleLine();
                artistView.setEllipsize(TextUtils.TruncateAt.END);
                this.holder.artistView = artistView;
            }
            else {
                view = this.inflater.inflate(R.layout.trackinplayingitem, (ViewGroup)null);
                this.holder = new PlayingViewHolder();
                final ImageView artworkView2 = (ImageView)view.findViewById(R.id.AlbumArt);
                this.holder.artworkView = artworkView2;
                final ImageView playingIconView = (ImageView)view.findViewById(R.id.PlayingIcon);
                this.holder.playingIconView = playingIconView;
                final TextView titleView2 = (TextView)view.findViewById(R.id.TrackName);
                titleView2.setSingleLine();
                titleView2.setEllipsize(TextUtils.TruncateAt.END);
                this.holder.titleView = titleView2;
                final TextView artistView2 = (TextView)view.findViewById(R.id.ArtistName);
                artistView2.setSingleLine();
                artistView2.setEllipsize(TextUtils.TruncateAt.END);
                this.holder.artistView = artistView2;
                final TextView durationView = (TextView)view.findViewById(R.id.Duration);
                durationView.setSingleLine();
                durationView.setEllipsize(TextUtils.TruncateAt.END);
                this.holder.durationView = durationView;
            }
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            view.setTag(this.holder);
        }
        else {
            this.holder = (PlayingViewHolder)view.getTag();
        }
        this.track = (TrackInfo)this.getItem(position);
        final ListView listView = (ListView)viewGroup;
        final String id = this.track.getId();
        final String albumArtUri = this.track.getAlbumArtUri();
        // On a cache miss this pass does not set the image. The loader thread fills the cache, and
        // the resulting redraw shows the art on a later getView.
        if (BaseActivity.getController().getCachedArtwork(id) == null) {
            new Thread(new PlayingArtLoader(this, albumArtUri, id)).start();
        }
        else {
            // The row shows a copy of the cached bitmap, so the image view never holds the cached
            // instance.
            final Bitmap copy = BaseActivity.getController().getCachedArtwork(id).copy(BaseActivity.getController().getCachedArtwork(id).getConfig(), false);
            this.holder.artworkView.setImageBitmap(copy);
        }
        if (this.track.getTitle() != null) {
        	this.holder.titleView.setText(this.track.getTitle());
        }
        else {
            this.holder.titleView.setText("");
        }
        // Artist and album are joined as "Artist - Album". When only one is present it is shown
        // alone, and when both are null the line is empty.
        if (this.track.getArtist() != null && this.track.getAlbum() != null) {
            this.holder.artistView.setText(this.track.getArtist() + " - " + this.track.getAlbum());
        }
        else if (this.track.getArtist() == null && this.track.getAlbum() != null) {
            this.holder.artistView.setText(this.track.getAlbum());
        }
        else if (this.track.getArtist() != null && this.track.getAlbum() == null) {
            this.holder.artistView.setText(this.track.getArtist());
        }
        else {
            this.holder.artistView.setText("");
        }

        if (this.listType != 0) {
            // Duration is in milliseconds. For example, 185000 gives 185 s, 3 minutes and 5
            // seconds; the text is first set to 3:5 and then replaced with 3:05 because seconds is
            // under 10.
            final long totalSeconds = this.track.getDuration() / 1000L;
            final int minutes = (int)totalSeconds / 60;
            final int seconds = (int)totalSeconds % 60;
            this.holder.durationView.setText(minutes + ":" + seconds);
            if (seconds < 10) {
                this.holder.durationView.setText(minutes + ":0" + seconds);
            }
            // 当前行是正在播放的曲目时显示播放图标
            if (position == this.application.getPlayTime()) {
                // Connection states 1 and 2 show different icons. Any other state hides the icon,
                // as the else branch below does for rows that are not the matched position.
                final int connectionState = this.application.getConnectionState();
                if (connectionState == 1) {
                	this.holder.playingIconView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.fy14_btapp_android_p_030));
                    this.holder.playingIconView.setVisibility(0);
                }
                else if (connectionState == 2) {
                    this.holder.playingIconView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.fy14_btapp_android_p_025));
                    this.holder.playingIconView.setVisibility(0);
                }
                else {
                    // Value 4 is View.INVISIBLE. The icon is hidden explicitly because a recycled
                    // row may still show it from an earlier position.
                    this.holder.playingIconView.setVisibility(4);
                }
            }
            else {
                this.holder.playingIconView.setVisibility(4);
            }
        }
        return view;
    }
}
