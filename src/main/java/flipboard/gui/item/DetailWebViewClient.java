/*
 * Web view client for the article detail page. Any link the base client does not handle opens in a
 * new DetailActivity, so the web view itself never navigates. When the page finishes, the loading
 * view fades out and is hidden. Flipmag "//showHTML" URLs open either an image detail or an HTML
 * detail, and after any flipmag or Flipboard URL the base client does not handle,
 * FLBridge.setReady(true) is run in the page.
 */
package flipboard.gui.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.AnimIds;
import flipboard.util.BaseWebViewClient;
import flipboard.util.UrlUtil;

final class DetailWebViewClient extends BaseWebViewClient {
    final WebDetailItemView owner;

    DetailWebViewClient(final WebDetailItemView owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Returning true in every case stops the web view from loading the URL itself, whichever
        // branch runs.
        if (!super.shouldOverrideUrlLoading(view, url)) {
            this.owner.getContext().startActivity(new Intent(this.owner.getContext(), DetailActivity.class).putExtra("detail_open_url", url));
        }
        return true;
    }

    /**
     * The empty body does not call the base class, so load errors get no handling here.
     */
    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        this.owner.loadingView.startAnimation(AnimationUtils.loadAnimation(this.owner.getContext(), android.R.anim.fade_out));
        this.owner.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected final boolean handleFlipmagUrl(final String url, final WebView view) {
        if (!super.handleFlipmagUrl(url, view)) {
            if (url.startsWith("//showHTML")) {
                // "%3Cimg" is the percent-encoded form of "<img". The image source sits between
                // the encoded src=" and the encoded quote-space that follows it.
                if (url.contains("%3Cimg")) {
                    String text1 = "src%3D%22";
                    String text2 = "%22%20";
                    // If the marker is missing, indexOf gives -1 and startID becomes -1 + 9 = 8.
                    // That is less than the marker's length of 9, which the check below catches.
                    int startID = url.indexOf(text1) + text1.length();
                    int endID = url.indexOf(text2, startID);
                    if (startID >= text1.length() && endID != -1) {
                        // The extracted source is still percent-encoded and is decoded only when
                        // it is put into the intent.
                        String fixed = url.substring(startID, endID);
                        this.owner.getContext().startActivity(new Intent(this.owner.getContext(), DetailActivity.class).putExtra("flipmag_image_detail_view", UrlUtil.urlDecode(fixed)).putExtra("is_image_detail", true));
                        ((FlipboardActivity) this.owner.getContext()).overridePendingTransition(AnimIds.detail_enter, AnimIds.detail_exit);
                    }
                } else {
                    // Only the prefix is removed; the rest of the URL goes into the extra as it
                    // is, still encoded.
                    this.owner.getContext().startActivity(new Intent(this.owner.getContext(), DetailActivity.class).putExtra("flipmag_show_html", url.replace("//showHTML?url=", "")));
                }
            }
            // This runs for every flipmag URL the base class did not handle, including showHTML
            // URLs without a usable image source.
            view.loadUrl("javascript:FLBridge.setReady(true);");
        }
        return true;
    }

    @Override
    protected final boolean handleFlipboardUrl(final String url, final WebView view) {
        if (!super.handleFlipboardUrl(url, view)) {
            // Unhandled Flipboard URLs get the same bridge call, and the method still reports the
            // URL as handled.
            view.loadUrl("javascript:FLBridge.setReady(true);");
        }
        return true;
    }
}
