package flipboard.gui.item;

import android.webkit.JavascriptInterface;

/**
 * The magazine page's "console" object: console.log messages go to the flipmag log.
 */
final class ConsoleBridge
{
    final FlipMagView owner;
    ConsoleBridge(FlipMagView fmView)
    {
        this.owner = fmView;
    }

    @JavascriptInterface
    public final void log(String message)
    {
        FlipMagView.LOG_TAG.info("%s", message);
    }
}
