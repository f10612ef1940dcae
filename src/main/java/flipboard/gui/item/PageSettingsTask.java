/*
 * Runnable that sends the magazine configuration script to the owner's web view before loading the
 * page URL, then records that URL in the owner's url field.
 */
package flipboard.gui.item;

final class PageSettingsTask implements Runnable
{
    final FlipMagView owner;
    final StringBuilder script;
    final String url;
    
    PageSettingsTask(FlipMagView fmView, StringBuilder magConfigScriptString, String u)
    {
        owner = fmView;
        this.script = magConfigScriptString;
        url = u;
    }
    
    public final void run()
    {
        owner.webView.loadUrl("javascript:" + script.toString());
        owner.webView.loadUrl(url);
        owner.url = url;
    }
}
