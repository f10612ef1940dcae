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
                owner.html = new String(imageData.readBytes());
                Date date = new Date(owner.feedItem.publishTime * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd, yyyy");

                owner.setTemplateValue("cssURL", FlipboardManager.app.currentItem.publishTime.toString());
                owner.setTemplateValue("language", owner.feedItem.audioUrl != null ? TextUtils.htmlEncode(owner.feedItem.audioUrl.toString()) : "");
                owner.setTemplateValue("isFullscreen", "false");
                owner.setTemplateValue("fontSize", "");
                owner.setTemplateValue("custom", owner.feedItem.menuUrl != null ? owner.feedItem.menuUrl.toString() : "");
                owner.setTemplateValue("title", owner.feedItem.title != null ? TextUtils.htmlEncode(owner.feedItem.title.toString()) : "");
                owner.setTemplateValue("feedTitle", owner.feedItem.mediaUrl != null ? TextUtils.htmlEncode(owner.feedItem.mediaUrl.toString()) : "");
                owner.setTemplateValue("date", sdf.format(date));
                owner.setTemplateValue("sourceURL", owner.feedItem.sourceUrl != null ? TextUtils.htmlEncode(owner.feedItem.sourceUrl.toString()) : "");
                owner.setTemplateValue("author", owner.feedItem.primaryCaption != null ? TextUtils.htmlEncode(owner.feedItem.primaryCaption.toString()) : "");
                owner.setTemplateValue("text", owner.feedItem.headlineUrl.toString());

                String originalUrl = owner.feedItem.contentPath.toString();
                String pageUrl = owner.feedItem.contentPath.equals(owner.feedItem.sourceUrl) ? null : originalUrl;

                owner.webView.loadDataWithBaseURL(pageUrl, owner.html, "text/html", "utf-8", null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
