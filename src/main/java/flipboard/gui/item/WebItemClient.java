/*
 * Keeps link navigation inside the owner's web view and fades out the owner's loading indicator
 * when a page finishes. The resource and error hooks only pass through to the base client.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import flipboard.util.BaseWebViewClient;

/**
 * Web client for a WebItemView: links are loaded inside the web view, and the loading indicator
 * is hidden once a page has finished.
 */
final class WebItemClient extends BaseWebViewClient
{        
    final WebItemView owner;
    final Activity activity;
    
    WebItemClient(WebItemView webItem, Context context, Activity activity)
    {
        super(context);
        this.owner = webItem;
        this.activity = activity;
    }
    
    public final void onLoadResource(WebView view, String url)
    {
        super.onLoadResource(view, url);
    }
    
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Links the base client leaves unhandled are loaded into the same web view. Returning true
        // stops the web view from also loading the URL on its own.
        if (!super.shouldOverrideUrlLoading(view, url))
        {
            view.loadUrl(url);
        }
        return true;
    }
    
    public final void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // loadingView is assigned in WebItemView.setupWebView before this client is installed, so
        // it is set here. The fade-out is started before the view is set to GONE.
        owner.loadingView.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
        owner.loadingView.setVisibility(View.GONE);
    }
        
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
