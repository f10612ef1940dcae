/*
 * Shows a magazine-style article in a full-size web view and keeps the page's script in step with
 * the native view. The constructor builds the page URL, which may be rewritten to go through a
 * proxy set in preferences, then configures the web view and registers the script bridges. It
 * shows a loading dialog and starts a loader thread with that URL. When the view is laid out, a
 * thread waiting on the shared lock is woken, and detaching wakes every waiter. setupPage measures
 * the view, records size fields on the activity's view event, and queues a script of page settings
 * onto the main thread.
 */
package flipboard.gui.item;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.AppStrings;
import flipboard.app.FlipboardApplication;
import flipboard.api.FlipboardManager;
import flipboard.gui.FLWebView;
import flipboard.gui.DelayedDialog;
import flipboard.gui.detail.FlipBaseView;
import flipboard.model.FeedItem;
import flipboard.core.Analytics;
import flipboard.util.Logger;
import flipboard.util.Strings;
import flipboard.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlipMagView extends FlipBaseView {
    public static final Logger LOG_TAG = Logger.getLogger("flipmag");

    FLWebView webView;
    String url;
    /**
     * Added to the page URL at most once; the constructor checks for it before appending.
     */
    private String formFactorParam = "&formFactor=phone";
    String title;

    /**
     * Starts null and is created by addFlipmagLinks on the first pending URL it handles.
     */
    Map flipmagLinks;

    List pendingUrls;
    /**
     * Monitor that guards laidOut: onLayout notifies one waiter, and onDetachedFromWindow wakes
     * all of them.
     */
    final Object lock = new Object();
    Analytics metrics;
    boolean laidOut;
    boolean scaledHeightFlag ;
    boolean attached;
    DelayedDialog loadingDialog;

    /**
     * Does nothing when pendingUrls is null or empty. Otherwise it makes sure the link map exists,
     * then starts one fetch per URL through the app manager, passing the normalized URL and a
     * FetchCallback bound to this view and the raw URL.
     */
    static void addFlipmagLinks(FlipMagView self) {
        if (self.pendingUrls != null && !self.pendingUrls.isEmpty()) {
            FetchCallback fetchCallback;
            for (String url : (List<String>) self.pendingUrls) {
                if (self.flipmagLinks == null) {
                    self.flipmagLinks = new HashMap();
                }
                fetchCallback = new FetchCallback(self, url);
                FlipboardManager.app.fetchByName(FlipboardManager.app.getUser(), UrlUtil.normalize(url), fetchCallback);
            }
        }
    }

    public FlipMagView(FlipboardActivity flipActivity, FeedItem feedItem) {
        this(flipActivity, feedItem, null);
    }

    /**
     * A non-null url wins over the feed item. In that case itemType stays empty, so the web view
     * is always built; without a url, the item's type and source magazine URL are used.
     */
    public FlipMagView(final FlipboardActivity flipActivity, final FeedItem feedItem, String url) {
        super(flipActivity);
        this.laidOut = false;
        this.attached = true;
        this.scaledHeightFlag = false;
        this.title = null;
        SharedPreferences store = flipActivity.prefs;
        String itemType = "";
        String tempURL;
        if (url != null) {
            // Turns encoded ampersands back into query separators before the URL is used.
            tempURL = url.replaceAll("%26", "&");
        } else {
            itemType = feedItem.type.toString();
            tempURL = feedItem.sourceMagazineUrl.toString();
        }
        if (!tempURL.contains(this.formFactorParam)) {
            tempURL = tempURL + this.formFactorParam;
        }
        this.pixelRatio = FlipboardApplication.instance.getDensity();
        int dialogIconId = AppStrings.flipmag;
        // Route the article through the configured proxy server when enabled.
        if (store.getBoolean("use_flipmag_proxy", false)) {
            String proxyServer = store.getString("flipmag_proxy_server", "http://flipmag-proxy.example/flipmag/flipmag.html");
            String flipURL = tempURL.replace("http://cdn.example/flipmag?", "");
            int bindex = flipURL.indexOf("&url=");
            // With no "&url=" part the URL is left as it is, but the proxy dialog icon is still
            // chosen.
            if (bindex != -1) {
                String proxyQuery = flipURL.substring(bindex, flipURL.length()).replace("&url=", "%3Furl%3D") + "&" + flipURL.substring(0, bindex);
                tempURL = proxyServer + "?url=tools/articleproxy/proxy.php" + proxyQuery;
            }
            dialogIconId = AppStrings.flipmagProxy;
        }
        if (store.getBoolean("flipmag_to_flipmag_links", false)) {
            this.scaledHeightFlag = true;
        }

        // Status items get no web view, loader thread or dialog.
        if (!"status".equals(itemType) &&
                tempURL != null) {
            this.webView = new FLWebView(flipActivity);
            this.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            this.webView.setHorizontalScrollBarEnabled(false);
            this.webView.setVerticalScrollBarEnabled(false);
            this.webView.setPadding(0, 0, 0, 0);
            this.webView.setScrollBarStyle(33554432);
            this.webView.setWebChromeClient(new WebChromeClient());
            this.webView.setHapticFeedbackEnabled(false);
            this.webView.setOnLongClickListener(new FlipMagLongClickListener(this));
            WebSettings settings = this.webView.getSettings();
            settings.setPluginState(WebSettings.PluginState.OFF);
            settings.setDomStorageEnabled(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            this.webView.addJavascriptInterface(new FlipBridge(this), "FLBridgeAndroid");
            this.webView.addJavascriptInterface(new ConsoleBridge(this), "console");
            addView(this.webView);
            setWebView(this.webView);
            setPageItem(this);
            // The dialog is shown before the loader thread starts, so it is on screen while the
            // page loads.
            this.loadingDialog = new FlipMagLoadingDialog(this, flipActivity, dialogIconId, flipActivity);
            this.loadingDialog.show();
            this.webView.setWebViewClient(new FlipMagWebViewClient(this, flipActivity));
            this.webView.setOnTouchListener(new FlipMagTouchListener(this));
            new FlipMagLoaderThread(this, "FlipMagDetailView", tempURL).start();
        }
    }

    public final void setupPage(String sharedURL) {
        // Converts the view size from pixels to page units by dividing by pixelRatio and rounding
        // up. For example, 1080x1920 at a ratio of 3 gives a 360x640 viewport and a pageHeight2 of
        // 1920.
        float viewWidth = (float) Math.ceil(getWidth() / this.pixelRatio);
        float viewHeight = (float) Math.ceil(getHeight() / this.pixelRatio);
        pageHeight2 = pixelRatio * viewHeight;
        Logger logger = LOG_TAG;
        Object[] logArgs = {pixelRatio, getWidth(), getHeight(), viewWidth, viewHeight, pageHeight2};
        // Assumes the context is a DetailActivity; any other context fails this cast. The event is
        // fetched once and then reused.
        if (metrics == null) {
            metrics = ((DetailActivity) getContext()).getViewEvent();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        metrics.addField("screensize", Strings.format("%dx%d", dm.widthPixels, dm.heightPixels));
        metrics.addField("screensize-aspectratio", Strings.format("%.2f", ((float) dm.heightPixels) / ((float) dm.widthPixels)));
        metrics.addField("websize", Strings.format("%dx%d", getWidth(), getHeight()));
        metrics.addField("websize-aspectratio", Strings.format("%.2f", ((float) getHeight()) / ((float) getWidth())));
        metrics.addField("viewport", Strings.format("%dx%d", viewWidth, viewHeight));
        metrics.addField("viewport-aspectratio", Strings.format("%.2f", viewHeight / viewWidth));
        // Gives both landscape and portrait the same current viewport size, then sets the fixed
        // feature flags the page script reads.
        StringBuilder sizeContent = new StringBuilder("window.flipboardPageSizes = {landscape: {width:").append(viewWidth).append(", height:").append(viewHeight).append("},portrait: {width:").append(viewWidth).append(", height:").append(viewHeight).append("}};").append("window.flipboardMagazine = " + true + ";").append("window.flipboardCloseAction = " + true + ";").append("window.flipboardSignalTapToClose = " + true + ";").append("window.flipboardNeedsPageReady = " + true + ";").append("window.flipboardBridgeEnabled = " + true + ";").append("window.flipboardShowImageEnabled = " + true + ";").append("window.flipboardNativeFlip = " + true + ";").append("window.flipboardSocialBarHeight = " + 0 + ";").append("window.flipboardUsageEnabled = " + true + ";").append("window.flipboardUseClickEventsInsteadOfTaps = " + true + ";");
        // The script is handed to the main thread, so setupPage itself may be called from another
        // thread.
        FlipboardManager.app.runOnMainThread(new PageSettingsTask(this, sizeContent, sharedURL));
    }

    public final void refreshPage() {
        // Re-sends the page settings with the view's own url as the shared URL.
        setupPage(this.url);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Walks the children from last to first and makes each one fill the whole view.
        int count = getChildCount();
        while (true) {
            count--;
            if (count < 0) {
                break;
            }
            getChildAt(count).layout(0, 0, r - l, b - t);
        }
        // Marks the view as laid out and wakes one thread waiting on lock.
        synchronized (this.lock) {
            this.laidOut = true;
            this.lock.notify();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Loading stops and attached is cleared before waking the waiters, so they see the
        // detached state. The web view is destroyed only after that.
        this.webView.stopLoading();
        this.attached = false;
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
        this.webView.destroy();
    }

    public final String debugInfo() {
        return "-- Flipmag --\nurl: " + this.url + "\ncontentHeight: " + contentHeight + "\npixelDeviceRatio: " + pixelRatio + "\nresolution: w - " + getWidth() + " h - " + pageHeight2;
    }

    public final void dumpHtml() {
        // Runs script in the page that passes the html element's inner HTML to the FLBridgeAndroid
        // bridge.
        this.webView.loadUrl("javascript:FLBridgeAndroid.dumpHTML(document.getElementsByTagName('html')[0].innerHTML)");
    }

    public final void parseHtml() {
        this.webView.loadUrl("javascript:FLBridgeAndroid.parseHTML(document.getElementsByTagName('html')[0].innerHTML)");
    }
}
