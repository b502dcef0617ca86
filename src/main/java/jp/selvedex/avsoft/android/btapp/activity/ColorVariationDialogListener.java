/*
 * Click listener that opens the colour-variation picker. It fills the portal activity's
 * albumArtDialogBuilder with themeAdapter and a ColorVariationItemClickListener, then builds,
 * titles and shows the dialog before setting its window to the given width. The directory and
 * second builder are only passed along to the item listener, for the download folder and the
 * network alert.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;

/*
 * this will be used to launch the dialog for colour variation
 */
 class ColorVariationDialogListener implements View.OnClickListener {
    final PortalActivity activity;
	private final AlertDialog.Builder builder;
	private final File directory;
	private final int width;
	ColorVariationDialogListener(final PortalActivity mInstance, int w, File d,  AlertDialog.Builder b) {
		activity = mInstance;
        width = w;
        directory = d;
        builder = b;
		}
	@Override
	public void onClick(final View v) {
		  // The builder lives on the activity and gets its adapter and item listener again on
		  // every click.
		  activity.albumArtDialogBuilder.setAdapter(activity.themeAdapter,
		  new ColorVariationItemClickListener(this,directory,builder));
        activity.albumArtDialogBuilder.setCancelable(false);
        // The dialog is created and shown first; only then is its window's width changed.
        final AlertDialog albumArtSelectDialog = activity.albumArtDialogBuilder
                .create();
        albumArtSelectDialog.setTitle(R.string.portal_title_dressup);
        albumArtSelectDialog.show();
        final WindowManager.LayoutParams lp = albumArtSelectDialog.getWindow()
                .getAttributes();
        lp.width = width;
        albumArtSelectDialog.getWindow().setAttributes(lp);
        albumArtSelectDialog.setCanceledOnTouchOutside(true);	
	}
}
