package flipboard.gui.item;

import android.webkit.JavascriptInterface;

import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The magazine page's "FLBridgeAndroid" object: the page reports its content height, and hands
 * over its HTML to be dumped or to have its links looked up as magazines.
 */
final class FlipBridge
{
    static final Pattern LINK = Pattern.compile("href\\s*=\\s*[\"'](https?://[^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    final FlipMagView owner;
    FlipBridge(FlipMagView fmView)
    {
        this.owner = fmView;
    }

    /**
     * The page's document.body.scrollHeight, scaled like the height FlipMagWebViewClient reads.
     */
    @JavascriptInterface
    public final void setContentHeight(int height)
    {
        owner.setContentHeight((int) Math.ceil(height * owner.zoom));
    }

    @JavascriptInterface
    public final void dumpHTML(String html)
    {
        Logger.MAIN.info("-- Flipmag html --\n%s", html);
    }

    /**
     * Collects the page's links, then asks which of them have a magazine version.
     */
    @JavascriptInterface
    public final void parseHTML(String html)
    {
        List<String> urls = new ArrayList<String>();
        Matcher m = LINK.matcher(html);
        while (m.find())
        {
            String url = m.group(1).replace("&amp;", "&");
            if (!urls.contains(url))
            {
                urls.add(url);
            }
        }
        owner.pendingUrls = urls;
        FlipMagView.addFlipmagLinks(owner);
    }
}
