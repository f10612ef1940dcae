package flipboard.json;

import flipboard.model.ArticleMeta;
import flipboard.model.AlbumInfo;
import flipboard.model.FirstRunSection;
import flipboard.model.NamedValue;
import flipboard.model.ContainerItem;
import flipboard.model.SectionData;
import flipboard.model.Snapshot;
import flipboard.model.FeedItem;
import flipboard.model.Location2;
import flipboard.model.MediaGroup;
import java.io.IOException;
import java.util.List;

// Serializers for location, text-section, service, link, tab, section-reference and
// article models and for API responses, plus their list helpers.
// Members used here but declared elsewhere in the class:
//   static final byte[] codeKey
//   static final byte[] commaCodeKey
//   static final byte[] timeKey
//   static final byte[] commaTimeKey
//   static final byte[] errorCodeKey
//   static final byte[] commaErrorCodeKey
//   static final byte[] errorMessageKey
//   static final byte[] commaErrorMessageKey
//   static final byte[] USER_ID_KEY
//   static final byte[] USER_ID_SEP
//   static final byte[] commaNameKey
//   static final byte[] commaSectionTitleKey
//   static final byte[] verifiedKey
//   static final byte[] commaVerifiedKey
//   static final byte[] pageKeyKey
//   static final byte[] commaPageKeyKey
//   static final byte[] unreadCountKey
//   static final byte[] commaUnreadCountKey
//   static final byte[] categoryIdKey
//   static final byte[] commaCategoryIdKey
//   static final byte[] myServicesKey
//   static final byte[] commaMyServicesKey
//   static final byte[] myReadLaterServicesKey
//   static final byte[] commaMyReadLaterServicesKey
//   static final byte[] statesKey
//   static final byte[] commaStatesKey
//   public final void writeValue(Object value) throws IOException
//   private void writeItem(FeedItem item) throws IOException
//   private void writeUserInfoList(List list) throws IOException
public final class JsonWriter extends JsonWriter2 {

	final static byte[] typeKey = "\"type\":".getBytes();
	final static byte[] commaTypeKey = ",\"type\":".getBytes();
	final static byte[] successKey = "\"success\":".getBytes();
	final static byte[] commaSuccessKey = ",\"success\":".getBytes();
	final static byte[] SUCCESS_TRUE_KEY = "\"success\":true".getBytes();
	final static byte[] SUCCESS_TRUE_SEP = ",\"success\":true".getBytes();
	final static byte[] itemsKey = "\"items\":".getBytes();
	final static byte[] itemsKeyWithComma = ",\"items\":".getBytes();
	final static byte[] idKey = "\"id\":".getBytes();
	final static byte[] commaIdKey = ",\"id\":".getBytes();
	final static byte[] likeCountKeyWithComma = ",\"likeCount\":".getBytes();
	final static byte[] genericCountKey = "\"genericCount\":".getBytes();
	final static byte[] commaGenericCountKey = ",\"genericCount\":".getBytes();
	final static byte[] serviceKey = "\"service\":".getBytes();
	final static byte[] serviceKeyWithComma = ",\"service\":".getBytes();
	final static byte[] textKey = "\"text\":".getBytes();
	final static byte[] authorImageUrlKey = "\"authorImageURL\":".getBytes();
	final static byte[] authorImageUrlKeyWithComma = ",\"authorImageURL\":".getBytes();
	final static byte[] dateCreatedKey = "\"dateCreated\":".getBytes();
	final static byte[] dateCreatedKeyWithComma = ",\"dateCreated\":".getBytes();
	final static byte[] sectionLinksKey = "\"sectionLinks\":".getBytes();
	final static byte[] sectionLinksKeyWithComma = ",\"sectionLinks\":".getBytes();
	final static byte[] imageUrlKey = "\"imageURL\":".getBytes();
	final static byte[] imageUrlKeyWithComma = ",\"imageURL\":".getBytes();
	final static byte[] titleKey = "\"title\":".getBytes();
	final static byte[] commaTitleKey = ",\"title\":".getBytes();
	final static byte[] descriptionKey = "\"description\":".getBytes();
	final static byte[] commaDescriptionKey = ",\"description\":".getBytes();
	final static byte[] iconKey = "\"icon\":".getBytes();
	final static byte[] commaIconKey = ",\"icon\":".getBytes();
	final static byte[] isFaviconKey = "\"isFavicon\":".getBytes();
	final static byte[] commaIsFaviconKey = ",\"isFavicon\":".getBytes();
	final static byte[] showInlineKey = "\"showInline\":".getBytes();
	final static byte[] SHOW_INLINE_SEP = ",\"showInline\":".getBytes();
	final static byte[] remoteIdKey = "\"remoteid\":".getBytes();
	final static byte[] remoteIdKeyWithComma = ",\"remoteid\":".getBytes();
	final static byte[] keywordsKey = "\"keywords\":".getBytes();
	final static byte[] commaKeywordsKey = ",\"keywords\":".getBytes();
	final static byte[] privateKey = "\"private\":".getBytes();
	final static byte[] commaPrivateKey = ",\"private\":".getBytes();
	final static byte[] sourceUrlKey = "\"sourceURL\":".getBytes();
	final static byte[] commaSourceUrlKey = ",\"sourceURL\":".getBytes();
	final static byte[] nameKey = "\"name\":".getBytes();
	final static byte[] latKey = "\"lat\":".getBytes();
	final static byte[] commaLatKey = ",\"lat\":".getBytes();
	final static byte[] lonKey = "\"lon\":".getBytes();
	final static byte[] commaLonKey = ",\"lon\":".getBytes();
	final static byte[] unreadRemoteIdKey = "\"unreadRemoteid\":".getBytes();
	final static byte[] commaUnreadRemoteIdKey = ",\"unreadRemoteid\":".getBytes();
	final static byte[] campaignTargetKey = "\"campaignTarget\":".getBytes();
	final static byte[] commaCampaignTargetKey = ",\"campaignTarget\":".getBytes();
	final static byte[] partnerIdKey = "\"partnerId\":".getBytes();
	final static byte[] commaPartnerIdKey = ",\"partnerId\":".getBytes();
	final static byte[] referringTextKey = "\"referringText\":".getBytes();
	final static byte[] commaReferringTextKey = ",\"referringText\":".getBytes();
	final static byte[] linkTypeKey = "\"linkType\":".getBytes();
	final static byte[] commaLinkTypeKey = ",\"linkType\":".getBytes();
	final static byte[] usernameKey = "\"username\":".getBytes();
	final static byte[] commaUsernameKey = ",\"username\":".getBytes();
	final static byte[] userIdKey = "\"userID\":".getBytes();
	final static byte[] commaUserIdKey = ",\"userID\":".getBytes();
	final static byte[] unselectedImageNameKey = "\"unselectedImageName\":".getBytes();
	final static byte[] commaUnselectedImageNameKey = ",\"unselectedImageName\":".getBytes();
	final static byte[] selectedImageNameKey = "\"selectedImageName\":".getBytes();
	final static byte[] commaSelectedImageNameKey = ",\"selectedImageName\":".getBytes();
	final static byte[] maskImageNameKey = "\"maskImageName\":".getBytes();
	final static byte[] commaMaskImageNameKey = ",\"maskImageName\":".getBytes();
	final static byte[] selectedBackgroundColorKey = "\"selectedBackgroundColor\":".getBytes();
	final static byte[] commaSelectedBackgroundColorKey = ",\"selectedBackgroundColor\":".getBytes();
	final static byte[] selectedPhotoImageNameKey = "\"selectedPhotoImageName\":".getBytes();
	final static byte[] commaSelectedPhotoImageNameKey = ",\"selectedPhotoImageName\":".getBytes();
	final static byte[] unselectedPhotoImageNameKey = "\"unselectedPhotoImageName\":".getBytes();
	final static byte[] commaUnselectedPhotoImageNameKey = ",\"unselectedPhotoImageName\":".getBytes();
	final static byte[] preselectedKey = "\"preselected\":".getBytes();
	final static byte[] commaPreselectedKey = ",\"preselected\":".getBytes();
	final static byte[] sectionTitleKey = "\"sectionTitle\":".getBytes();

	/**
	 * Writes a JSON array of feed items, or the literal null when the list itself is null. An
	 * empty list gives "[]". Each element goes through writeItem, so a null element's output
	 * depends on that method.
	 */
	private void writeListItems(List items) throws IOException {
		if (items == null) {
			writeBytes(nullBytes);
		}
		else {
			writeChar('[');
			int i = 0;
			for (FeedItem item: (List<FeedItem>) items) {
				// The counter is tested before it is incremented, so a comma goes before every
				// element except the first. For three items the output is "[a,b,c]".
				if (i++ > 0) {
					writeChar(',');
				}
				writeItem(item);
			}
			writeChar(']');
		}
	}
	/**
	 * Writes a location object, omitting any field that holds its default. A latitude or longitude
	 * of exactly 0 is treated as unset and left out, so a point on the equator or the prime
	 * meridian loses that coordinate. If all three fields are at their defaults, the result is
	 * "{}".
	 */
	private void writeLocation(Location2 location) throws IOException {
		if (location == null) {
			writeBytes(nullBytes);
		}
		else {
			// needComma records whether a member has already been written. Each later key is
			// chosen from its comma-prefixed or plain form based on that flag, so no leading or
			// doubled commas appear.
			boolean needComma = false;
			writeChar('{');
			{
				if (location.placeName != null) {
					needComma = true;
					writeBytes(nameKey);
					location.placeName.writeTo(this);
				}
				if (location.latitude != 0) {
					writeBytes(needComma? commaLatKey: latKey);
					writeDouble(location.latitude);
					needComma = true;
				}
				// Longitude is the last member, so it does not set needComma. Any field added
				// after it must set the flag in the preceding block.
				if (location.longitude != 0) {
					writeBytes(needComma? commaLonKey: lonKey);
					writeDouble(location.longitude);
				}
			}
			writeChar('}');
		}
	}

	/**
	 * Writes a media group as an object with "text" and "sectionLinks" members. Null fields are
	 * left out. A non-null but empty mediaItems list is still written, as "[]".
	 */
	private void writeTextSection(MediaGroup item) throws IOException {
		if (item == null) {
			writeBytes(nullBytes);
		}
		else {
			boolean needComma = false;
			writeChar('{');
			{
				if (item.groupTitle != null) {
					needComma = true;
					writeBytes(textKey);
					item.groupTitle.writeTo(this);
				}
				if (item.mediaItems != null) {
					writeBytes(needComma? sectionLinksKeyWithComma: sectionLinksKey);
					writeLinkList(item.mediaItems);
				}
			}
			writeChar('}');
		}
	}
	/**
	 * Writes the service item, omitting null references and a false isPrivate. Because isPrivate
	 * is written only when true, the output never contains "private":false.
	 */
	private void writeServiceItem(ArticleMeta item) throws IOException {
		if (item == null) {
			writeBytes(nullBytes);
		}
		else {
			boolean needComma = false;
			writeChar('{');
			{
				if (item.type != null) {
					needComma = true;
					writeBytes(typeKey);
					item.type.writeTo(this);
				}
				if (item.service != null) {
					writeBytes(needComma? serviceKeyWithComma: serviceKey);
					needComma = true;
					item.service.writeTo(this);
				}
				if (item.remoteId != null) {
					writeBytes(needComma? remoteIdKeyWithComma: remoteIdKey);
					needComma = true;
					item.remoteId.writeTo(this);
				}
				if (item.imageUrl != null) {
					writeBytes(needComma? imageUrlKeyWithComma: imageUrlKey);
					needComma = true;
					item.imageUrl.writeTo(this);
				}
				if (item.isPrivate != false) {
					writeBytes(needComma? commaPrivateKey: privateKey);
					needComma = true;
					writeBoolean(item.isPrivate);
				}
				if (item.unreadRemoteId != null) {
					writeBytes(needComma? commaUnreadRemoteIdKey: unreadRemoteIdKey);
					needComma = true;
					item.unreadRemoteId.writeTo(this);
				}
				if (item.campaignTarget != null) {
					writeBytes(needComma? commaCampaignTargetKey: campaignTargetKey);
					needComma = true;
					item.campaignTarget.writeTo(this);
				}
				// partnerId is the last member, so it leaves needComma unchanged. If a field is
				// appended after it, the flag must be set here.
				if (item.partnerId != null) {
					writeBytes(needComma? commaPartnerIdKey: partnerIdKey);
					item.partnerId.writeTo(this);
				}
			}
			writeChar('}');
		}
	}
	/**
	 * Writes a link object. Members appear in the order of the blocks below, and each one is
	 * written only when it is non-null, or true for isPrivate.
	 */
	private void writeLinkItem(AlbumInfo item) throws IOException {
		if (item == null) {
			writeBytes(nullBytes);
		}
		else {
			boolean needComma = false;
			writeChar('{');
			{
				if (item.type != null) {
					needComma = true;
					writeBytes(typeKey);
					item.type.writeTo(this);
				}
				if (item.service != null) {
					writeBytes(needComma? serviceKeyWithComma: serviceKey);
					needComma = true;
					item.service.writeTo(this);
				}
				if (item.remoteId != null) {
					writeBytes(needComma? remoteIdKeyWithComma: remoteIdKey);
					needComma = true;
					item.remoteId.writeTo(this);
				}
				if (item.title != null) {
					writeBytes(needComma? commaTitleKey: titleKey);
					needComma = true;
					item.title.writeTo(this);
				}
				if (item.referringText != null) {
					writeBytes(needComma? commaReferringTextKey: referringTextKey);
					needComma = true;
					item.referringText.writeTo(this);
				}
				if (item.imageUrl != null) {
					writeBytes(needComma? imageUrlKeyWithComma: imageUrlKey);
					needComma = true;
					item.imageUrl.writeTo(this);
				}
				if (item.sourceUrl != null) {
					writeBytes(needComma? commaSourceUrlKey: sourceUrlKey);
					needComma = true;
					item.sourceUrl.writeTo(this);
				}
				if (item.linkType != null) {
					writeBytes(needComma? commaLinkTypeKey: linkTypeKey);
					needComma = true;
					item.linkType.writeTo(this);
				}
				if (item.isPrivate != false) {
					writeBytes(needComma? commaPrivateKey: privateKey);
					needComma = true;
					writeBoolean(item.isPrivate);
				}
				if (item.username != null) {
					writeBytes(needComma? commaUsernameKey: usernameKey);
					needComma = true;
					item.username.writeTo(this);
				}
				// userId closes the object and does not update needComma. Keep this in mind when
				// adding fields after it.
				if (item.userId != null) {
					writeBytes(needComma? commaUserIdKey: userIdKey);
					item.userId.writeTo(this);
				}
			}
			writeChar('}');
		}
	}

	/**
	 * Writes an array of link objects, or null for a null list. Null elements come out as null
	 * through writeLinkItem.
	 */
	private void writeLinkList(List items) throws IOException {
		if (items == null) {
			writeBytes(nullBytes);
		}
		else {
			writeChar('[');
			int i = 0;
			for (AlbumInfo item: (List<AlbumInfo>) items) {
				if (i++ > 0) {
					writeChar(',');
				}
				writeLinkItem(item);
			}
			writeChar(']');
		}
	}

	/**
	 * Writes a first-run tab object. A remoteId of 0 is treated as unset and omitted, and
	 * preselected appears only when it is true. The string fields go through writeString rather
	 * than writeTo.
	 */
	private void writeImageTab(FirstRunSection item) throws IOException {
		if (item == null) {
			writeBytes(nullBytes);
		}
		else {
			boolean needComma = false;
			writeChar('{');
			{
				// This is the first possible member, so it uses the plain key and sets needComma
				// unconditionally.
				if (item.remoteId != 0) {
					needComma = true;
					writeBytes(remoteIdKey);
					writeInt(item.remoteId);
				}
				if (item.title != null) {
					writeBytes(needComma? commaTitleKey: titleKey);
					needComma = true;
					writeString(item.title);
				}
				if (item.imageUrl != null) {
					writeBytes(needComma? imageUrlKeyWithComma: imageUrlKey);
					needComma = true;
					writeString(item.imageUrl);
				}
				if (item.unselectedImageName != null) {
					writeBytes(needComma? commaUnselectedImageNameKey: unselectedImageNameKey);
					needComma = true;
					writeString(item.unselectedImageName);
				}
				if (item.selectedImageName != null) {
					writeBytes(needComma? commaSelectedImageNameKey: selectedImageNameKey);
					needComma = true;
					writeString(item.selectedImageName);
				}
				if (item.maskImageName != null) {
					writeBytes(needComma? commaMaskImageNameKey: maskImageNameKey);
					needComma = true;
					writeString(item.maskImageName);
				}
				if (item.selectedBackgroundColor != null) {
					writeBytes(needComma? commaSelectedBackgroundColorKey: selectedBackgroundColorKey);
					needComma = true;
					writeString(item.selectedBackgroundColor);
				}
				if (item.selectedPhotoImageName != null) {
					writeBytes(needComma? commaSelectedPhotoImageNameKey: selectedPhotoImageNameKey);
					needComma = true;
					writeString(item.selectedPhotoImageName);
				}
				if (item.unselectedPhotoImageName != null) {
					writeBytes(needComma? commaUnselectedPhotoImageNameKey: unselectedPhotoImageNameKey);
					needComma = true;
					writeString(item.unselectedPhotoImageName);
				}
				if (item.preselected != false) {
					writeBytes(needComma? commaPreselectedKey: preselectedKey);
					needComma = true;
					writeBoolean(item.preselected);
				}
				if (item.description != null) {
					writeBytes(needComma? commaDescriptionKey: descriptionKey);
					needComma = true;
					writeString(item.description);
				}
				// keywords is the last member and does not set needComma. Any field added after it
				// must set the flag first.
				if (item.keywords != null) {
					writeBytes(needComma? commaKeywordsKey: keywordsKey);
					writeString(item.keywords);
				}
			}
			writeChar('}');
		}
	}
	/**
	 * Writes an array of tabs, or null for a null list. Commas separate elements as in the other
	 * list writers.
	 */
	private void writeTabList(List items) throws IOException {
		if (items == null) {
			writeBytes(nullBytes);
		}
		else {
			writeChar('[');
			int i = 0;
			for (FirstRunSection item: (List<FirstRunSection>) items) {
				if (i++ > 0) {
					writeChar(',');
				}
				writeImageTab(item);
			}
			writeChar(']');
		}
	}

	/**
	 * Writes a section reference with at most "remoteid" and "title". When both are null, the
	 * result is "{}".
	 */
	private void writeSectionRef(NamedValue item) throws IOException {
		if (item == null) {
			writeBytes(nullBytes);
		}
		else {
			boolean needComma = false;
			writeChar('{');
			{
				if (item.remoteId != null) {
					needComma = true;
					writeBytes(remoteIdKey);
					writeString(item.remoteId);
				}
				if (item.title != null) {
					writeBytes(needComma? commaTitleKey: titleKey);
					writeString(item.title);
				}
			}
			writeChar('}');
		}
	}
	/**
	 * Writes an article or container object. It can recurse through the items field, so nested
	 * containers are written depth-first inside this object's braces.
	 */
	private void writeArticle(ContainerItem item) throws IOException {
		if (item == null) {
			writeBytes(nullBytes);
		}
		else {
			boolean needComma = false;
			writeChar('{');
			{
				if (item.type != null) {
					needComma = true;
					writeBytes(typeKey);
					item.type.writeTo(this);
				}
				if (item.title != null) {
					writeBytes(needComma? commaTitleKey: titleKey);
					needComma = true;
					item.title.writeTo(this);
				}
				if (item.description != null) {
					writeBytes(needComma? commaDescriptionKey: descriptionKey);
					needComma = true;
					item.description.writeTo(this);
				}
				if (item.icon != null) {
					writeBytes(needComma? commaIconKey: iconKey);
					needComma = true;
					item.icon.writeTo(this);
				}
				if (item.isFavicon != false) {
					writeBytes(needComma? commaIsFaviconKey: isFaviconKey);
					needComma = true;
					writeBoolean(item.isFavicon);
				}
				if (item.id != null) {
					writeBytes(needComma? commaIdKey: idKey);
					needComma = true;
					item.id.writeTo(this);
				}
				if (item.expanded) {
					writeBytes(needComma? commaPrivateKey: privateKey);
					needComma = true;
					writeBoolean(item.expanded);
				}
				if (item.service != null) {
					writeBytes(needComma? serviceKeyWithComma: serviceKey);
					needComma = true;
					item.service.writeTo(this);
				}
				if (item.sectionTitle != null) {
					writeBytes(needComma? commaSectionTitleKey: sectionTitleKey);
					needComma = true;
					item.sectionTitle.writeTo(this);
				}
				if (item.remoteId != null) {
					writeBytes(needComma? remoteIdKeyWithComma: remoteIdKey);
					needComma = true;
					item.remoteId.writeTo(this);
				}
				if (item.imageUrl != null) {
					writeBytes(needComma? imageUrlKeyWithComma: imageUrlKey);
					needComma = true;
					item.imageUrl.writeTo(this);
				}
				if (item.pageKey != null) {
					writeBytes(needComma? commaPageKeyKey: pageKeyKey);
					needComma = true;
					item.pageKey.writeTo(this);
				}
				// showInline is written only when it is true, so a false value produces no member
				// at all.
				if (item.showInline) {
					writeBytes(needComma? SHOW_INLINE_SEP: showInlineKey);
					needComma = true;
					writeBoolean(item.showInline);
				}
				if (item.unreadRemoteId != null) {
					writeBytes(needComma? commaUnreadRemoteIdKey: unreadRemoteIdKey);
					needComma = true;
					item.unreadRemoteId.writeTo(this);
				}
				// count is written under the unreadCount key, and only when it is non-zero.
				if (item.count != 0) {
					writeBytes(needComma? commaUnreadCountKey: unreadCountKey);
					needComma = true;
					writeInt(item.count);
				}
				if (item.categoryId != null) {
					writeBytes(needComma? commaCategoryIdKey: categoryIdKey);
					needComma = true;
					item.categoryId.writeTo(this);
				}
				// Nested containers are written recursively with writeArticleList, which calls
				// back into this method for each element. An empty list still produces "items":[].
				if (item.items != null) {
					writeBytes(needComma? itemsKeyWithComma: itemsKey);
					needComma = true;
					writeArticleList(item.items);
				}
				// verified is the last member, so needComma is not updated here. A field appended
				// after it needs the flag set first.
				if (item.verified != false) {
					writeBytes(needComma? commaVerifiedKey: verifiedKey);
					writeBoolean(item.verified);
				}
			}
			writeChar('}');
		}
	}
	/**
	 * Writes an array of articles, or null for a null list. Each element is written through
	 * writeArticle, which itself writes null for a null element.
	 */
	private void writeArticleList(List items) throws IOException {
		if (items == null) {
			writeBytes(nullBytes);
		}
		else {
			writeChar('[');
			int i = 0;
			for (ContainerItem item: (List<ContainerItem>) items) {
				if (i++ > 0) {
					writeChar(',');
				}
				writeArticle(item);
			}
			writeChar(']');
		}
	}

	/**
	 * Writes an API response object. Numeric fields that are 0 are treated as unset and omitted,
	 * which includes code, time, errorCode and userId. Reference fields are omitted when null, and
	 * success appears only when it is true. A response with only default values is written as
	 * "{}".
	 */
	private void writeApiResponse(SectionData item) throws IOException {
		if (item == null) {
			writeBytes(nullBytes);
		}
		else {
			boolean needComma = false;
			writeChar('{');
			{
				// success is the first possible member, so it uses the plain key and sets
				// needComma directly.
				if (item.success != false) {
					needComma = true;
					writeBytes(successKey);
					writeBoolean(item.success);
				}
				if (item.code != 0) {
					writeBytes(needComma? commaCodeKey: codeKey);
					needComma = true;
					writeInt(item.code);
				}
				// time is a long and is written with writeLong. The other numeric fields here are
				// ints.
				if (item.time != 0) {
					writeBytes(needComma? commaTimeKey: timeKey);
					needComma = true;
					writeLong(item.time);
				}
				if (item.errorCode != 0) {
					writeBytes(needComma? commaErrorCodeKey: errorCodeKey);
					needComma = true;
					writeInt(item.errorCode);
				}
				if (item.errorMessage != null) {
					writeBytes(needComma? commaErrorMessageKey: errorMessageKey);
					needComma = true;
					item.errorMessage.writeTo(this);
				}
				if (item.userId != 0) {
					writeBytes(needComma? USER_ID_SEP: USER_ID_KEY);
					needComma = true;
					writeInt(item.userId);
				}
				if (item.name != null) {
					writeBytes(needComma? commaNameKey: nameKey);
					needComma = true;
					item.name.writeTo(this);
				}
				// Both service lists are written through writeUserInfoList. That method handles
				// their element format and the case of a null element.
				if (item.myServices != null) {
					writeBytes(needComma? commaMyServicesKey: myServicesKey);
					needComma = true;
					writeUserInfoList(item.myServices);
				}
				if (item.myReadLaterServices != null) {
					writeBytes(needComma? commaMyReadLaterServicesKey: myReadLaterServicesKey);
					needComma = true;
					writeUserInfoList(item.myReadLaterServices);
				}
				// states is the last member, so needComma is not updated afterwards. Each state is
				// written through the general writeValue dispatch, not through a dedicated writer.
				if (item.states != null) {
					writeBytes(needComma? commaStatesKey: statesKey);
					List states = item.states;
					if (states == null) {
						writeBytes(nullBytes);
					}
					else {
						writeChar('[');
						int i = 0;
						for (Snapshot state: (List<Snapshot>) states) {
							// The comma goes before every state except the first, so two states
							// are written as "[s1,s2]".
							if (i++ > 0) {
								writeChar(',');
							}
							writeValue(state);
						}
						writeChar(']');
					}
				}
			}
			writeChar('}');
		}
	}

}
