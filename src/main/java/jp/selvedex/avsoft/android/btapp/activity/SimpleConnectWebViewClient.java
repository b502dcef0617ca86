package jp.selvedex.avsoft.android.btapp.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.selvedex.avsoft.android.btapp.common.ThemeAssets;
import jp.selvedex.avsoft.android.btapp.common.ThemeVariation;
import jp.selvedex.avsoft.android.btapp.common.VariationInfo;

/**
 * WebViewClient
 *
 */
public final class SimpleConnectWebViewClient extends WebViewClient {

    /** Activityへの参照 */
    final SimpleConnectActivity activity;

    /**
     * コンストラクタ
     * 
     * @param activity SimpleConnectActivity
     */
    public SimpleConnectWebViewClient(final SimpleConnectActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        
        // Runs after every page load, so the region, language and text color are sent again each
        // time a page finishes.
        String lang = BaseActivity.getController().getLanguageCode();
        String theme = BaseActivity.getController().getAppThemeName();

        // テーマから文字色情報を取得。
        int id = ((VariationInfo) ((ThemeAssets) ((ThemeVariation) this.activity.settings.getThemeMap().get(theme)).getThemes().get("Default")).getColors().get("C011")).getId();
        // The theme must contain "Default" with color "C011"; a missing key yields null and the
        // chained call throws.
        int r = ((VariationInfo) ((ThemeAssets) ((ThemeVariation) this.activity.settings.getThemeMap().get(theme)).getThemes().get("Default")).getColors().get("C011")).getWidth();
        int g = ((VariationInfo) ((ThemeAssets) ((ThemeVariation) this.activity.settings.getThemeMap().get(theme)).getThemes().get("Default")).getColors().get("C011")).getHeight();
        int b = (int)(((VariationInfo) ((ThemeAssets) ((ThemeVariation) this.activity.settings.getThemeMap().get(theme)).getThemes().get("Default")).getColors().get("C011")).getScale() * 255.0F);

        // JavaScriptファンクションを呼び出し。
        this.activity.webView.loadUrl("javascript:window.setProduct('" + this.activity.region + "')");
        this.activity.webView.loadUrl("javascript:window.setLanguage('" + lang + "')");
        this.activity.webView.loadUrl("javascript:window.setTextColor('" + id + "','" + r + "','" + g + "')");
    }

}
