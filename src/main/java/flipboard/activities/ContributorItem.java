package flipboard.activities;

import java.util.Iterator;

import flipboard.json.JsonValue;
import flipboard.model.AlbumInfo;
import flipboard.model.ExtendedRef;

/**
 * A contributor row built from an album link or from a share or like item.
 */
final class ContributorItem extends SocialItemBase {

	ContributorItem(AlbumInfo info) {
		primaryUrl = info.service;
		secondaryUrl = info.secondaryUrl;
		JsonValue tertiary;
		// The tertiary field is kept only for links of type "user"; other types leave it null.
		if(info.type != null && info.type.equals("user")) {
			tertiary = info.tertiaryUrl;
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
		secondaryUrl = ref.secondaryUrl;
		tertiaryUrl = ref.tertiaryUrl;
		imageUrl = ref.imageUrl;
		if(ref.links != null) {
			Iterator iterator = ref.links.iterator();

			while(iterator.hasNext()) {
				AlbumInfo link = (AlbumInfo)iterator.next();
				if(link.rel.equals("author")) {
					author = link;
					break;
				}
			}
		}

		resolveImage();

	}
}
