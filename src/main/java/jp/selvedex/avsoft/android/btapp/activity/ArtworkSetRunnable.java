/*
 * Swaps the portal's album art view to the current bitmap, or to albumArtDrawable when there is
 * none, then invalidates it; ArtworkUpdateRunnable posts it through the activity's handler.
 */
package jp.selvedex.avsoft.android.btapp.activity;

class ArtworkSetRunnable implements Runnable {
    final ArtworkUpdateRunnable outer;
    ArtworkSetRunnable(final ArtworkUpdateRunnable mInstance) { outer = mInstance; }
        @Override
        public void run() {
            if (outer.activity.getAlbumArtBitmap() != null) {
                outer.activity.albumArtImage.setImageBitmap(outer.activity.getAlbumArtBitmap());
            } else {
                outer.activity.albumArtImage.setImageDrawable(outer.activity.albumArtDrawable);
            }
            outer.activity.albumArtImage.invalidate();
        }
    }
