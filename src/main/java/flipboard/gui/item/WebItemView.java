package flipboard.gui.item;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;

import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.FLWebView;
import flipboard.model.FeedItem;

public final class WebItemView extends ArticleItemView
{
    // UI 
    FLWebView webView;
    View loadingView;
    
    /**
     * Open the item's source URL in the webview controlled by this item view, unless the item is
     * of type "status".
     */
    public WebItemView(Activity main, FeedItem item)
    {
        super(main, item);
        inflateLayout();
        // For a "status" item or one without a source URL, setupWebView is skipped and webView
        // stays null; of the methods here, goBack and onDetachedFromWindow check for that.
        if (!"status".equals(String.valueOf(item.type)) && item.sourceUrl != null) {
            setupWebView();
            final String url = item.sourceUrl.toString();
            webView.loadUrl(url);
        }
    }
    
    /**
     * Create a WebItemView used for loading a URL or HTML directly into the web view. The caller
     * is responsible for using either loadUrl() or loadHtml() to cause the web view to fetch the
     * indicated contents.
     */
    public WebItemView(Activity main)
    {
        super(main, null);
        inflateLayout();
        setupWebView();
    }
    
    private void setupWebView()
    {
        // The cast needs the view to have been created with an Activity context, which both
        // constructors take.
        final Activity activity = (Activity) getContext();
        
        webView = (FLWebView) findViewById(ViewIds.web_view);
        // no zooming, enable plugins
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
        // The indicator fades in here and stays visible until WebItemClient.onPageFinished hides
        // it.
        loadingView = findViewById(ViewIds.loading_indicator);
        loadingView.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
        loadingView.setVisibility(VISIBLE);

        webView.setWebViewClient(new WebItemClient(this, activity, activity));
    }
    
    /**
     * Load a URL, optionally using a wide viewport and overview mode.
     */
    public final void loadUrl(String url, boolean useWideViewPort)
    {
        // Both settings follow the same flag, so wide viewport and overview mode are always on or
        // off together. They are set before loadUrl so the page loads with them.
        webView.getSettings().setUseWideViewPort(useWideViewPort);
        webView.getSettings().setLoadWithOverviewMode(useWideViewPort);
        webView.loadUrl(url);
    }
    
    public final void loadHtml(String html)
    {
        webView.loadData(html, "text/html", "utf-8");
    }
    
    @Override
    protected final void onDetachedFromWindow()
    {
        if (webView != null)
        {
            // Loading is stopped before destroy; after destroy the web view must not be used
            // again.
            webView.stopLoading();
            webView.destroy();
        }
    }
    
    @Override
	protected final int getLayoutId() 
    {
    	return LayoutIds.web_item;
	}
    
    @Override
	protected final void onViewInflated() 
    {
	}
    
    /**
     * Do web backward navigation if it can, otherwise notify the caller.
     */
    public final boolean goBack()
    {
        boolean found = false;
        // With no web history this returns false and leaves the back press to the caller.
        if (webView != null && webView.canGoBack())
        {
            webView.goBack();
            found = true;
        }
        return found;
    }
    
    public final FLWebView getWebView()  
    {
        return webView;
    }
}
