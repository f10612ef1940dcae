/*
 * Fills the downloaded detail HTML template with the owner's feed item and shows the result in the
 * owner's web view. Only the Ready state does anything: the template bytes go into the owner's
 * html field, every {key} placeholder is replaced through the owner's setTemplateValue, and the
 * finished page is loaded into the web view on the main thread. If reading the bytes fails, the
 * stack trace is printed and nothing is loaded.
 */
package flipboard.gui.item;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.text.TextUtils;

import flipboard.api.FlipboardManager;
import flipboard.core.DownloadListener;
import flipboard.core.DownloadState;
import flipboard.core.ImageData;

/**
 * Receives notifications from the download framework on the state of
 * the detail template request and if successful fills it in and loads
 * it into the owner's web view.
 */
final class ArticleLoadListener extends DownloadListener {
    final WebDetailItemView owner;

    ArticleLoadListener(final WebDetailItemView owner) {
        this.owner = owner;
    }

    @Override
    public final void update(Object d, Object ds, Object od) {
        DownloadState downloadState = (DownloadState) ds;
        final ImageData imageData = (ImageData) od;

        if (downloadState.equals(DownloadState.Ready)) {
            try {
                // The template must be in owner.html before any setTemplateValue call, because
                // that method rewrites this field in place.
                owner.html = new String(imageData.readBytes());
                // dateCreated holds seconds, and the long literal keeps the product in long
                // arithmetic, so 1,300,000,000 seconds becomes 1,300,000,000,000 milliseconds
                // without overflowing an int.
                Date date = new Date(owner.item.dateCreated * 1000L);
                // Two-digit month, a space, two-digit day, a comma, then the four-digit year.
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd, yyyy");

                owner.setTemplateValue("cssURL", FlipboardManager.app.getStyle().feedTemplateCssUrl.toString());
                // Text fields from the item are HTML-escaped and become empty strings when null;
                // the custom classes and the article text below go in unescaped.
                owner.setTemplateValue("language", owner.item.language != null ? TextUtils.htmlEncode(owner.item.language.toString()) : "");
                owner.setTemplateValue("isFullscreen", "false");
                owner.setTemplateValue("fontSize", "");
                owner.setTemplateValue("custom", owner.item.rssCustomClasses != null ? owner.item.rssCustomClasses.toString() : "");
                owner.setTemplateValue("title", owner.item.title != null ? TextUtils.htmlEncode(owner.item.title.toString()) : "");
                owner.setTemplateValue("feedTitle", owner.item.feedTitle != null ? TextUtils.htmlEncode(owner.item.feedTitle.toString()) : "");
                owner.setTemplateValue("date", sdf.format(date));
                owner.setTemplateValue("sourceURL", owner.item.sourceUrl != null ? TextUtils.htmlEncode(owner.item.sourceUrl.toString()) : "");
                owner.setTemplateValue("author", owner.item.authorDisplayName != null ? TextUtils.htmlEncode(owner.item.authorDisplayName.toString()) : "");
                // rssText is not null-checked, so the item must carry article text by the time the
                // template arrives.
                owner.setTemplateValue("text", owner.item.rssText.toString());

                String originalUrl = owner.item.rssBaseUrl.toString();
                // The base URL is null when the RSS base URL equals the source URL, and the RSS
                // base URL string otherwise; relative links in the article resolve against it.
                final String pageUrl = owner.item.rssBaseUrl.equals(owner.item.sourceUrl) ? null : originalUrl;

                // A template that was not cached arrives on a download thread, and a WebView may
                // only be used from the main thread.
                FlipboardManager.app.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // owner.html is read when the runnable runs, so it holds the template with
                        // every placeholder already replaced.
                        owner.webView.loadDataWithBaseURL(pageUrl, owner.html, "text/html", "utf-8", null);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
