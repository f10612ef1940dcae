package flipboard.json;

import flipboard.model.ArticleMeta;
import flipboard.model.AlbumInfo;
import flipboard.model.FirstRunSection;
import flipboard.model.NamedValue;
import flipboard.model.StatusItem;
import flipboard.model.FlatItemGroup;
import flipboard.model.ContainerItem;
import flipboard.model.ImageItem;
import flipboard.model.SectionHolder;
import flipboard.model.SectionData;
import flipboard.model.ProfileInfo;
import flipboard.model.ListHolder;
import flipboard.model.Counts;
import flipboard.model.UserState;
import flipboard.model.Dimensions;
import flipboard.model.CacheIndex;
import flipboard.model.CacheKey;
import flipboard.model.Snapshot;
import flipboard.model.ItemProperties;
import flipboard.model.Group;
import flipboard.model.Collection2;
import flipboard.model.Article;
import flipboard.model.ArticleList;
import flipboard.model.Style;
import flipboard.model.ItemFolder;
import flipboard.model.Link;
import flipboard.model.FeedItem;
import flipboard.model.Location2;
import java.io.IOException;

/**
 * Serializes model objects by hand, dispatching on the runtime type in writeObject. Types with no
 * branch here go to JsonWriter2.
 */
public final class JsonWriter extends JsonWriter2 {

	// constants for written values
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
	static final byte[] errorCodeKey = "\"errorcode\":".getBytes();
	static final byte[] errorCodeKeyWithComma = ",\"errorcode\":".getBytes();
	static final byte[] errorMessageKey = "\"errormessage\":".getBytes();
	static final byte[] errorMessageKeyWithComma = ",\"errormessage\":".getBytes();
	static final byte[] itemsKey = "\"items\":".getBytes();
	static final byte[] itemsKeyWithComma = ",\"items\":".getBytes();
	static final byte[] idKey = "\"id\":".getBytes();
	static final byte[] commentCountKeyWithComma = ",\"commentCount\":".getBytes();
	static final byte[] likeCountKey = "\"likeCount\":".getBytes();
	static final byte[] likeCountKeyWithComma = ",\"likeCount\":".getBytes();
	static final byte[] genericCountKey = "\"genericCount\":".getBytes();
	static final byte[] serviceKey = "\"service\":".getBytes();
	static final byte[] serviceKeyWithComma = ",\"service\":".getBytes();
	static final byte[] authorImageUrlKey = "\"authorImageURL\":".getBytes();
	static final byte[] authorImageUrlKeyWithComma = ",\"authorImageURL\":".getBytes();
	static final byte[] dateCreatedKey = "\"dateCreated\":".getBytes();
	static final byte[] dateCreatedKeyWithComma = ",\"dateCreated\":".getBytes();
	static final byte[] sectionLinksKeyWithComma = ",\"sectionLinks\":".getBytes();
	static final byte[] imageUrlKey = "\"imageURL\":".getBytes();
	static final byte[] imageUrlKeyWithComma = ",\"imageURL\":".getBytes();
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
	static final byte[] editionsKey = "\"editions\":".getBytes();
	static final byte[] editionsKeyWithComma = ",\"editions\":".getBytes();
	static final byte[] sectionsToChooseFromKey = "\"sectionsToChooseFrom\":".getBytes();
	static final byte[] defaultSectionsKey = "\"defaultSections\":".getBytes();
	static final byte[] defaultSectionsKeyWithComma = ",\"defaultSections\":".getBytes();
	static final byte[] defaultServicesKey = "\"defaultServices\":".getBytes();
	static final byte[] defaultServicesKeyWithComma = ",\"defaultServices\":".getBytes();
	static final byte[] titleKey = "\"title\":".getBytes();
	static final byte[] descriptionKey = "\"description\":".getBytes();
	static final byte[] commaDescriptionKey = ",\"description\":".getBytes();
	static final byte[] iconKey = "\"icon\":".getBytes();
	static final byte[] commaIconKey = ",\"icon\":".getBytes();
	static final byte[] isFaviconKey = "\"isFavicon\":".getBytes();
	static final byte[] commaIsFaviconKey = ",\"isFavicon\":".getBytes();
	static final byte[] categoriesKey = "\"categories\":".getBytes();
	static final byte[] categoriesKeyWithComma = ",\"categories\":".getBytes();
	static final byte[] remoteIdKey = "\"remoteid\":".getBytes();
	static final byte[] remoteIdKeyWithComma = ",\"remoteid\":".getBytes();
	static final byte[] servicesKey = "\"services\":".getBytes();
	static final byte[] servicesCommaKey = ",\"services\":".getBytes();
	static final byte[] childBrickKey = "\"childBrick\":".getBytes();
	static final byte[] childBrickCommaKey = ",\"childBrick\":".getBytes();
	static final byte[] versionKey = "\"version\":".getBytes();
	static final byte[] versionCommaKey = ",\"version\":".getBytes();
	static final byte[] countKey = "\"count\":".getBytes();
	static final byte[] countCommaKey = ",\"count\":".getBytes();
	static final byte[] sourceMagazineUrlKey = "\"sourceMagazineURL\":".getBytes();
	static final byte[] sourceMagazineUrlCommaKey = ",\"sourceMagazineURL\":".getBytes();
	static final byte[] unreadRemoteIdKey = "\"unreadRemoteid\":".getBytes();
	static final byte[] commaUnreadRemoteIdKey = ",\"unreadRemoteid\":".getBytes();
	static final byte[] categoryListKey = "\"categoryList\":".getBytes();
	static final byte[] categoryListKeyWithComma = ",\"categoryList\":".getBytes();
	static final byte[] categoryListWeightKey = "\"categoryListWeight\":".getBytes();
	static final byte[] categoryListWeightKeyWithComma = ",\"categoryListWeight\":".getBytes();
	static final byte[] categoryKey = "\"category\":".getBytes();
	static final byte[] categoryKeyWithComma = ",\"category\":".getBytes();
	static final byte[] categoryTitleKey = "\"categoryTitle\":".getBytes();
	static final byte[] categoryTitleKeyWithComma = ",\"categoryTitle\":".getBytes();

	/**
	 * Writes the object as JSON.
	 * @param value object to serialize
	 */
	@Override
	public final void writeObject(Object value) throws IOException {
		// The comma flag is false until the first field is written. Every later field must pick
		// its key with the comma prefix, or the output is not valid JSON.
		boolean comma;
		int i;
		// The first matching branch wins, so the order of these instanceof tests decides which
		// writer handles a value that is an instance of several listed types.
		if (value instanceof flipboard.model.ChildList) {
			flipboard.model.ChildList obj = (flipboard.model.ChildList) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
				// A field equal to its default (false, 0, 0.0 or null) is left out entirely, so
				// readers must treat a missing key as that default. For example, success true,
				// code 0 and time 5 give {"success":true,"time":5}.
				if (obj.success) {
					writeBytes(successKey);
					writeBoolean(obj.success);
					comma = true;
				}
				if (obj.code != 0) {
					// After this line comma is true whether or not success was written, so the
					// code key gets its leading comma only when some field came before it.
					writeBytes(comma ? codeKeyWithComma : codeKey);
					writeInt(obj.code);
					comma = true;
				}
				if (obj.time != 0) {
					writeBytes(comma ? timeKeyWithComma : timeKey);
					writeLong(obj.time);
					comma = true;
				}
				if (obj.errorCode != 0) {
					writeBytes(comma ? errorCodeKeyWithComma : errorCodeKey);
					writeInt(obj.errorCode);
					comma = true;
				}
				if (obj.errorMessage != null) {
					writeBytes(comma ? errorMessageKeyWithComma : errorMessageKey);
					obj.errorMessage.writeTo(this);
					comma = true;
				}
				// Only a null list is left out. An empty list is still written with its key, as
				// "items":[].
				if (obj.items != null) {
					writeBytes(comma ? itemsKeyWithComma : itemsKey);
					if (obj.items == null) {
						writeBytes(nullBytes);
					} else {
						writeChar('[');
						i = 0;
						for (flipboard.model.Layout field : obj.items) {
							// Elements are separated by a comma written before each one except the
							// first. A list of three elements therefore gets two commas.
							if (i++ > 0) writeChar(',');
							writeActivity(field);
						}
						writeChar(']');
					}
				}
				writeChar('}');
			}
		} else if (value instanceof flipboard.model.Layout) {
			// A bare Layout uses the same writer as the elements of ChildList.items, so both paths
			// produce the same shape.
			writeActivity((flipboard.model.Layout) value);
		} else if (value instanceof flipboard.model.ExtendedRef) {
			writePost((flipboard.model.ExtendedRef) value);
		} else if (value instanceof flipboard.model.Element) {
			writeImage((flipboard.model.Element) value);
		} else if (value instanceof flipboard.model.PairLists) {
			flipboard.model.PairLists obj = (flipboard.model.PairLists) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
				// The first possible field can set comma and use the bare key directly, because
				// nothing is written before it inside the braces.
				if (obj.sections != null) {
					comma = true;
					writeBytes(sectionsKey);
					if (obj.sections == null) {
						writeBytes(nullBytes);
					} else {
						writeChar('[');
						i = 0;
						for (flipboard.model.ListItem field : obj.sections) {
							if (i++ > 0) writeChar(',');
							writeFeed(field);
						}
						writeChar(']');
					}
				}
				if (obj.editions != null) {
					writeBytes(comma ? editionsKeyWithComma : editionsKey);
					if (obj.editions == null) {
						writeBytes(nullBytes);
					} else {
						writeChar('[');
						i = 0;
						for (flipboard.model.Info field : obj.editions) {
							if (i++ > 0) writeChar(',');
							writeLocale(field);
						}
						writeChar(']');
					}
				}
				writeChar('}');
			}
		} else if (value instanceof flipboard.model.Info) {
			writeLocale((flipboard.model.Info) value);
		} else if (value instanceof flipboard.model.Groups) {
			flipboard.model.Groups obj = (flipboard.model.Groups) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
				// Both section lists go through writeTabList, so the two keys share one element
				// format.
				if (obj.sectionsToChooseFrom != null) {
					comma = true;
					writeBytes(sectionsToChooseFromKey);
					writeTabList(obj.sectionsToChooseFrom);
				}
				if (obj.defaultSections != null) {
					writeBytes(comma ? defaultSectionsKeyWithComma : defaultSectionsKey);
					writeTabList(obj.defaultSections);
					comma = true;
				}
				if (obj.defaultServices != null) {
					writeBytes(comma ? defaultServicesKeyWithComma : defaultServicesKey);
					if (obj.defaultServices == null) {
						writeBytes(nullBytes);
					} else {
						writeChar('[');
						i = 0;
						for (NamedValue field : obj.defaultServices) {
							if (i++ > 0) writeChar(',');
							writeSectionRef(field);
						}
						writeChar(']');
					}
				}
				writeChar('}');
			}
		} else if (value instanceof flipboard.model.ListItem) {
			writeFeed((flipboard.model.ListItem) value);
		} else if (value instanceof Group) {
			Group obj = (Group) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
				if (obj.title != null) {
					comma = true;
					writeBytes(titleKey);
					obj.title.writeTo(this);
				}
				if (obj.categories != null) {
					writeBytes(comma ? categoriesKeyWithComma : categoriesKey);
					if (obj.categories == null) {
						writeBytes(nullBytes);
					} else {
						writeChar('[');
						i = 0;
						for (Collection2 field : obj.categories) {
							if (i++ > 0) writeChar(',');
							writeHeader(field);
						}
						writeChar(']');
					}
				}
				writeChar('}');
			}
		} else if (value instanceof flipboard.model.Collection2) {
			writeHeader((flipboard.model.Collection2) value);
		} else if (value instanceof flipboard.model.LinkItem) {
			writeSidebarItem((flipboard.model.LinkItem) value);
		} else if (value instanceof flipboard.model.Article) {
			writeArticleItem((flipboard.model.Article) value);
		} else if (value instanceof flipboard.model.Notice) {
			writeFeedItem((flipboard.model.Notice) value);
		} else if (value instanceof ArticleList) {
			ArticleList obj = (ArticleList) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
				if (obj.title != null) {
					comma = true;
					writeBytes(titleKey);
					obj.title.writeTo(this);
				}
				if (obj.description != null) {
					writeBytes(comma ? commaDescriptionKey : descriptionKey);
					obj.description.writeTo(this);
					comma = true;
				}
				if (obj.icon != null) {
					writeBytes(comma ? commaIconKey : iconKey);
					obj.icon.writeTo(this);
					comma = true;
				}
				if (obj.isFavicon) {
					writeBytes(comma ? commaIsFaviconKey : isFaviconKey);
					writeBoolean(obj.isFavicon);
					comma = true;
				}
				if (obj.services != null) {
					writeBytes(comma ? servicesCommaKey : servicesKey);
					if (obj.services == null) {
						writeBytes(nullBytes);
					} else {
						writeChar('[');
						i = 0;
						for (Article field : obj.services) {
							if (i++ > 0) writeChar(',');
							writeArticleItem(field);
						}
						writeChar(']');
					}
				}
				writeChar('}');
			}
		} else if (value instanceof Style) {
			writeConfig((Style) value);
		} else if (value instanceof ItemFolder) {
			ItemFolder obj = (ItemFolder) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
				if (obj.imageUrl != null) {
					comma = true;
					writeBytes(imageUrlKey);
					obj.imageUrl.writeTo(this);
				}
				// Zero width, height or perRow is left out, so a reader cannot tell an explicit 0
				// from an unset value.
				if (obj.width != 0) {
					writeBytes(comma ? widthKeyWithComma : widthKey);
					writeInt(obj.width);
					comma = true;
				}
				if (obj.height != 0) {
					writeBytes(comma ? heightKeyWithComma : heightKey);
					writeInt(obj.height);
					comma = true;
				}
				if (obj.perRow != 0) {
					writeBytes(comma ? perRowKeyWithComma : perRowKey);
					writeInt(obj.perRow);
					comma = true;
				}
				if (obj.section != null) {
					writeBytes(comma ? sectionKeyWithComma : sectionKey);
					// Nested values go back through writeObject, so their JSON shape depends on
					// their runtime type, not on the declared field type.
					writeObject(obj.section);
					comma = true;
				}
				// The value of target is written under the key "childBrick", not under its field
				// name.
				if (obj.target != null) {
					// This is the last field of the object, so it does not set comma. A field
					// added after it must set comma here, or the next key will lack its separator.
					writeBytes(comma ? childBrickCommaKey : childBrickKey);
					writeObject(obj.target);
				}
				writeChar('}');
			}
		} else if (value instanceof Link) {
			writeSettings((Link) value);
		} else if (value instanceof FeedItem) {
			writeItem((FeedItem) value);
		} else if (value instanceof Location2) {
			writeLocation((Location2) value);
		} else if (value instanceof flipboard.model.MediaGroup) {
			writeTextSection((flipboard.model.MediaGroup) value);
		} else if (value instanceof ArticleMeta) {
			writeServiceItem((ArticleMeta) value);
		} else if (value instanceof AlbumInfo) {
			writeLinkItem((AlbumInfo) value);
		} else if (value instanceof FirstRunSection) {
			writeImageTab((FirstRunSection) value);
		} else if (value instanceof NamedValue) {
			writeSectionRef((NamedValue) value);
		} else if (value instanceof StatusItem) {
			StatusItem obj = (StatusItem) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
				if (obj.title != null) {
					comma = true;
					writeBytes(titleKey);
					obj.title.writeTo(this);
				}
				if (obj.description != null) {
					writeBytes(comma ? commaDescriptionKey : descriptionKey);
					obj.description.writeTo(this);
					comma = true;
				}
				if (obj.icon != null) {
					writeBytes(comma ? commaIconKey : iconKey);
					obj.icon.writeTo(this);
					comma = true;
				}
				if (obj.isFavicon) {
					writeBytes(comma ? commaIsFaviconKey : isFaviconKey);
					writeBoolean(obj.isFavicon);
					comma = true;
				}
				if (obj.categoryList != null) {
					writeBytes(comma ? categoryListKeyWithComma : categoryListKey);
					obj.categoryList.writeTo(this);
					comma = true;
				}
				// The double fields are compared with 0.0, so negative zero is left out as well.
				// NaN is not equal to 0.0, so a NaN value is still passed to writeDouble.
				if (obj.categoryListWeight != 0.0) {
					writeBytes(comma ? categoryListWeightKeyWithComma : categoryListWeightKey);
					writeDouble(obj.categoryListWeight);
					comma = true;
				}
				if (obj.version != null) {
					writeBytes(comma ? versionCommaKey : versionKey);
					// The version value is written through the generic dispatch rather than as a
					// string.
					writeObject(obj.version);
					comma = true;
				}
				if (obj.time != 0) {
					writeBytes(comma ? timeKeyWithComma : timeKey);
					writeLong(obj.time);
					comma = true;
				}
				// count is written with writeLong, the same way as time, so its full long range is
				// preserved in the output.
				if (obj.count != 0) {
					writeBytes(comma ? countCommaKey : countKey);
					writeLong(obj.count);
					comma = true;
				}
				if (obj.category != null) {
					writeBytes(comma ? categoryKeyWithComma : categoryKey);
					obj.category.writeTo(this);
					comma = true;
				}
				if (obj.categoryTitle != null) {
					writeBytes(comma ? categoryTitleKeyWithComma : categoryTitleKey);
					obj.categoryTitle.writeTo(this);
					comma = true;
				}
				if (obj.categoryWeight != 0.0) {
					writeBytes(comma ? commaCategoryWeightKey : categoryWeightKey);
					writeDouble(obj.categoryWeight);
					comma = true;
				}
				if (obj.service != null) {
					writeBytes(comma ? serviceKeyWithComma : serviceKey);
					obj.service.writeTo(this);
					comma = true;
				}
				if (obj.remoteId != null) {
					writeBytes(comma ? remoteIdKeyWithComma : remoteIdKey);
					obj.remoteId.writeTo(this);
					comma = true;
				}
				if (obj.weight != 0.0) {
					writeBytes(comma ? commaWeightKey : weightKey);
					writeDouble(obj.weight);
					comma = true;
				}
				if (obj.titleSuffix != null) {
					writeBytes(comma ? commaTitleSuffixKey : titleSuffixKey);
					obj.titleSuffix.writeTo(this);
					comma = true;
				}
				if (obj.sectionTitle != null) {
					writeBytes(comma ? commaSectionTitleKey : sectionTitleKey);
					obj.sectionTitle.writeTo(this);
					comma = true;
				}
				if (obj.unreadRemoteId != null) {
					writeBytes(comma ? commaUnreadRemoteIdKey : unreadRemoteIdKey);
					obj.unreadRemoteId.writeTo(this);
					comma = true;
				}
				if (obj.imageUrl != null) {
					writeBytes(comma ? imageUrlKeyWithComma : imageUrlKey);
					obj.imageUrl.writeTo(this);
					comma = true;
				}
				if (obj.verified) {
					writeBytes(comma ? commaVerifiedKey : verifiedKey);
					writeBoolean(obj.verified);
					comma = true;
				}
				if (obj.flipster) {
					writeBytes(comma ? commaFlipsterKey : flipsterKey);
					// flipster is the last field and does not set comma. Keep the flag updated if
					// another field is appended.
					writeBoolean(obj.flipster);
				}
				writeChar('}');
			}
		} else if (value instanceof FlatItemGroup) {
			FlatItemGroup obj = (FlatItemGroup) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
				if (obj.success) {
					comma = true;
					writeBytes(successKey);
					writeBoolean(obj.success);
				}
				if (obj.code != 0) {
					writeBytes(comma ? codeKeyWithComma : codeKey);
					writeInt(obj.code);
					comma = true;
				}
				if (obj.time != 0) {
					writeBytes(comma ? timeKeyWithComma : timeKey);
					writeLong(obj.time);
					comma = true;
				}
				if (obj.errorCode != 0) {
					writeBytes(comma ? errorCodeKeyWithComma : errorCodeKey);
					writeInt(obj.errorCode);
					comma = true;
				}
				if (obj.errorMessage != null) {
					writeBytes(comma ? errorMessageKeyWithComma : errorMessageKey);
					obj.errorMessage.writeTo(this);
					comma = true;
				}
				// The items field is written under the results key, while fallbackItems below is
				// written under "items". Readers must map the keys back accordingly.
				if (obj.items != null) {
					writeBytes(comma ? commaResultsKey : resultsKey);
					// Both lists go through writeArticleList, which writes the whole list,
					// including its brackets, on its own.
					writeArticleList(obj.items);
					comma = true;
				}
				if (obj.fallbackItems != null) {
					writeBytes(comma ? itemsKeyWithComma : itemsKey);
					writeArticleList(obj.fallbackItems);
					comma = true;
				}
				if (obj.pageKey != null) {
					writeBytes(comma ? commaPageKeyKey : pageKeyKey);
					// pageKey is the last field, so comma is not updated after it.
					obj.pageKey.writeTo(this);
				}
				writeChar('}');
			}
		} else if (value instanceof ContainerItem) {
			writeArticle((ContainerItem) value);
		} else if (value instanceof ImageItem) {
			ImageItem obj = (ImageItem) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
				if (obj.success) {
					comma = true;
					writeBytes(successKey);
					writeBoolean(obj.success);
				}
				if (obj.code != 0) {
					writeBytes(comma ? codeKeyWithComma : codeKey);
					writeInt(obj.code);
					comma = true;
				}
				if (obj.time != 0) {
					writeBytes(comma ? timeKeyWithComma : timeKey);
					writeLong(obj.time);
					comma = true;
				}
				if (obj.errorCode != 0) {
					writeBytes(comma ? errorCodeKeyWithComma : errorCodeKey);
					writeInt(obj.errorCode);
					comma = true;
				}
				if (obj.errorMessage != null) {
					writeBytes(comma ? errorMessageKeyWithComma : errorMessageKey);
					obj.errorMessage.writeTo(this);
					comma = true;
				}
				// sourceMagazineUrl is the last field of ImageItem. The comma flag still matters
				// when it is chosen, because any of the common response fields before it may have
				// been written.
				if (obj.sourceMagazineUrl != null) {
					writeBytes(comma ? sourceMagazineUrlCommaKey : sourceMagazineUrlKey);
					obj.sourceMagazineUrl.writeTo(this);
				}
				writeChar('}');
			}
		} else if (value instanceof SectionHolder) {
			SectionHolder obj = (SectionHolder) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
				if (obj.success) {
					comma = true;
					writeBytes(successKey);
					writeBoolean(obj.success);
				}
				if (obj.code != 0) {
					writeBytes(comma ? codeKeyWithComma : codeKey);
					writeInt(obj.code);
					comma = true;
				}
				if (obj.time != 0) {
					writeBytes(comma ? timeKeyWithComma : timeKey);
					writeLong(obj.time);
					comma = true;
				}
				if (obj.errorCode != 0) {
					writeBytes(comma ? errorCodeKeyWithComma : errorCodeKey);
					writeInt(obj.errorCode);
					comma = true;
				}
				if (obj.errorMessage != null) {
					writeBytes(comma ? errorMessageKeyWithComma : errorMessageKey);
					obj.errorMessage.writeTo(this);
					comma = true;
				}
				// userInfo is written through the generic dispatch, so its shape follows its
				// runtime type.
				if (obj.userInfo != null) {
					writeBytes(comma ? commaUserInfoKey : userInfoKey);
					writeObject(obj.userInfo);
				}
				writeChar('}');
			}
		} else if (value instanceof SectionData) {
			writeTocInfo((SectionData) value);
		} else if (value instanceof ProfileInfo) {
			writeUserInfo((ProfileInfo) value);
		} else if (value instanceof ListHolder) {
			writeUserServices((ListHolder) value);
		} else if (value instanceof Counts) {
			writeCoverSectionsInfo((Counts) value);
		} else if (value instanceof UserState) {
			writeApiResponse((UserState) value);
		} else if (value instanceof Dimensions) {
			writeImageInfo((Dimensions) value);
		} else if (value instanceof CacheIndex) {
			writeCacheIndex((CacheIndex) value);
		} else if (value instanceof CacheKey) {
			writeAuthorInfo((CacheKey) value);
		} else if (value instanceof Snapshot) {
			writeStateInfo((Snapshot) value);
		} else if (value instanceof ItemProperties) {
			// Any value not matched above, including types that are not listed at all, is passed
			// to the base writer unchanged.
			writeArticleInfo((ItemProperties) value);
		} else super.writeObject(value);
	}
}
