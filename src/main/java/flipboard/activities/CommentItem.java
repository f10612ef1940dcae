/*
 * Comment row model with two sources. One is a reply typed locally, which takes the posting
 * account's fields and the current time. The other is a comment ref from the server, whose first
 * section link of type author becomes the author. Both constructors finish with resolveImage.
 */
package flipboard.activities;

import java.util.Iterator;
import java.util.List;

import flipboard.api.Account;
import flipboard.json.JsonValue;
import flipboard.model.AlbumInfo;
import flipboard.model.ExtendedRef;

final class CommentItem extends SocialItemBase {
	List authors;
	long timestamp;
    JsonValue commentSource;

	CommentItem(Account account, String text) {
		primaryUrl = JsonValue.fromString(account.service);
		secondaryUrl = JsonValue.fromString(account.name);
		tertiaryUrl = JsonValue.fromString(account.displayName);
		imageUrl = JsonValue.fromString(account.image);
        commentSource = JsonValue.fromString(text);
		timestamp = System.currentTimeMillis();
		resolveImage();
	}

	CommentItem(ExtendedRef ref) {
		primaryUrl = ref.service;
		secondaryUrl = ref.authorDisplayName;
		tertiaryUrl = ref.authorUsername;
		imageUrl = ref.authorImageUrl;
		commentSource = ref.text;
		// dateCreated is multiplied by 1000 to match the millisecond scale of
		// System.currentTimeMillis in the other constructor, so 5 becomes 5000.
		timestamp = ref.dateCreated * 1000L;
		authors = ref.sectionLinks;
		if(authors != null) {
			Iterator iterator = authors.iterator();

			while(iterator.hasNext()) {
				AlbumInfo link = (AlbumInfo)iterator.next();
				if(link.linkType.equals("author")) {
					author = link;
					break;
				}
			}
		}

		resolveImage();

	}
}
