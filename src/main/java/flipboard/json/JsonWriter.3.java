package flipboard.json;

import flipboard.core.Utf8Writer;
import java.io.OutputStream;

// Pre-encoded JSON key fragments, each in a plain form and a comma-prefixed form,
// plus the constructor that wraps the output stream.
public final class JsonWriter extends BaseJsonWriter {
/**
 * Each key is stored twice. The plain form starts an object's first field. The comma form starts
 * every later field, so the separator and key go out in one write and no separate comma byte is
 * needed. Picking the wrong form gives either a leading comma or two fields with no comma between
 * them. getBytes() uses the platform default charset. All these literals are ASCII, so the bytes
 * match UTF-8 output as long as that default is ASCII-compatible.
 */
static final byte[] commaSuccessKey                                  = ",\"success\":".getBytes();

/**
 * The "True" variants carry the value as well as the key, so a true boolean is written with no
 * separate value write. Nothing appends another value after them. A false value has no pre-built
 * form here and must go through the plain key plus a written value.
 */
static final byte[] successTrueKey                                  = "\"success\":true".getBytes();

/**
 * Only the comma form exists for genericCount. That means it can never be the first field written
 * in an object.
 */
static final byte[] commaGenericCountKey                                  = ",\"genericCount\":".getBytes();

/**
 * Only hideOnCover's comma form and its true forms are defined. A false value, or a first-position
 * field, has no plain key to use here.
 */
static final byte[] commaHideOnCoverKey                                  = ",\"hideOnCover\":".getBytes();

static final byte[] hideOnCoverTrueKey                                  = "\"hideOnCover\":true".getBytes();

static final byte[] commaHideOnCoverTrueKey                                  = ",\"hideOnCover\":true".getBytes();

/**
 * The text between the quotes is the exact JSON field name. Renaming the constant is harmless, but
 * editing the quoted text changes the wire format that readers expect.
 */
static final byte[] authorDescriptionKey                                  = "\"authorDescription\":".getBytes();

static final byte[] commaAuthorDescriptionKey                                  = ",\"authorDescription\":".getBytes();

static final byte[] authorLocationKey                                  = "\"authorLocation\":".getBytes();

static final byte[] commaAuthorLocationKey                                  = ",\"authorLocation\":".getBytes();

static final byte[] hostDisplayNameKey                                  = "\"hostDisplayName\":".getBytes();

static final byte[] commaHostDisplayNameKey                                  = ",\"hostDisplayName\":".getBytes();

static final byte[] totalCountKey                                  = "\"totalCount\":".getBytes();

static final byte[] commaTotalCountKey                                  = ",\"totalCount\":".getBytes();

/**
 * The quoted name is upper-case "EOS", unlike most keys here. It must stay byte-for-byte as
 * written.
 */
static final byte[] eosKey                                  = "\"EOS\":".getBytes();

static final byte[] commaEosKey                                  = ",\"EOS\":".getBytes();

static final byte[] eosTrueKey                                  = "\"EOS\":true".getBytes();

static final byte[] commaEosTrueKey                                  = ",\"EOS\":true".getBytes();

static final byte[] neverLoadMoreKey                                  = "\"neverLoadMore\":".getBytes();

static final byte[] commaNeverLoadMoreKey                                  = ",\"neverLoadMore\":".getBytes();

static final byte[] neverLoadMoreTrueKey                                  = "\"neverLoadMore\":true".getBytes();

static final byte[] commaNeverLoadMoreTrueKey                                  = ",\"neverLoadMore\":true".getBytes();

static final byte[] urlsKey                                  = "\"urls\":".getBytes();

static final byte[] commaUrlsKey                                  = ",\"urls\":".getBytes();

static final byte[] referredByItemsKey                                  = "\"referredByItems\":".getBytes();

static final byte[] commaReferredByItemsKey                                  = ",\"referredByItems\":".getBytes();

static final byte[] articleKey                                  = "\"article\":".getBytes();

static final byte[] commaArticleKey                                  = ",\"article\":".getBytes();

static final byte[] originalKey                                  = "\"original\":".getBytes();

static final byte[] commaOriginalKey                                  = ",\"original\":".getBytes();

static final byte[] displayNativeKey                                  = "\"displayNative\":".getBytes();

static final byte[] commaDisplayNativeKey                                  = ",\"displayNative\":".getBytes();

static final byte[] displayNativeTrueKey                                  = "\"displayNative\":true".getBytes();

static final byte[] commaDisplayNativeTrueKey                                  = ",\"displayNative\":true".getBytes();

static final byte[] canUnreadKey                                  = "\"canUnread\":".getBytes();

static final byte[] commaCanUnreadKey                                  = ",\"canUnread\":".getBytes();

static final byte[] canUnreadTrueKey                                  = "\"canUnread\":true".getBytes();

static final byte[] commaCanUnreadTrueKey                                  = ",\"canUnread\":true".getBytes();

static final byte[] algorithmKey                                  = "\"algorithm\":".getBytes();

static final byte[] commaAlgorithmKey                                  = ",\"algorithm\":".getBytes();

static final byte[] scoreKey                                  = "\"score\":".getBytes();

static final byte[] commaScoreKey                                  = ",\"score\":".getBytes();

static final byte[] crossPostsKey                                  = "\"crossPosts\":".getBytes();

static final byte[] commaCrossPostsKey                                  = ",\"crossPosts\":".getBytes();

static final byte[] canReadKey                                  = "\"canRead\":".getBytes();

static final byte[] commaCanReadKey                                  = ",\"canRead\":".getBytes();

static final byte[] canReadTrueKey                                  = "\"canRead\":true".getBytes();

static final byte[] commaCanReadTrueKey                                  = ",\"canRead\":true".getBytes();

static final byte[] rssCustomClassesKey                                  = "\"rssCustomClasses\":".getBytes();

static final byte[] commaRssCustomClassesKey                                  = ",\"rssCustomClasses\":".getBytes();

static final byte[] locationKey                                  = "\"location\":".getBytes();

static final byte[] commaLocationKey                                  = ",\"location\":".getBytes();

static final byte[] noItemsTextKey                                  = "\"noItemsText\":".getBytes();

static final byte[] commaNoItemsTextKey                                  = ",\"noItemsText\":".getBytes();

static final byte[] magnetDataKey                                  = "\"magnetData\":".getBytes();

static final byte[] commaMagnetDataKey                                  = ",\"magnetData\":".getBytes();

/**
 * The wire name ends in "URL" in capitals, though the constant says "Url". The bytes follow the
 * quoted string, not the constant name. The same holds for videoSiteURL, h264URL, profileURL and
 * hiddenURLStrings.
 */
static final byte[] inlineMediumPortraitUrlKey                                  = "\"inlineMediumPortraitURL\":".getBytes();

static final byte[] commaInlineMediumPortraitUrlKey                                  = ",\"inlineMediumPortraitURL\":".getBytes();

static final byte[] inlineLargePortraitUrlKey                                  = "\"inlineLargePortraitURL\":".getBytes();

static final byte[] commaInlineLargePortraitUrlKey                                  = ",\"inlineLargePortraitURL\":".getBytes();

/**
 * This wire name uses an underscore, unlike the camel-case keys around it. The constant keeps that
 * spelling as it stands.
 */
static final byte[] portrait_widthKey                                  = "\"portrait_width\":".getBytes();

static final byte[] commaPortrait_widthKey                                  = ",\"portrait_width\":".getBytes();

static final byte[] portrait_heightKey                                  = "\"portrait_height\":".getBytes();

static final byte[] commaPortrait_heightKey                                  = ",\"portrait_height\":".getBytes();

static final byte[] videoSiteUrlKey                                  = "\"videoSiteURL\":".getBytes();

static final byte[] commaVideoSiteUrlKey                                  = ",\"videoSiteURL\":".getBytes();

static final byte[] videoEmbedHtmlKey                                  = "\"videoEmbedHtml\":".getBytes();

static final byte[] commaVideoEmbedHtmlKey                                  = ",\"videoEmbedHtml\":".getBytes();

/**
 * The wire name ends in "ID" in capitals. inReplyToID, userID and authorID all differ in case from
 * their constant names.
 */
static final byte[] inReplyToIdKey                                  = "\"inReplyToID\":".getBytes();

static final byte[] commaInReplyToIdKey                                  = ",\"inReplyToID\":".getBytes();

static final byte[] licenseKey                                  = "\"license\":".getBytes();

static final byte[] commaLicenseKey                                  = ",\"license\":".getBytes();

/**
 * The wire name is "isTextHTML" with "HTML" in capitals. Lookups by name are case-sensitive, so
 * the casing must not be normalised.
 */
static final byte[] isTextHtmlKey                                  = "\"isTextHTML\":".getBytes();

static final byte[] commaIsTextHtmlKey                                  = ",\"isTextHTML\":".getBytes();

static final byte[] isTextHtmlTrueKey                                  = "\"isTextHTML\":true".getBytes();

static final byte[] commaIsTextHtmlTrueKey                                  = ",\"isTextHTML\":true".getBytes();

static final byte[] plainTextKey                                  = "\"plainText\":".getBytes();

static final byte[] commaPlainTextKey                                  = ",\"plainText\":".getBytes();

static final byte[] viaServiceKey                                  = "\"viaService\":".getBytes();

static final byte[] commaViaServiceKey                                  = ",\"viaService\":".getBytes();

static final byte[] isReadKey                                  = "\"isRead\":".getBytes();

static final byte[] commaIsReadKey                                  = ",\"isRead\":".getBytes();

static final byte[] isReadTrueKey                                  = "\"isRead\":true".getBytes();

static final byte[] commaIsReadTrueKey                                  = ",\"isRead\":true".getBytes();

static final byte[] reasonKey                                  = "\"reason\":".getBytes();

static final byte[] commaReasonKey                                  = ",\"reason\":".getBytes();

static final byte[] actionKey                                  = "\"action\":".getBytes();

static final byte[] commaActionKey                                  = ",\"action\":".getBytes();

static final byte[] userKey                                  = "\"user\":".getBytes();

static final byte[] commaUserKey                                  = ",\"user\":".getBytes();

static final byte[] h264UrlKey                                  = "\"h264URL\":".getBytes();

static final byte[] commaH264UrlKey                                  = ",\"h264URL\":".getBytes();

static final byte[] hideTimelineDateKey                                  = "\"hideTimelineDate\":".getBytes();

static final byte[] commaHideTimelineDateKey                                  = ",\"hideTimelineDate\":".getBytes();

static final byte[] hideTimelineDateTrueKey                                  = "\"hideTimelineDate\":true".getBytes();

static final byte[] commaHideTimelineDateTrueKey                                  = ",\"hideTimelineDate\":true".getBytes();

static final byte[] nameKey                                  = "\"name\":".getBytes();

static final byte[] commaNameKey                                  = ",\"name\":".getBytes();

static final byte[] latKey                                  = "\"lat\":".getBytes();

static final byte[] commaLatKey                                  = ",\"lat\":".getBytes();

static final byte[] lonKey                                  = "\"lon\":".getBytes();

static final byte[] commaLonKey                                  = ",\"lon\":".getBytes();

/**
 * The quoted name ends in a lower-case "id" ("unreadRemoteid"), unlike the constant name. The
 * bytes written are the quoted text.
 */
static final byte[] unreadRemoteIdKey                                  = "\"unreadRemoteid\":".getBytes();

static final byte[] commaUnreadRemoteIdKey                                  = ",\"unreadRemoteid\":".getBytes();

static final byte[] campaignTargetKey                                  = "\"campaignTarget\":".getBytes();

static final byte[] commaCampaignTargetKey                                  = ",\"campaignTarget\":".getBytes();

static final byte[] partnerIdKey                                  = "\"partnerId\":".getBytes();

static final byte[] commaPartnerIdKey                                  = ",\"partnerId\":".getBytes();

static final byte[] referringTextKey                                  = "\"referringText\":".getBytes();

static final byte[] commaReferringTextKey                                  = ",\"referringText\":".getBytes();

static final byte[] linkTypeKey                                  = "\"linkType\":".getBytes();

static final byte[] commaLinkTypeKey                                  = ",\"linkType\":".getBytes();

static final byte[] usernameKey                                  = "\"username\":".getBytes();

static final byte[] commaUsernameKey                                  = ",\"username\":".getBytes();

static final byte[] userIdKey                                  = "\"userID\":".getBytes();

static final byte[] commaUserIdKey                                  = ",\"userID\":".getBytes();

static final byte[] unselectedImageNameKey                                  = "\"unselectedImageName\":".getBytes();

static final byte[] commaUnselectedImageNameKey                                  = ",\"unselectedImageName\":".getBytes();

static final byte[] selectedImageNameKey                                  = "\"selectedImageName\":".getBytes();

static final byte[] commaSelectedImageNameKey                                  = ",\"selectedImageName\":".getBytes();

static final byte[] maskImageNameKey                                  = "\"maskImageName\":".getBytes();

static final byte[] commaMaskImageNameKey                                  = ",\"maskImageName\":".getBytes();

static final byte[] selectedBackgroundColorKey                                  = "\"selectedBackgroundColor\":".getBytes();

static final byte[] commaSelectedBackgroundColorKey                                  = ",\"selectedBackgroundColor\":".getBytes();

static final byte[] selectedPhotoImageNameKey                                  = "\"selectedPhotoImageName\":".getBytes();

static final byte[] commaSelectedPhotoImageNameKey                                  = ",\"selectedPhotoImageName\":".getBytes();

static final byte[] unselectedPhotoImageNameKey                                  = "\"unselectedPhotoImageName\":".getBytes();

static final byte[] commaUnselectedPhotoImageNameKey                                  = ",\"unselectedPhotoImageName\":".getBytes();

static final byte[] preselectedKey                                  = "\"preselected\":".getBytes();

static final byte[] commaPreselectedKey                                  = ",\"preselected\":".getBytes();

static final byte[] preselectedTrueKey                                  = "\"preselected\":true".getBytes();

static final byte[] commaPreselectedTrueKey                                  = ",\"preselected\":true".getBytes();

/**
 * The category keys name their comma form with a "WithComma" suffix instead of a "comma" prefix.
 * The bytes follow the same rule: a leading comma, then the quoted key and a colon.
 */
static final byte[] categoryListKey                                  = "\"categoryList\":".getBytes();

static final byte[] categoryListKeyWithComma                                  = ",\"categoryList\":".getBytes();

static final byte[] categoryListWeightKey                                  = "\"categoryListWeight\":".getBytes();

static final byte[] categoryListWeightKeyWithComma                                  = ",\"categoryListWeight\":".getBytes();

static final byte[] categoryKey                                  = "\"category\":".getBytes();

static final byte[] categoryKeyWithComma                                  = ",\"category\":".getBytes();

static final byte[] categoryTitleKey                                  = "\"categoryTitle\":".getBytes();

static final byte[] categoryTitleKeyWithComma                                  = ",\"categoryTitle\":".getBytes();

/**
 * From here the comma form goes back to the "comma" prefix naming. It is still the same byte
 * pattern as the "WithComma" constants above.
 */
static final byte[] categoryWeightKey                                  = "\"categoryWeight\":".getBytes();

static final byte[] commaCategoryWeightKey                                  = ",\"categoryWeight\":".getBytes();

static final byte[] weightKey                                  = "\"weight\":".getBytes();

static final byte[] commaWeightKey                                  = ",\"weight\":".getBytes();

static final byte[] titleSuffixKey                                  = "\"titleSuffix\":".getBytes();

static final byte[] commaTitleSuffixKey                                  = ",\"titleSuffix\":".getBytes();

static final byte[] sectionTitleKey                                  = "\"sectionTitle\":".getBytes();

static final byte[] commaSectionTitleKey                                  = ",\"sectionTitle\":".getBytes();

static final byte[] verifiedKey                                  = "\"verified\":".getBytes();

static final byte[] commaVerifiedKey                                  = ",\"verified\":".getBytes();

static final byte[] verifiedTrueKey                                  = "\"verified\":true".getBytes();

static final byte[] commaVerifiedTrueKey                                  = ",\"verified\":true".getBytes();

static final byte[] flipsterKey                                  = "\"flipster\":".getBytes();

static final byte[] commaFlipsterKey                                  = ",\"flipster\":".getBytes();

static final byte[] flipsterTrueKey                                  = "\"flipster\":true".getBytes();

static final byte[] commaFlipsterTrueKey                                  = ",\"flipster\":true".getBytes();

static final byte[] resultsKey                                  = "\"results\":".getBytes();

static final byte[] commaResultsKey                                  = ",\"results\":".getBytes();

static final byte[] pageKeyKey                                  = "\"pageKey\":".getBytes();

static final byte[] commaPageKeyKey                                  = ",\"pageKey\":".getBytes();

static final byte[] unreadCountKey                                  = "\"unreadCount\":".getBytes();

static final byte[] commaUnreadCountKey                                  = ",\"unreadCount\":".getBytes();

/**
 * The quoted name is all lower-case "categoryid". It is a different key from "category" and
 * "categoryTitle", and it does not follow the camel-case of the constant.
 */
static final byte[] categoryIdKey                                  = "\"categoryid\":".getBytes();

static final byte[] commaCategoryIdKey                                  = ",\"categoryid\":".getBytes();

static final byte[] userInfoKey                                  = "\"userInfo\":".getBytes();

static final byte[] commaUserInfoKey                                  = ",\"userInfo\":".getBytes();

static final byte[] myServicesKey                                  = "\"myServices\":".getBytes();

static final byte[] commaMyServicesKey                                  = ",\"myServices\":".getBytes();

static final byte[] myReadLaterServicesKey                                  = "\"myReadLaterServices\":".getBytes();

static final byte[] commaMyReadLaterServicesKey                                  = ",\"myReadLaterServices\":".getBytes();

static final byte[] statesKey                                  = "\"states\":".getBytes();

static final byte[] commaStatesKey                                  = ",\"states\":".getBytes();

static final byte[] emailKey                                  = "\"email\":".getBytes();

static final byte[] commaEmailKey                                  = ",\"email\":".getBytes();

static final byte[] imageKey                                  = "\"image\":".getBytes();

static final byte[] commaImageKey                                  = ",\"image\":".getBytes();

static final byte[] profileUrlKey                                  = "\"profileURL\":".getBytes();

static final byte[] commaProfileUrlKey                                  = ",\"profileURL\":".getBytes();

static final byte[] screennameKey                                  = "\"screenname\":".getBytes();

static final byte[] commaScreennameKey                                  = ",\"screenname\":".getBytes();

static final byte[] confirmedEmailKey                                  = "\"confirmedEmail\":".getBytes();

static final byte[] commaConfirmedEmailKey                                  = ",\"confirmedEmail\":".getBytes();

static final byte[] confirmedEmailTrueKey                                  = "\"confirmedEmail\":true".getBytes();

static final byte[] commaConfirmedEmailTrueKey                                  = ",\"confirmedEmail\":true".getBytes();

static final byte[] isNewKey                                  = "\"isNew\":".getBytes();

static final byte[] commaIsNewKey                                  = ",\"isNew\":".getBytes();

static final byte[] isNewTrueKey                                  = "\"isNew\":true".getBytes();

static final byte[] commaIsNewTrueKey                                  = ",\"isNew\":true".getBytes();

static final byte[] stateRevisionsKey                                  = "\"stateRevisions\":".getBytes();

static final byte[] commaStateRevisionsKey                                  = ",\"stateRevisions\":".getBytes();

static final byte[] coverSectionsKey                                  = "\"coverSections\":".getBytes();

static final byte[] commaCoverSectionsKey                                  = ",\"coverSections\":".getBytes();

/**
 * These two wire names contain underscores ("flap_curation", "flap_coverSections"). They must be
 * kept exactly as quoted.
 */
static final byte[] flapCurationKey                                  = "\"flap_curation\":".getBytes();

static final byte[] commaFlapCurationKey                                  = ",\"flap_curation\":".getBytes();

static final byte[] flapCoverSectionsKey                                  = "\"flap_coverSections\":".getBytes();

static final byte[] commaFlapCoverSectionsKey                                  = ",\"flap_coverSections\":".getBytes();

static final byte[] stateKey                                  = "\"state\":".getBytes();

static final byte[] commaStateKey                                  = ",\"state\":".getBytes();

static final byte[] revisionKey                                  = "\"revision\":".getBytes();

static final byte[] commaRevisionKey                                  = ",\"revision\":".getBytes();

static final byte[] hiddenUrlStringsKey                                  = "\"hiddenURLStrings\":".getBytes();

static final byte[] commaHiddenUrlStringsKey                                  = ",\"hiddenURLStrings\":".getBytes();

static final byte[] mutedAuthorsKey                                  = "\"mutedAuthors\":".getBytes();

static final byte[] commaMutedAuthorsKey                                  = ",\"mutedAuthors\":".getBytes();

static final byte[] tocSectionsKey                                  = "\"tocSections\":".getBytes();

static final byte[] commaTocSectionsKey                                  = ",\"tocSections\":".getBytes();

static final byte[] mutedAuthorsForSectionIdentifiersKey                                  = "\"mutedAuthorsForSectionIdentifiers\":".getBytes();

static final byte[] commaMutedAuthorsForSectionIdentifiersKey                                  = ",\"mutedAuthorsForSectionIdentifiers\":".getBytes();

static final byte[] coverStoriesHiddenKey                                  = "\"coverStoriesHidden\":".getBytes();

static final byte[] commaCoverStoriesHiddenKey                                  = ",\"coverStoriesHidden\":".getBytes();

static final byte[] coverStoriesHiddenTrueKey                                  = "\"coverStoriesHidden\":true".getBytes();

static final byte[] commaCoverStoriesHiddenTrueKey                                  = ",\"coverStoriesHidden\":true".getBytes();

static final byte[] authorIdKey                                  = "\"authorID\":".getBytes();

static final byte[] commaAuthorIdKey                                  = ",\"authorID\":".getBytes();

static final byte[] serviceNameKey                                  = "\"serviceName\":".getBytes();

static final byte[] commaServiceNameKey                                  = ",\"serviceName\":".getBytes();

static final byte[] dateModifiedKey                                  = "\"dateModified\":".getBytes();

static final byte[] commaDateModifiedKey                                  = ",\"dateModified\":".getBytes();

/**
 * "data" is a short, generic key. Because the full quoted name and colon are stored together,
 * writing it cannot collide with a longer key such as "dateModified" that shares its first
 * letters.
 */
static final byte[] dataKey                                  = "\"data\":".getBytes();

static final byte[] commaDataKey                                  = ",\"data\":".getBytes();

static final byte[] unmodifiedKey                                  = "\"unmodified\":".getBytes();

static final byte[] commaUnmodifiedKey                                  = ",\"unmodified\":".getBytes();

static final byte[] unmodifiedTrueKey                                  = "\"unmodified\":true".getBytes();

static final byte[] commaUnmodifiedTrueKey                                  = ",\"unmodified\":true".getBytes();

static final byte[] canFavoriteKey                                  = "\"canFavorite\":".getBytes();

static final byte[] commaCanFavoriteKey                                  = ",\"canFavorite\":".getBytes();

static final byte[] canFavoriteTrueKey                                  = "\"canFavorite\":true".getBytes();

static final byte[] commaCanFavoriteTrueKey                                  = ",\"canFavorite\":true".getBytes();

/**
 * Every key array above is a shared static. Code that writes them must treat the contents as
 * read-only, because a change to one array alters the output of every writer instance.
 */
public JsonWriter(OutputStream out) {
    // The stream is wrapped in a Utf8Writer before it reaches the base class, so all text values
    // and these pre-encoded key bytes go to the same encoder. Writes through the base class
    // therefore come out in call order. Bytes written straight to the raw stream could appear out
    // of order relative to them.
    super(new Utf8Writer(out));
}

}
