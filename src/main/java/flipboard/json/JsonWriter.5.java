package flipboard.json;

import flipboard.model.Collection2;
import flipboard.model.Element;
import flipboard.model.ExtendedRef;
import flipboard.model.Info;
import flipboard.model.Layout;
import flipboard.model.LinkItem;
import flipboard.model.ListItem;
import java.io.IOException;
import java.util.List;

// Each key comes in two forms: the plain one is written for the first field of an object,
// the comma-prefixed one for every field after it.
public final class JsonWriter extends JsonWriter2 {

	static final byte[] typeKey = "\"type\":".getBytes();
	static final byte[] commaTypeKey = ",\"type\":".getBytes();
	static final byte[] successKey = "\"success\":".getBytes();
	static final byte[] commaSuccessKey = ",\"success\":".getBytes();
	static final byte[] successTrueKey = "\"success\":true".getBytes();
	static final byte[] SUCCESS_TRUE_SEP = ",\"success\":true".getBytes();
	static final byte[] codeKey = "\"code\":".getBytes();
	static final byte[] codeKeyWithComma = ",\"code\":".getBytes();
	static final byte[] timeKey = "\"time\":".getBytes();
	static final byte[] timeKeyWithComma = ",\"time\":".getBytes();
	static final byte[] errorCodeKeyWithComma = ",\"errorcode\":".getBytes();
	static final byte[] errorMessageKey = "\"errormessage\":".getBytes();
	static final byte[] idKey = "\"id\":".getBytes();
	static final byte[] commentCountKey = "\"commentCount\":".getBytes();
	static final byte[] commentCountKeyWithComma = ",\"commentCount\":".getBytes();
	static final byte[] likeCountKey = "\"likeCount\":".getBytes();
	static final byte[] likeCountKeyWithComma = ",\"likeCount\":".getBytes();
	static final byte[] shareCountKey = "\"shareCount\":".getBytes();
	static final byte[] SHARE_COUNT_SEP = ",\"shareCount\":".getBytes();
	static final byte[] genericCountKey = "\"genericCount\":".getBytes();
	static final byte[] commaGenericCountKey = ",\"genericCount\":".getBytes();
	static final byte[] likedKey = "\"liked\":".getBytes();
	static final byte[] LIKED_SEP = ",\"liked\":".getBytes();
	static final byte[] sharedKey = "\"shared\":".getBytes();
	static final byte[] SHARED_SEP = ",\"shared\":".getBytes();
	static final byte[] commentaryKey = "\"commentary\":".getBytes();
	static final byte[] COMMENTARY_SEP = ",\"commentary\":".getBytes();
	static final byte[] inReplyToChainKey = "\"inReplyToChain\":".getBytes();
	static final byte[] IN_REPLY_TO_CHAIN_SEP = ",\"inReplyToChain\":".getBytes();
	static final byte[] ttlKey = "\"ttl\":".getBytes();
	static final byte[] TTL_SEP = ",\"ttl\":".getBytes();
	static final byte[] serviceKey = "\"service\":".getBytes();
	static final byte[] serviceKeyWithComma = ",\"service\":".getBytes();
	static final byte[] authorUsernameKey = "\"authorUsername\":".getBytes();
	static final byte[] AUTHOR_USERNAME_SEP = ",\"authorUsername\":".getBytes();
	static final byte[] authorDisplayNameKey = "\"authorDisplayName\":".getBytes();
	static final byte[] AUTHOR_DISPLAY_NAME_SEP = ",\"authorDisplayName\":".getBytes();
	static final byte[] authorUrlKey = "\"authorURL\":".getBytes();
	static final byte[] AUTHOR_URL_SEP = ",\"authorURL\":".getBytes();
	static final byte[] USER_ID_KEY = "\"userid\":".getBytes();
	static final byte[] USER_ID_SEP = ",\"userid\":".getBytes();
	static final byte[] textKey = "\"text\":".getBytes();
	static final byte[] TEXT_SEP = ",\"text\":".getBytes();
	static final byte[] authorImageUrlKey = "\"authorImageURL\":".getBytes();
	static final byte[] authorImageUrlKeyWithComma = ",\"authorImageURL\":".getBytes();
	static final byte[] dateCreatedKey = "\"dateCreated\":".getBytes();
	static final byte[] dateCreatedKeyWithComma = ",\"dateCreated\":".getBytes();
	static final byte[] sectionLinksKey = "\"sectionLinks\":".getBytes();
	static final byte[] sectionLinksKeyWithComma = ",\"sectionLinks\":".getBytes();
	static final byte[] imageUrlKey = "\"imageURL\":".getBytes();
	static final byte[] widthKey = "\"width\":".getBytes();
	static final byte[] widthKeyWithComma = ",\"width\":".getBytes();
	static final byte[] heightKey = "\"height\":".getBytes();
	static final byte[] heightKeyWithComma = ",\"height\":".getBytes();
	static final byte[] perRowKey = "\"perRow\":".getBytes();
	static final byte[] perRowKeyWithComma = ",\"perRow\":".getBytes();
	static final byte[] sectionKey = "\"section\":".getBytes();
	static final byte[] sectionKeyWithComma = ",\"section\":".getBytes();
	static final byte[] sectionsKey = "\"sections\":".getBytes();
	static final byte[] sectionsKeyWithComma = ",\"sections\":".getBytes();
	static final byte[] displayNameKey = "\"displayName\":".getBytes();
	static final byte[] localeKey = "\"locale\":".getBytes();
	static final byte[] LOCALE_SEP = ",\"locale\":".getBytes();
	static final byte[] languageKey = "\"language\":".getBytes();
	static final byte[] LANGUAGE_SEP = ",\"language\":".getBytes();
	static final byte[] currentEditionKey = "\"currentEdition\":".getBytes();
	static final byte[] CURRENT_EDITION_SEP = ",\"currentEdition\":".getBytes();
	static final byte[] titleKey = "\"title\":".getBytes();
	static final byte[] descriptionKey = "\"description\":".getBytes();
	static final byte[] commaDescriptionKey = ",\"description\":".getBytes();
	static final byte[] iconKey = "\"icon\":".getBytes();
	static final byte[] commaIconKey = ",\"icon\":".getBytes();
	static final byte[] isFaviconKey = "\"isFavicon\":".getBytes();
	static final byte[] commaIsFaviconKey = ",\"isFavicon\":".getBytes();
	static final byte[] GROUP_ID_KEY = "\"groupid\":".getBytes();
	static final byte[] GROUP_ID_SEP = ",\"groupid\":".getBytes();
	static final byte[] minVersionKey = "\"minVersion\":".getBytes();
	static final byte[] MIN_VERSION_SEP = ",\"minVersion\":".getBytes();
	static final byte[] showInlineKey = "\"showInline\":".getBytes();
	static final byte[] SHOW_INLINE_SEP = ",\"showInline\":".getBytes();

	/**
	 * Writes a Layout as a JSON object, or the literal null when it is null. Fields holding their
	 * default (null, zero or false) are left out, so an all-default Layout becomes "{}".
	 */
	private void writeActivity(Layout activity) throws IOException {
		if (activity == null) {
			write(NULL_LITERAL);
		} else {
			write('{');

			// Becomes true once any field has been written; every later field then picks its
			// comma-prefixed key. For example, if only likeCount and ttl are set, the output is
			// {"likeCount":3,"ttl":60}.
			boolean commaNeeded = false;
			if (activity.id != null) {
				// This is the first field written, so it always uses the plain key. The flag is
				// set before writing because nothing comes ahead of it.
				commaNeeded = true;
				write(idKey);
				activity.id.writeTo(this);
			}

			// Counts of zero are skipped, so a reader cannot tell zero apart from an absent count.
			if (activity.commentCount != 0) {
				write((commaNeeded) ? commentCountKeyWithComma : commentCountKey);
				write(activity.commentCount);
				commaNeeded = true;
			}

			if (activity.likeCount != 0) {
				write((commaNeeded) ? likeCountKeyWithComma : likeCountKey);
				write(activity.likeCount);
				commaNeeded = true;
			}

			if (activity.shareCount != 0) {
				write((commaNeeded) ? SHARE_COUNT_SEP : shareCountKey);
				write(activity.shareCount);
				commaNeeded = true;
			}

			if (activity.genericCount != 0) {
				write((commaNeeded) ? commaGenericCountKey : genericCountKey);
				write(activity.genericCount);
				commaNeeded = true;
			}

			// Only true is written. A false value is omitted, just like an unset one.
			if (activity.liked) {
				write((commaNeeded) ? LIKED_SEP : likedKey);
				write(activity.liked);
				commaNeeded = true;
			}

			if (activity.shared) {
				write((commaNeeded) ? SHARED_SEP : sharedKey);
				write(activity.shared);
				commaNeeded = true;
			}

			if (activity.commentary != null) {
				write((commaNeeded) ? COMMENTARY_SEP : commentaryKey);
				List commentary = activity.commentary;
				// This branch never runs because the enclosing check already excludes null.
				if (commentary == null) {
					write(NULL_LITERAL);
				} else {
					write('[');
					int count = 0;
					// The raw List is cast to ExtendedRef elements without a check. An element of
					// another type raises ClassCastException partway through, after some output
					// has already been written.
					for (ExtendedRef post : (List<ExtendedRef>) commentary) {
						// The comma goes before every element except the first, so an empty list
						// writes "[]".
						if (count++ > 0) {
							write(',');
						}
						writePost(post);
					}
					write(']');
				}
				commaNeeded = true;
			}

			if (activity.inReplyToChain != null) {
				write((commaNeeded) ? IN_REPLY_TO_CHAIN_SEP : inReplyToChainKey);
				writeListItems(activity.inReplyToChain);
				commaNeeded = true;
			}

			// This is the last field, so the flag is not updated. Any field added after it must
			// set commaNeeded here, or it will be written without its leading comma.
			if (activity.ttl != 0L) {
				write((commaNeeded) ? TTL_SEP : ttlKey);
				write(activity.ttl);
			}

			write('}');
		}
	}

	/**
	 * Writes an ExtendedRef as a JSON object, or null when it is null. Null references and a
	 * dateCreated of 0 are omitted.
	 */
	private void writePost(ExtendedRef post) throws IOException {
		if (post == null) {
			write(NULL_LITERAL);
		} else {
			write('{');

			boolean commaNeeded = false;

			if (post.type != null) {
				commaNeeded = true;
				write(typeKey);
				post.type.writeTo(this);
			}

			if (post.service != null) {
				write((commaNeeded) ? serviceKeyWithComma : serviceKey);
				post.service.writeTo(this);
				commaNeeded = true;
			}

			if (post.authorUsername != null) {
				write((commaNeeded) ? AUTHOR_USERNAME_SEP : authorUsernameKey);
				post.authorUsername.writeTo(this);
				commaNeeded = true;
			}

			if (post.authorDisplayName != null) {
				write((commaNeeded) ? AUTHOR_DISPLAY_NAME_SEP : authorDisplayNameKey);
				post.authorDisplayName.writeTo(this);
				commaNeeded = true;
			}

			if (post.authorUrl != null) {
				write((commaNeeded) ? AUTHOR_URL_SEP : authorUrlKey);
				post.authorUrl.writeTo(this);
				commaNeeded = true;
			}

			if (post.userId != null) {
				write((commaNeeded) ? USER_ID_SEP : USER_ID_KEY);
				post.userId.writeTo(this);
				commaNeeded = true;
			}

			if (post.text != null) {
				write((commaNeeded) ? TEXT_SEP : textKey);
				post.text.writeTo(this);
				commaNeeded = true;
			}

			if (post.authorImageUrl != null) {
				write((commaNeeded) ? authorImageUrlKeyWithComma : authorImageUrlKey);
				post.authorImageUrl.writeTo(this);
				commaNeeded = true;
			}

			// A dateCreated of 0 is treated as unset and left out.
			if (post.dateCreated != 0L) {
				write((commaNeeded) ? dateCreatedKeyWithComma : dateCreatedKey);
				write(post.dateCreated);
				commaNeeded = true;
			}

			// This is the last field, so commaNeeded is not updated after it.
			if (post.sectionLinks != null) {
				write((commaNeeded) ? sectionLinksKeyWithComma : sectionLinksKey);
				writeLinkList(post.sectionLinks);
			}

			write('}');
		}
	}

	/**
	 * Writes an Element as a JSON object, or null when it is null. A width, height or perRow of
	 * zero is omitted.
	 */
	private void writeImage(Element image) throws IOException {
		if (image == null) {
			write(NULL_LITERAL);
		} else {
			write('{');

			boolean commaNeeded = false;

			if (image.imageUrl != null) {
				commaNeeded = true;
				write(imageUrlKey);
				image.imageUrl.writeTo(this);
			}

			if (image.width != 0) {
				write((commaNeeded) ? widthKeyWithComma : widthKey);
				write(image.width);
				commaNeeded = true;
			}

			if (image.height != 0) {
				write((commaNeeded) ? heightKeyWithComma : heightKey);
				write(image.height);
				commaNeeded = true;
			}

			if (image.perRow != 0) {
				write((commaNeeded) ? perRowKeyWithComma : perRowKey);
				write(image.perRow);
				commaNeeded = true;
			}

			// This is the last field, so commaNeeded is not updated after it.
			if (image.section != null) {
				write((commaNeeded) ? sectionKeyWithComma : sectionKey);
				write(image.section);
			}

			write('}');
		}
	}

	/**
	 * Writes an Info as a JSON object, or null when it is null. currentEdition appears only when
	 * it is true.
	 */
	private void writeLocale(Info locale) throws IOException {
		if (locale == null) {
			write(NULL_LITERAL);
		} else {
			write('{');

			boolean commaNeeded = false;

			if (locale.displayName != null) {
				commaNeeded = true;
				write(displayNameKey);
				write(locale.displayName);
			}

			if (locale.locale != null) {
				write((commaNeeded) ? LOCALE_SEP : localeKey);
				write(locale.locale);
				commaNeeded = true;
			}

			if (locale.language != null) {
				write((commaNeeded) ? LANGUAGE_SEP : languageKey);
				write(locale.language);
				commaNeeded = true;
			}

			// This is the last field, so commaNeeded is not updated after it.
			if (locale.currentEdition) {
				write((commaNeeded) ? CURRENT_EDITION_SEP : currentEditionKey);
				write(locale.currentEdition);
			}

			write('}');
		}
	}

	/**
	 * Writes a ListItem as a JSON object, or null when it is null. Each entry in sections is
	 * written by writeSidebarItem.
	 */
	private void writeFeed(ListItem feed) throws IOException {
		if (feed == null) {
			write(NULL_LITERAL);
		} else {
			write('{');

			boolean commaNeeded = false;

			if (feed.title != null) {
				commaNeeded = true;
				write(titleKey);
				feed.title.writeTo(this);
			}

			if (feed.description != null) {
				write((commaNeeded) ? commaDescriptionKey : descriptionKey);
				feed.description.writeTo(this);
				commaNeeded = true;
			}

			if (feed.icon != null) {
				write((commaNeeded) ? commaIconKey : iconKey);
				feed.icon.writeTo(this);
				commaNeeded = true;
			}

			if (feed.isFavicon) {
				write((commaNeeded) ? commaIsFaviconKey : isFaviconKey);
				write(feed.isFavicon);
				commaNeeded = true;
			}

			if (feed.groupId != null) {
				write((commaNeeded) ? GROUP_ID_SEP : GROUP_ID_KEY);
				feed.groupId.writeTo(this);
				commaNeeded = true;
			}

			// A minVersion of 0 is treated as unset and left out.
			if (feed.minVersion != 0) {
				write((commaNeeded) ? MIN_VERSION_SEP : minVersionKey);
				write(feed.minVersion);
				commaNeeded = true;
			}

			if (feed.showInline) {
				write((commaNeeded) ? SHOW_INLINE_SEP : showInlineKey);
				write(feed.showInline);
				commaNeeded = true;
			}

			if (feed.sections != null) {
				write((commaNeeded) ? sectionsKeyWithComma : sectionsKey);
				List sections = feed.sections;
				// This branch never runs because the enclosing check already excludes null.
				if (sections == null) {
					write(NULL_LITERAL);
				} else {
					write('[');
					int count = 0;
					// The raw List is cast to LinkItem elements without a check. An element of
					// another type raises ClassCastException after part of the array has been
					// written.
					for (LinkItem section : (List<LinkItem>) sections) {
						if (count++ > 0) {
							write(',');
						}
						writeSidebarItem(section);
					}
					write(']');
				}
			}

			write('}');
		}
	}

	/**
	 * Writes a Collection2 as an object with at most title and examples, or null when it is null.
	 */
	private void writeHeader(Collection2 header) throws IOException {
		if (header == null) {
			write(NULL_LITERAL);
		} else {
			write('{');

			boolean commaNeeded = false;

			if (header.title != null) {
				commaNeeded = true;
				write(titleKey);
				header.title.writeTo(this);
			}

			if (header.examples != null) {
				// These key arrays are inherited from JsonWriter2, as are the keys used in
				// writeSidebarItem that are not declared here.
				write((commaNeeded) ? examplesKeyWithComma : examplesKey);
				writeItem(header.examples);
			}

			write('}');
		}
	}

	/**
	 * Writes a LinkItem as a JSON object, or null when it is null. It is also used for the entries
	 * of ListItem.sections.
	 */
	private void writeSidebarItem(LinkItem item) throws IOException {
		if (item == null) {
			write(NULL_LITERAL);
		} else {
			write('{');

			boolean commaNeeded = false;

			if (item.title != null) {
				commaNeeded = true;
				write(titleKey);
				item.title.writeTo(this);
			}

			if (item.description != null) {
				write((commaNeeded) ? commaDescriptionKey : descriptionKey);
				item.description.writeTo(this);
				commaNeeded = true;
			}

			if (item.icon != null) {
				write((commaNeeded) ? commaIconKey : iconKey);
				item.icon.writeTo(this);
				commaNeeded = true;
			}

			if (item.isFavicon) {
				write((commaNeeded) ? commaIsFaviconKey : isFaviconKey);
				write(item.isFavicon);
				commaNeeded = true;
			}

			if (item.remoteId != null) {
				write((commaNeeded) ? remoteIdKeyWithComma : remoteIdKey);
				writeItem(item.remoteId);
				commaNeeded = true;
			}

			if (item.keywords != null) {
				write((commaNeeded) ? commaKeywordsKey : keywordsKey);
				item.keywords.writeTo(this);
				commaNeeded = true;
			}

			if (item.imageUrl != null) {
				write((commaNeeded) ? imageUrlKeyWithComma : imageUrlKey);
				item.imageUrl.writeTo(this);
				commaNeeded = true;
			}

			// This is the last field, so commaNeeded is not updated after it.
			if (item.brick != null) {
				write((commaNeeded) ? brickKeyWithComma : brickKey);
				write(item.brick);
			}

			write('}');
		}
	}
}
