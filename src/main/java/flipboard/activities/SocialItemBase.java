/*
 * Shared fields of the people rows on the social card: service, caption or name, username, image,
 * source URL and author link. The FeedItem constructor fills them from the item and takes the
 * first section link of type author. Each constructor in the shown subclasses and here ends with
 * resolveImage, which uses the service article's icon64Url when no image URL was given.
 */
package flipboard.activities;

import java.util.Iterator;

import flipboard.api.FlipboardManager;
import flipboard.json.JsonValue;
import flipboard.model.AlbumInfo;
import flipboard.model.Article;
import flipboard.model.FeedItem;

class SocialItemBase {
	JsonValue primaryUrl;
	JsonValue secondaryUrl;
    JsonValue tertiaryUrl;
    JsonValue imageUrl;
    JsonValue sourceUrl;
    AlbumInfo author;

    SocialItemBase() {

    }

    SocialItemBase(FeedItem currentItem) {
        primaryUrl = currentItem.service;
        secondaryUrl = currentItem.getCaption();
        tertiaryUrl = currentItem.authorUsername;
        imageUrl = currentItem.authorImageUrl;
        sourceUrl = currentItem.authorUrl;
        if(currentItem.sectionLinks != null) {
            Iterator iterator = currentItem.sectionLinks.iterator();

            while(iterator.hasNext()) {
                AlbumInfo link = (AlbumInfo)iterator.next();
                // equals is called on each link's linkType, so every link reached needs a non-null
                // linkType. Only the first author link is kept.
                if(link.linkType.equals("author")) {
                    author = link;
                    break;
                }
            }
        }
        resolveImage();
    }

    // falls back to the icon of the item's service when no image is set
    protected final void resolveImage() {
        Article article;
        if(this.imageUrl == null) {
            article = FlipboardManager.app.getServiceArticle(this.primaryUrl);
            JsonValue icon;
            // If the service article has no icon either, imageUrl stays null.
            if(article.icon64Url != null) {
                icon = article.icon64Url;
            } else {
                icon = null;
            }

            this.imageUrl = icon;
        }
    }
}
