/*
 * Contributor row model built from either a section link or a share or like ref. Built from a
 * link, it uses the username only when the link's type is user, and the link itself becomes the
 * author. Built from a ref, it takes the first section link of type author. Both constructors then
 * fill a missing image from the service icon.
 */
package flipboard.activities;

import java.util.Iterator;

import flipboard.json.JsonValue;
import flipboard.model.AlbumInfo;
import flipboard.model.ExtendedRef;

final class ContributorItem extends SocialItemBase {

	ContributorItem(AlbumInfo info) {
		primaryUrl = info.service;
		secondaryUrl = info.title;
		JsonValue tertiary;
		if(info.type != null && info.type.equals("user")) {
			tertiary = info.username;
		} else {
			tertiary = null;
		}

		tertiaryUrl = tertiary;
		imageUrl = info.imageUrl;
		author = info;
		resolveImage();
	}

	ContributorItem(ExtendedRef ref) {
		primaryUrl = ref.service;
		secondaryUrl = ref.authorDisplayName;
		tertiaryUrl = ref.authorUsername;
		imageUrl = ref.authorImageUrl;
		if(ref.sectionLinks != null) {
			Iterator iterator = ref.sectionLinks.iterator();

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
