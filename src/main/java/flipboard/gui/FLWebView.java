/*
 * A WebView that enables JavaScript, overview mode and wide viewports and applies the font_size
 * preference. Depending on app style flags, it also replaces the user agent and sends a Referer
 * header from loadUrl. Both constructors run configureSettings, so the settings are set once at
 * creation.
 */
package flipboard.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import flipboard.api.FlipboardManager;
import flipboard.app.FlipboardApplication;
import flipboard.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class FLWebView extends WebView {

    public static final Logger trace = Logger.getLogger("FLWebView");

    public FLWebView(Context context) {
        super(context);
        configureSettings();
    }

    public FLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings();
    }

    private void configureSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        if (FlipboardManager.app.getStyle().advertiseUserAgent) {
            webSettings.setUserAgentString("Flipboard/" + FlipboardApplication.instance.getVersionName());
        }

        SharedPreferences preferences = FlipboardManager.app.settings;
        // font_size is a percentage that defaults to 100; from API level 14 it goes straight to
        // setTextZoom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setTextZoom(preferences.getInt("font_size", 100));
        } else {
            // Older versions offer only coarse buckets, so several percentages share one, e.g. 125
            // and 150 both map to LARGER; any other value leaves the default text size.
            switch (preferences.getInt("font_size", 100)) {
                case 200:
                    webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                    break;
                case 150:
                    webSettings.setTextSize(WebSettings.TextSize.LARGER);
                    break;
                case 125:
                    webSettings.setTextSize(WebSettings.TextSize.LARGER);
                    break;
                case 100:
                    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                    break;
                case 80:
                    webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                    break;
                case 75:
                    webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                    break;
                case 50:
                    webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
                    break;
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        Map<String, String> headers = new HashMap<String, String>();
        // Only when the style asks for a referer is the header overload used; otherwise the
        // headers map is left empty and unused.
        if (FlipboardManager.app.getStyle().advertiseReferer) {
            headers.put("Referer", FlipboardManager.app.getStyle().webViewRefererString.toString());
            super.loadUrl(url, headers);
        } else {
            super.loadUrl(url);
        }
    }
}
