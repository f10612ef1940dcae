/*
 * Web client for the magazine web view. It keeps the owner's content height in step with the page,
 * dismisses the loading dialog when loading finishes or fails, and routes tapped links to
 * DetailActivity. Flipmag URLs sent by the page are treated as commands: they report pagination
 * and page or snapshot progress into the owner's loadedPages bit set, play videos, show HTML or
 * images, and attach page statistics to the owner's metrics. Magazine-link routing depends on
 * flipmagLinks, which FetchCallback fills after the page's links have been collected.
 */
package flipboard.gui.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.VideoActivity;
import flipboard.api.FlipboardManager;
import flipboard.app.AnimIds;
import flipboard.json.FlipboardJsonParser;
import flipboard.util.BaseWebViewClient;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.BitSet;

// webview client
final class FlipMagWebViewClient extends BaseWebViewClient
{
    final FlipMagView owner;
    
    FlipMagWebViewClient(FlipMagView fmView, Context context)
    {
        super(context);
        this.owner = fmView;
    }
    
    @Override
    public final void onPageFinished(WebView view, String url)
    {
        // The first two scripts only log page values through the page's console object. The third
        // makes the page report its scroll height to FlipBridge, which scales it by zoom.
        owner.webView.loadUrl("javascript:console.log('window.devicePixelRatio: ' + window.devicePixelRatio)");
        owner.webView.loadUrl("javascript:console.log('portrait height: ' + window.flipboardPageSizes.portrait.height + ' +width: ' + window.flipboardPageSizes.portrait.width)");
        owner.webView.loadUrl("javascript:FLBridgeAndroid.setContentHeight(document.body.scrollHeight)");
        
        if (owner.loadingDialog.isShowing())
        {
            owner.loadingDialog.dismiss();
        }
        
        // With scaledHeightFlag set, finishing the page also starts the magazine-link lookup
        // through addFlipmagLinks.
        if (owner.scaledHeightFlag)
        {
            FlipMagView.addFlipmagLinks(owner);
        }
    }
    
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // A failed load still dismisses the loading dialog, so it is not left showing over the
        // error.
        owner.loadingDialog.dismiss();
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Links the base client does not claim are routed here. Returning true in every case keeps
        // the web view from loading the link itself.
        if (!super.shouldOverrideUrlLoading(view, url))
        {
            // A link opens as a magazine article only when the global switch is on, this view's
            // flag is on and FetchCallback has stored a mapping for the exact URL (none before the
            // page's links were parsed). Any other link opens as a plain URL in DetailActivity.
            if (FlipboardManager.app.magazineLinksEnabled && owner.scaledHeightFlag && owner.flipmagLinks != null && owner.flipmagLinks.containsKey(url))
            {
                // The stored value is the link's source magazine URL, cast to String for the
                // extra.
                owner.getContext().startActivity(new Intent(owner.getContext(), DetailActivity.class).putExtra("flipmag_load_article", (String) owner.flipmagLinks.get(url)));
            }
            else
            {
                owner.getContext().startActivity(new Intent(owner.getContext(), DetailActivity.class).putExtra("detail_open_url", url));
            }
        }
        return true;
    }
    
    @Override
    protected final boolean handleFlipmagUrl(String url, final WebView webView)
    {
        // Flipmag URLs the base client does not handle are treated as commands, and each one first
        // refreshes the owner's content height.
        if (!super.handleFlipmagUrl(url, webView))
        {
            // scale the content height to view pixels
            int h = (int) Math.ceil(owner.webView.getContentHeight()*owner.zoom);
            
            owner.setContentHeight(h);
            // The page also reports its scroll height, which arrives later through FlipBridge and
            // is passed to setContentHeight again.
            owner.webView.loadUrl("javascript:FLBridgeAndroid.setContentHeight(document.body.scrollHeight)");
            if (url.equals("pagination-did-finish"))
            {
                // When pagination finishes, this loads the remaining pages and dismisses the
                // dialog if it is still showing. With scaledHeightFlag set, it also calls
                // parseHtml so the page's links can be looked up.
                owner.loadRemainingPages();
                
                if (owner.loadingDialog.isShowing())
                {
                    owner.loadingDialog.dismiss();
                }
                
                if (owner.scaledHeightFlag)
                {
                    owner.parseHtml();
                }
            }
            else if (url.startsWith("//log?msg="))
            {
                // substring(10) drops the 10-character "//log?msg=" prefix before URL decoding.
                String s = url.substring(10);
                Object[] args = {URLDecoder.decode(s)};
            }
            else if (url.startsWith("//play-video"))
            {
                // a video is only played when the same source is requested twice in a row
                String src = url.substring(12);
                // substring(12) removes the 12-character "//play-video" prefix. owner.title holds
                // the pending source between requests, and a match clears it so that a third
                // request starts over.
                if (src.equals(owner.title))
                {
                    owner.title = null;
                    
                    // video links are of the format flvideo://scheme+src, where scheme is
                    // video by default, or h264 for mp4 and html5 sources.
                    String scheme = src.endsWith(".mp4") || src.contains("html5") ? "h264" : "video";
                    Uri uri = Uri.parse("flvideo://" + scheme + src);
                    
                    Intent i = new Intent(owner.getContext(), VideoActivity.class);
                    i.putExtra("uri", uri);
                    owner.getContext().startActivity(i);
                }
                else
                {
                    // capture the src and wait for the next video event
                    owner.title = src;
                }
            }
            else if (url.startsWith("//showHTML"))
            {
                // opens the HTML in a DetailActivity
                owner.getContext().startActivity(new Intent(owner.getContext(), DetailActivity.class).putExtra("flipmag_show_html", url.replace("//showHTML?url=", "")));
            }
            else if (url.startsWith("//showImage"))
            {
                // The image URL is URL-decoded first, unlike the showHTML value, which only has
                // its prefix removed.
                String u = URLDecoder.decode(url.replace("//showImage?url=", ""));
                owner.getContext().startActivity(new Intent(owner.getContext(), DetailActivity.class).putExtra("flipmag_image_detail_view", u).putExtra("is_image_detail", true));
                
                final FlipboardActivity activity = (FlipboardActivity) owner.getContext();
                // The detail enter and exit animations replace the default transition. The cast
                // requires the context to be a FlipboardActivity.
                activity.overridePendingTransition(AnimIds.detail_enter, AnimIds.detail_exit);
            }
            else if (url.startsWith("//update-pagecount?pageCount="))
            {
                // substring(29) removes the 29-character "//update-pagecount?pageCount=" prefix. A
                // non-numeric value makes parseInt throw NumberFormatException.
                final int pageCount = Integer.parseInt(url.substring(29));
                
                // loadedPages is changed only while holding its own lock, and scheduleUpdate also
                // runs inside that lock.
                synchronized (owner.loadedPages)
                {
                    // Treat -1 as an indication to load all pages.
                    if (pageCount == -1)
                    {
                        // BitSet.set(0, n) sets bits 0 to n-1. Example: a page count of 5 marks
                        // bits 0 to 4.
                        owner.loadedPages.set(0, owner.getPageCount());
                    }
                    else
                    {
                        // Example: pageCount 3 calls loadPagesUpTo(2) and marks bit 2. A value of
                        // 0 or any negative other than -1 changes no bits but still schedules an
                        // update.
                        if (pageCount > 0)
                        {
                            owner.loadPagesUpTo(pageCount-1);
                            owner.loadedPages.set(pageCount-1);
                        }
                    }
                    owner.scheduleUpdate();
                }
            }
            else if (url.startsWith("//update-pageindex?pageIndex="))
            {
                // substring(29) removes the 29-character "//update-pageindex?pageIndex=" prefix; a
                // non-numeric value throws NumberFormatException.
                final int pageIndex = Integer.parseInt(url.substring(29));
            }
            else if (url.startsWith("//update-snapshot?pageIndex="))
            {
                // substring(28) removes the 28-character "//update-snapshot?pageIndex=" prefix.
                final int pageIndex = Integer.parseInt(url.substring(28));
                
                synchronized (owner.loadedPages)
                {
                    // Treat -1 as an indication to load all snapshots.
                    if (pageIndex == -1)
                    {
                        owner.loadedPages.set(0, owner.getPageCount());
                    }
                    else
                    {
                        // The snapshot after the cover is also loaded.
                        if (pageIndex == 0)
                        {
                            // Example: pageIndex 0 sets bits 1 and 0, while pageIndex 4 sets only
                            // bit 4.
                            owner.loadedPages.set(pageIndex+1);
                        }
                        owner.loadedPages.set(pageIndex);
                    }
                    owner.scheduleUpdate();
                }
            }
            else if (url.startsWith("//update-stats?stats="))
            {
                try
                {
                    // substring(21) removes the 21-character "//update-stats?stats=" prefix. The
                    // rest is URL-decoded, parsed as JSON and stored under "magStats". A parse
                    // failure is logged and adds no field.
                    final FlipboardJsonParser cacheResponse = new FlipboardJsonParser(
                            URLDecoder.decode(url.substring(21)));
                    owner.metrics.addField("magStats", cacheResponse.readValue());
                }
                catch (IOException e)
                {
                    log.error(e);
                }
            }
        }
        // Every flipmag URL that reaches this method counts as handled, whether or not a command
        // matched.
        return true;
    }
}
