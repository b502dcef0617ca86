/*
 * After each page finishes loading, passes the region, the language code and the theme's text
 * color into the page. It does this by loading javascript: URLs that call window functions the
 * page must define.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.selvedex.avsoft.android.btapp.common.ThemeAssets;
import jp.selvedex.avsoft.android.btapp.common.ThemeVariation;
import jp.selvedex.avsoft.android.btapp.common.ThemeColor;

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
        // The parent's onPageFinished runs first, and the page calls follow it.
        super.onPageFinished(view, url);
        
        // The language code and the theme name both come from the shared controller at load time,
        // so a change takes effect on the next page load.
        String lang = BaseActivity.getController().getLanguageCode();
        String theme = BaseActivity.getController().getAppThemeName();

        // テーマから文字色情報を取得。
        int r = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) this.activity.settings.getThemeMap().get(theme)).getThemes().get("Default")).getColors().get("C011")).getRed();
        // Each channel repeats the same lookup: the theme variation by app theme name, then its
        // Default assets, then color C011.
        int g = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) this.activity.settings.getThemeMap().get(theme)).getThemes().get("Default")).getColors().get("C011")).getGreen();
        int b = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) this.activity.settings.getThemeMap().get(theme)).getThemes().get("Default")).getColors().get("C011")).getBlue();

        // JavaScriptファンクションを呼び出し。
        this.activity.webView.loadUrl("javascript:window.setProduct('" + this.activity.region + "')");
        this.activity.webView.loadUrl("javascript:window.setLanguage('" + lang + "')");
        // The channels are passed as three quoted strings; for example, red 255, green 0 and blue
        // 0 give setTextColor('255','0','0').
        this.activity.webView.loadUrl("javascript:window.setTextColor('" + r + "','" + g + "','" + b + "')");
    }

}
