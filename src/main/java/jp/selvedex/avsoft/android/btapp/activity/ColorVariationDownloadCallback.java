/*
 * Handles the end of a color-variation download for the theme at a given list position. On success
 * it unzips the archive into the variation's folder and makes that variation the app theme. It
 * then clears the item's new flag, marks only the matching theme item as selected and applies the
 * colors. Finally it clears the controller's caches so later screens redraw with the new theme. On
 * failure it deletes any zip file left behind and shows an alert built from the supplied dialog
 * builder.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.callback.ResultCallback;

/**
 * 色変更ダウンロード後のコールバック処理<br>
 * 
 */
class ColorVariationDownloadCallback extends ResultCallback {
    /** 呼び出し元 */
    final ColorVariationItemClickListener handler;

    /** ダウンロードフォルダ */
    private final File baseDir;
    
    /** クリック位置 */
    private final int position;
    
    /** zipファイル */
    private final File zipFile;   
    
    /** ダイアログビルダ */
    private final AlertDialog.Builder dialogBuilder;
    
    /**
     * コンストラクタ
     * 
     * @param handler 呼び出し元
     * @param baseDir ダウンロードフォルダ
     * @param position クリック位置
     * @param zipFile zipファイル
     * @param dialogBuilder ダイアログビルダ
     */
    ColorVariationDownloadCallback(ColorVariationItemClickListener handler, File baseDir, int position, File zipFile, AlertDialog.Builder dialogBuilder) {
        this.handler = handler;
        this.baseDir = baseDir;
        this.position = position;
        this.zipFile = zipFile;
        this.dialogBuilder = dialogBuilder;
    }
    
    @Override
    public void onResult(Boolean result) {       
        if (result) {
            // Example with key red:
            // baseDir/ColorVariation/ColorVariation_red/ColorVariation_red.zip, extracted to
            // /ColorVariation/ColorVariation_red/.
            String zipPath = baseDir.getAbsolutePath()
                    + "/"
                    + "ColorVariation"
                    + "/"
                    + "ColorVariation_" + ((DressUpItem) handler.outer.activity.themeAdapter.getItem(position)).getKey() 
                    + "/"
                    + "ColorVariation_" + ((DressUpItem) handler.outer.activity.themeAdapter.getItem(position)).getKey()
                    + ".zip";
            
            String extractDir = "/ColorVariation/ColorVariation_"
                    + ((DressUpItem) handler.outer.activity.themeAdapter.getItem(position)).getKey() 
                    + "/";
            
            handler.outer.activity.unzip(zipPath, extractDir);
            
            // The theme name must be set before the loop below, because the loop compares each
            // item's key against it.
            BaseActivity.getController().setAppThemeName(((DressUpItem) handler.outer.activity.themeAdapter.getItem(position)).getKey());
            
            ((DressUpItem) handler.outer.activity.themeAdapter.getItem(position)).setNew(false);
            
            int databaseCount = handler.outer.activity.themeData.getThemeMap().size();
            // Walks as many adapter items as the theme map has entries, so the adapter must hold
            // at least that many; every item whose key differs is deselected.
            for (int i = 0; i < databaseCount; i++) {
                if (BaseActivity.getController().getAppThemeName().equals(((DressUpItem) handler.outer.activity.themeAdapter.getItem(i)).getKey())) {                    
                    ((DressUpItem) handler.outer.activity.themeAdapter.getItem(i)).setSelected(true);
                }
                else {                    
                    ((DressUpItem) handler.outer.activity.themeAdapter.getItem(i)).setSelected(false);
                }
            }
            // Redraws the list so the cleared new flag and the moved selection show.
            handler.outer.activity.themeAdapter.notifyDataSetChanged();
            
            handler.outer.activity.applyColorVariation();
            
            // テーマ関連の表示を更新
            BaseActivity.getController().clearEffectCache();
            BaseActivity.getController().clearColorCache();
            
            BaseActivity.getController().clearAlbumArtCache();
            
            BaseActivity.getController().clearCoverCache();
            BaseActivity.getController().clearIconCache();
            
            BaseActivity.getController().clearPreviewCache();
            BaseActivity.getController().clearSpareCache();
        } 
        else {
            // DLエラーの時はzipファイルの破棄
            if (zipFile.exists()) {
                // Removes the file so a later attempt does not find it present.
                zipFile.delete();
            }
            
            // アラートの表示
            dialogBuilder.setTitle(R.string.download_alert_title);
            dialogBuilder.setMessage(R.string.download_alert_describe);
            dialogBuilder.setPositiveButton(R.string.ok, new DownloadAlertOkListener(this));
            AlertDialog dialog = dialogBuilder.create();
            // Both the OK button listener and this dismiss listener receive this callback as their
            // owner.
            dialog.setOnDismissListener(new DownloadAlertDismissListener(this));
            dialog.show();
        }
    }
}
