/*
 * Article view that renders a feed item from an HTML template in a web view. The constructor
 * inflates the layout, fades in the loading view, attaches a DetailWebViewClient, and then
 * registers an ArticleLoadListener on the template download from the download cache. The listener
 * keeps the template in the html field, fills it through setTemplateValue and loads it. The client
 * hides the loading view when the page finishes.
 */
package flipboard.gui.item;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import flipboard.api.FlipboardManager;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.core.Download;
import flipboard.gui.FLWebView;
import flipboard.model.FeedItem;
import flipboard.util.Logger;

public final class WebDetailItemView extends ArticleItemView {
    public static Logger logTag = Logger.getLogger("rssdetail");
    View loadingView;
    FLWebView webView;
    String html;

    public WebDetailItemView(final Context context, final FeedItem item) {
        super(context, item);

        inflateLayout();

        // The view with id cO in layout t must be an FLWebView, or the cast fails.
        this.webView = (FLWebView) this.findViewById(ViewIds.cO);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        this.loadingView = this.findViewById(ViewIds.aw);
        loadingView.startAnimation(AnimationUtils.loadAnimation(this.getContext(), android.R.anim.fade_in));
        this.loadingView.setVisibility(View.VISIBLE);

        // The client is attached before the template download is requested, so the client is in
        // place by the time the page is loaded.
        webView.setWebViewClient(new DetailWebViewClient(this, this.getContext()));

        // The template URL comes from the current app style, so every detail view of that style
        // shares one cached download.
        final Download d = FlipboardManager.app.getDownloadCache().acquire(FlipboardManager.app.getStyle().feedTemplateHtmlUrl.toString());
        d.addListener(new ArticleLoadListener(this));
    }

    final void setTemplateValue(String key, String value) {
        // Placeholders are written in braces, so key "title" replaces every "{title}" in html,
        // which must already hold the template.
        String fullKey = "{" + key + "}";
        while (html.contains(fullKey)) {
            html = html.replace(fullKey, value);
        }
    }

    @Override
    protected final int getLayoutId() {
        return LayoutIds.t;
    }
}
