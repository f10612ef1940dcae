/*
 * Turns the application's model objects into JSON. It writes prebuilt key byte arrays and field
 * values into a UTF-8 writer that wraps the caller's output stream. writeObject is the entry
 * point: it tests the runtime type against one instanceof chain, then writes the object inline or
 * hands it to the private writer for that type. Any type it does not match goes to the parent
 * class. The private writers call each other for nested lists and maps, and they call writeObject
 * again where a field's runtime type decides its shape. Each object writer tracks whether a field
 * has gone out yet, so only the first key lacks a leading comma, and fields at their default value
 * are left out.
 */
package flipboard.json;

import flipboard.core.Utf8Writer;
import flipboard.model.AlbumInfo;
import flipboard.model.Article;
import flipboard.model.ArticleList;
import flipboard.model.ArticleMeta;
import flipboard.model.CacheIndex;
import flipboard.model.CacheKey;
import flipboard.model.Collection2;
import flipboard.model.ContainerItem;
import flipboard.model.Counts;
import flipboard.model.Dimensions;
import flipboard.model.Element;
import flipboard.model.ExtendedRef;
import flipboard.model.FeedItem;
import flipboard.model.FirstRunSection;
import flipboard.model.FlatItemGroup;
import flipboard.model.Group;
import flipboard.model.ImageItem;
import flipboard.model.Info;
import flipboard.model.ItemFolder;
import flipboard.model.ItemProperties;
import flipboard.model.Layout;
import flipboard.model.Link;
import flipboard.model.LinkItem;
import flipboard.model.ListHolder;
import flipboard.model.ListItem;
import flipboard.model.Location2;
import flipboard.model.MediaGroup;
import flipboard.model.NamedValue;
import flipboard.model.Notice;
import flipboard.model.ProfileInfo;
import flipboard.model.SectionData;
import flipboard.model.SectionHolder;
import flipboard.model.Snapshot;
import flipboard.model.StatusItem;
import flipboard.model.Style;
import flipboard.model.UserState;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Pre-encoded JSON keys: each key bare and with a leading comma, and boolean keys also with ":true".
public final class JsonWriter extends AbstractJsonWriter {

    /**
     * Every key is stored twice, bare and with a leading comma, so a writer can emit the separator
     * and the key with a single writeBytes call. The arrays are built once, at class
     * initialization, with String.getBytes(), which uses the platform default charset. The key
     * text is plain ASCII, so on an ASCII-compatible default the bytes are the same as their UTF-8
     * form. A new key needs both forms, identical except for the comma; otherwise the output
     * either runs two keys together or opens an object with a comma.
     */
    static final byte[] typeKey = "\"type\":".getBytes();

    static final byte[] typeKeyWithComma = ",\"type\":".getBytes();

    static final byte[] serviceKey = "\"service\":".getBytes();

    static final byte[] serviceKeyWithComma = ",\"service\":".getBytes();

    static final byte[] authorUsernameKey = "\"authorUsername\":".getBytes();

    static final byte[] authorUsernameKeyWithComma = ",\"authorUsername\":".getBytes();

    static final byte[] authorDisplayNameKey = "\"authorDisplayName\":".getBytes();

    /**
     * The pairs use several naming styles (…KeyWithComma, comma…, …CommaKey, …_SEP) but all share
     * the same layout. When a writer needs a key, find it by its quoted JSON text rather than by
     * guessing the field name. authorDisplayName is emitted by writePost and writeItem. The same
     * text also appears in the short-named table used by writeAuthorInfo.
     */
    static final byte[] AUTHOR_DISPLAY_NAME_SEP = ",\"authorDisplayName\":".getBytes();

    static final byte[] authorUrlKey = "\"authorURL\":".getBytes();

    static final byte[] AUTHOR_URL_SEP = ",\"authorURL\":".getBytes();

    /**
     * The lowercase "userid" key is what writePost, writeItem and both writeApiResponse overloads
     * emit. writeLinkItem writes its userId under "userID" through userIdKey instead, so the two
     * spellings are separate keys in the output and cannot be swapped.
     */
    static final byte[] USER_ID_KEY = "\"userid\":".getBytes();

    static final byte[] USER_ID_SEP = ",\"userid\":".getBytes();

    static final byte[] textKey = "\"text\":".getBytes();

    static final byte[] TEXT_SEP = ",\"text\":".getBytes();

    static final byte[] authorImageUrlKey = "\"authorImageURL\":".getBytes();

    static final byte[] authorImageUrlKeyWithComma = ",\"authorImageURL\":".getBytes();

    static final byte[] dateCreatedKey = "\"dateCreated\":".getBytes();

    static final byte[] dateCreatedKeyWithComma = ",\"dateCreated\":".getBytes();

    /**
     * sectionLinks is written by writePost, writeTextSection and writeItem. Each of them follows
     * the key with writeLinkList, which emits an array of AlbumInfo objects, or the null literal
     * when the list is null.
     */
    static final byte[] sectionLinksKey = "\"sectionLinks\":".getBytes();

    static final byte[] sectionLinksKeyWithComma = ",\"sectionLinks\":".getBytes();

    static final byte[] imageUrlKey = "\"imageURL\":".getBytes();

    static final byte[] imageUrlKeyWithComma = ",\"imageURL\":".getBytes();

    /**
     * width, height and perRow are written as ints by writeImage, by the ItemFolder branch of
     * writeObject and by writeImageInfo. Each is emitted only when nonzero, so a zero dimension
     * never appears in the JSON; the key is simply absent.
     */
    static final byte[] widthKey = "\"width\":".getBytes();

    static final byte[] widthKeyWithComma = ",\"width\":".getBytes();

    static final byte[] heightKey = "\"height\":".getBytes();

    static final byte[] heightKeyWithComma = ",\"height\":".getBytes();

    static final byte[] perRowKey = "\"perRow\":".getBytes();

    static final byte[] perRowKeyWithComma = ",\"perRow\":".getBytes();

    /**
     * "section" is used by writeImage, the ItemFolder branch and writeItem, and the value goes out
     * differently in each. writeImage and writeItem pass it to the write overload chosen by the
     * field's declared type. The ItemFolder branch sends it back through writeObject, where its
     * runtime type picks the writer.
     */
    static final byte[] sectionKey = "\"section\":".getBytes();

    static final byte[] sectionKeyWithComma = ",\"section\":".getBytes();

    static final byte[] sectionsKey = "\"sections\":".getBytes();

    static final byte[] sectionsKeyWithComma = ",\"sections\":".getBytes();

    /**
     * editions is written only by the PairLists branch of writeObject. The value is an array whose
     * elements are Info objects produced by writeLocale.
     */
    static final byte[] editionsKey = "\"editions\":".getBytes();

    static final byte[] editionsKeyWithComma = ",\"editions\":".getBytes();

    static final byte[] displayNameKey = "\"displayName\":".getBytes();

    static final byte[] commaDisplayNameKey = ",\"displayName\":".getBytes();

    static final byte[] localeKey = "\"locale\":".getBytes();

    static final byte[] LOCALE_SEP = ",\"locale\":".getBytes();

    static final byte[] languageKey = "\"language\":".getBytes();

    static final byte[] LANGUAGE_SEP = ",\"language\":".getBytes();

    static final byte[] currentEditionKey = "\"currentEdition\":".getBytes();

    static final byte[] CURRENT_EDITION_SEP = ",\"currentEdition\":".getBytes();

    /**
     * The ":true" arrays hold key and value together for flags that are written only when true.
     * The writers in this class do not use them: they emit the bare or comma key and then call
     * writeBoolean with the flag.
     */
    static final byte[] currentEditionTrue = "\"currentEdition\":true".getBytes();

    static final byte[] currentEditionTrueKeyWithComma = ",\"currentEdition\":true".getBytes();

    /**
     * sectionsToChooseFrom, defaultSections and defaultServices belong to the Groups branch of
     * writeObject. The first two are followed by writeTabList output, an array of FirstRunSection
     * objects. defaultServices is followed by an array of writeSectionRef objects.
     */
    static final byte[] sectionsToChooseFromKey = "\"sectionsToChooseFrom\":".getBytes();

    static final byte[] sectionsToChooseFromKeyWithComma = ",\"sectionsToChooseFrom\":".getBytes();

    static final byte[] defaultSectionsKey = "\"defaultSections\":".getBytes();

    static final byte[] defaultSectionsKeyWithComma = ",\"defaultSections\":".getBytes();

    static final byte[] defaultServicesKey = "\"defaultServices\":".getBytes();

    static final byte[] defaultServicesKeyWithComma = ",\"defaultServices\":".getBytes();

    static final byte[] titleKey = "\"title\":".getBytes();

    static final byte[] commaTitleKey = ",\"title\":".getBytes();

    static final byte[] descriptionKey = "\"description\":".getBytes();

    static final byte[] commaDescriptionKey = ",\"description\":".getBytes();

    static final byte[] iconKey = "\"icon\":".getBytes();

    static final byte[] commaIconKey = ",\"icon\":".getBytes();

    static final byte[] isFaviconKey = "\"isFavicon\":".getBytes();

    static final byte[] commaIsFaviconKey = ",\"isFavicon\":".getBytes();

    static final byte[] isFaviconTrueKey = "\"isFavicon\":true".getBytes();

    static final byte[] isFaviconTrueKeyWithComma = ",\"isFavicon\":true".getBytes();

    static final byte[] GROUP_ID_KEY = "\"groupid\":".getBytes();

    static final byte[] GROUP_ID_SEP = ",\"groupid\":".getBytes();

    /**
     * minVersion is written as an int by both writeFeed overloads, only when nonzero. In both it
     * uses the MIN_VERSION_SEP comma form.
     */
    static final byte[] minVersionKey = "\"minVersion\":".getBytes();

    static final byte[] MIN_VERSION_SEP = ",\"minVersion\":".getBytes();

    static final byte[] showInlineKey = "\"showInline\":".getBytes();

    static final byte[] SHOW_INLINE_SEP = ",\"showInline\":".getBytes();

    static final byte[] showInlineTrueKey = "\"showInline\":true".getBytes();

    static final byte[] showInlineTrueKeyWithComma = ",\"showInline\":true".getBytes();

    /**
     * categories has two writers with different value shapes. The Group branch emits an array of
     * writeHeader objects. writeItem passes FeedItem.categories to writeValue, which encodes
     * whatever collection it holds.
     */
    static final byte[] categoriesKey = "\"categories\":".getBytes();

    static final byte[] categoriesKeyWithComma = ",\"categories\":".getBytes();

    static final byte[] examplesKey = "\"examples\":".getBytes();

    static final byte[] examplesKeyWithComma = ",\"examples\":".getBytes();

    /**
     * "remoteid" is emitted by several writers with values of different kinds. writeImageTab
     * writes an int, and writeSectionRef writes a string via writeString. writeSidebarItem sends
     * the value through writeValue, and the remaining writers call writeTo on the field.
     */
    static final byte[] remoteIdKey = "\"remoteid\":".getBytes();

    static final byte[] remoteIdKeyWithComma = ",\"remoteid\":".getBytes();

    static final byte[] keywordsKey = "\"keywords\":".getBytes();

    static final byte[] commaKeywordsKey = ",\"keywords\":".getBytes();

    /**
     * brick appears in writeSidebarItem, where the value goes through write(Object) and so through
     * writeValue. It also appears in writeArticleInfo, where the value goes back into writeObject.
     * In both cases the nested value's type decides its JSON shape.
     */
    static final byte[] brickKey = "\"brick\":".getBytes();

    static final byte[] brickKeyWithComma = ",\"brick\":".getBytes();

    static final byte[] authenticationModeKey = "\"authenticationMode\":".getBytes();

    static final byte[] authenticationModeKeyWithComma = ",\"authenticationMode\":".getBytes();

    static final byte[] authenticationDomainUrlsKey = "\"authenticationDomainURLs\":".getBytes();

    static final byte[] authenticationDomainUrlsKeyWithComma = ",\"authenticationDomainURLs\":".getBytes();

    /**
     * canCompose follows opposite skip rules in two writers: writeFeed(Article) emits it only when
     * true, writeItem only when false. canShare behaves the same way. So a missing key means the
     * flag was false on an Article but true on a FeedItem.
     */
    static final byte[] canComposeKey = "\"canCompose\":".getBytes();

    static final byte[] canComposeKeyWithComma = ",\"canCompose\":".getBytes();

    static final byte[] canComposeTrueKey = "\"canCompose\":true".getBytes();

    static final byte[] canComposeTrueKeyWithComma = ",\"canCompose\":true".getBytes();

    static final byte[] newestCommentsFirstKey = "\"newestCommentsFirst\":".getBytes();

    static final byte[] commaNewestCommentsFirstKey = ",\"newestCommentsFirst\":".getBytes();

    static final byte[] newestCommentsFirstTrueKey = "\"newestCommentsFirst\":true".getBytes();

    static final byte[] newestCommentsFirstTrueKeyWithComma = ",\"newestCommentsFirst\":true".getBytes();

    static final byte[] likeIconStyleKey = "\"likeIconStyle\":".getBytes();

    static final byte[] commaLikeIconStyleKey = ",\"likeIconStyle\":".getBytes();

    static final byte[] treatSharesAsCommentsKey = "\"treatSharesAsComments\":".getBytes();

    static final byte[] commaTreatSharesAsCommentsKey = ",\"treatSharesAsComments\":".getBytes();

    static final byte[] treatSharesAsCommentsTrueKey = "\"treatSharesAsComments\":true".getBytes();

    static final byte[] treatSharesAsCommentsTrueKeyWithComma = ",\"treatSharesAsComments\":true".getBytes();

    static final byte[] icon16UrlKey = "\"icon16URL\":".getBytes();

    static final byte[] commaIcon16UrlKey = ",\"icon16URL\":".getBytes();

    static final byte[] icon24UrlKey = "\"icon24URL\":".getBytes();

    static final byte[] commaIcon24UrlKey = ",\"icon24URL\":".getBytes();

    static final byte[] icon32UrlKey = "\"icon32URL\":".getBytes();

    static final byte[] commaIcon32UrlKey = ",\"icon32URL\":".getBytes();

    static final byte[] icon48UrlKey = "\"icon48URL\":".getBytes();

    static final byte[] commaIcon48UrlKey = ",\"icon48URL\":".getBytes();

    static final byte[] icon64UrlKey = "\"icon64URL\":".getBytes();

    static final byte[] commaIcon64UrlKey = ",\"icon64URL\":".getBytes();

    static final byte[] icon16OpaqueUrlKey = "\"icon16OpaqueURL\":".getBytes();

    static final byte[] commaIcon16OpaqueUrlKey = ",\"icon16OpaqueURL\":".getBytes();

    static final byte[] icon24OpaqueUrlKey = "\"icon24OpaqueURL\":".getBytes();

    static final byte[] commaIcon24OpaqueUrlKey = ",\"icon24OpaqueURL\":".getBytes();

    static final byte[] icon32OpaqueUrlKey = "\"icon32OpaqueURL\":".getBytes();

    static final byte[] commaIcon32OpaqueUrlKey = ",\"icon32OpaqueURL\":".getBytes();

    static final byte[] icon48OpaqueUrlKey = "\"icon48OpaqueURL\":".getBytes();

    static final byte[] commaIcon48OpaqueUrlKey = ",\"icon48OpaqueURL\":".getBytes();

    static final byte[] icon64OpaqueUrlKey = "\"icon64OpaqueURL\":".getBytes();

    static final byte[] commaIcon64OpaqueUrlKey = ",\"icon64OpaqueURL\":".getBytes();

    static final byte[] subsectionMethodNameKey = "\"subsectionMethodName\":".getBytes();

    static final byte[] commaSubsectionMethodNameKey = ",\"subsectionMethodName\":".getBytes();

    static final byte[] authenticationEndPointKey = "\"authenticationEndPoint\":".getBytes();

    static final byte[] authenticationEndPointKeyWithComma = ",\"authenticationEndPoint\":".getBytes();

    static final byte[] canShareKey = "\"canShare\":".getBytes();

    static final byte[] canShareKeyWithComma = ",\"canShare\":".getBytes();

    static final byte[] canShareTrueKey = "\"canShare\":true".getBytes();

    static final byte[] canShareTrueKeyWithComma = ",\"canShare\":true".getBytes();

    static final byte[] canShowAuthorSectionKey = "\"canShowAuthorSection\":".getBytes();

    static final byte[] canShowAuthorSectionKeyWithComma = ",\"canShowAuthorSection\":".getBytes();

    static final byte[] canShowAuthorSectionTrueKey = "\"canShowAuthorSection\":true".getBytes();

    static final byte[] canShowAuthorSectionTrueKeyWithComma = ",\"canShowAuthorSection\":true".getBytes();

    static final byte[] tocServiceTileColorKey = "\"tocServiceTileColor\":".getBytes();

    static final byte[] commaTocServiceTileColorKey = ",\"tocServiceTileColor\":".getBytes();

    /**
     * supportsUnreadCounts and the other Article flags that follow are emitted only when true,
     * with one exception: supportsLike. writeFeed(Article) writes supportsLike only when it is
     * false.
     */
    static final byte[] supportsUnreadCountsKey = "\"supportsUnreadCounts\":".getBytes();

    static final byte[] commaSupportsUnreadCountsKey = ",\"supportsUnreadCounts\":".getBytes();

    static final byte[] supportsUnreadCountsTrueKey = "\"supportsUnreadCounts\":true".getBytes();

    static final byte[] supportsUnreadCountsTrueKeyWithComma = ",\"supportsUnreadCounts\":true".getBytes();

    static final byte[] showUserNamesInLikeStringKey = "\"showUserNamesInLikeString\":".getBytes();

    static final byte[] commaShowUserNamesInLikeStringKey = ",\"showUserNamesInLikeString\":".getBytes();

    static final byte[] showUserNamesInLikeStringTrueKey = "\"showUserNamesInLikeString\":true".getBytes();

    static final byte[] showUserNamesInLikeStringTrueKeyWithComma = ",\"showUserNamesInLikeString\":true".getBytes();

    static final byte[] displayUserNameInAvatarPopOverKey = "\"displayUserNameInAvatarPopOver\":".getBytes();

    static final byte[] commaDisplayUserNameInAvatarPopOverKey = ",\"displayUserNameInAvatarPopOver\":".getBytes();

    static final byte[] displayUserNameInAvatarPopOverTrueKey = "\"displayUserNameInAvatarPopOver\":true".getBytes();

    static final byte[] displayUserNameInAvatarPopOverTrueKeyWithComma = ",\"displayUserNameInAvatarPopOver\":true".getBytes();

    static final byte[] profilePopOverUserNameFormatKey = "\"profilePopOverUserNameFormat\":".getBytes();

    static final byte[] profilePopOverUserNameFormatKeyWithComma = ",\"profilePopOverUserNameFormat\":".getBytes();

    static final byte[] likeAlertTitleKey = "\"likeAlertTitle\":".getBytes();

    static final byte[] likeAlertTitleKeyWithComma = ",\"likeAlertTitle\":".getBytes();

    static final byte[] followAlertTitleKey = "\"followAlertTitle\":".getBytes();

    static final byte[] followAlertTitleKeyWithComma = ",\"followAlertTitle\":".getBytes();

    static final byte[] profilePopOverShowAuthorSectionTitleKey = "\"profilePopOverShowAuthorSectionTitle\":".getBytes();

    static final byte[] profilePopOverShowAuthorSectionTitleKeyWithComma = ",\"profilePopOverShowAuthorSectionTitle\":".getBytes();

    static final byte[] authenticationDomainUrlKey = "\"authenticationDomainURL\":".getBytes();

    static final byte[] authenticationDomainUrlKeyWithComma = ",\"authenticationDomainURL\":".getBytes();

    static final byte[] shareItemPlaceHolderStringKey = "\"shareItemPlaceHolderString\":".getBytes();

    static final byte[] shareItemPlaceHolderStringKeyWithComma = ",\"shareItemPlaceHolderString\":".getBytes();

    static final byte[] showSignInKey = "\"showSignIn\":".getBytes();

    static final byte[] showSignInKeyWithComma = ",\"showSignIn\":".getBytes();

    static final byte[] showSignInTrueKey = "\"showSignIn\":true".getBytes();

    static final byte[] showSignInTrueKeyWithComma = ",\"showSignIn\":true".getBytes();

    static final byte[] supportsLikeKey = "\"supportsLike\":".getBytes();

    static final byte[] supportsLikeKeyWithComma = ",\"supportsLike\":".getBytes();

    static final byte[] supportsLikeTrueKey = "\"supportsLike\":true".getBytes();

    static final byte[] supportsLikeTrueKeyWithComma = ",\"supportsLike\":true".getBytes();

    static final byte[] supportsFollowKey = "\"supportsFollow\":".getBytes();

    static final byte[] supportsFollowKeyWithComma = ",\"supportsFollow\":".getBytes();

    static final byte[] supportsFollowTrueKey = "\"supportsFollow\":true".getBytes();

    static final byte[] supportsFollowTrueKeyWithComma = ",\"supportsFollow\":true".getBytes();

    static final byte[] supportsCompositionKey = "\"supportsComposition\":".getBytes();

    static final byte[] supportsCompositionKeyWithComma = ",\"supportsComposition\":".getBytes();

    static final byte[] supportsCompositionTrueKey = "\"supportsComposition\":true".getBytes();

    static final byte[] supportsCompositionTrueKeyWithComma = ",\"supportsComposition\":true".getBytes();

    static final byte[] supportsProfilePopOverShowAuthorSectionActionKey = "\"supportsProfilePopOverShowAuthorSectionAction\":".getBytes();

    static final byte[] supportsProfilePopOverShowAuthorSectionActionKeyWithComma = ",\"supportsProfilePopOverShowAuthorSectionAction\":".getBytes();

    static final byte[] supportsProfilePopOverShowAuthorSectionActionTrueKey = "\"supportsProfilePopOverShowAuthorSectionAction\":true".getBytes();

    static final byte[] supportsProfilePopOverShowAuthorSectionActionTrueKeyWithComma = ",\"supportsProfilePopOverShowAuthorSectionAction\":true".getBytes();

    static final byte[] authenticationUserNameKey = "\"authenticationUserNameKey\":".getBytes();

    static final byte[] authenticationUserNameKeyWithComma = ",\"authenticationUserNameKey\":".getBytes();

    static final byte[] serviceLoginDescriptionKey = "\"serviceLoginDescription\":".getBytes();

    static final byte[] serviceLoginDescriptionKeyWithComma = ",\"serviceLoginDescription\":".getBytes();

    static final byte[] likeActionDisplayNameKey = "\"likeActionDisplayName\":".getBytes();

    static final byte[] likeActionDisplayNameKeyWithComma = ",\"likeActionDisplayName\":".getBytes();

    static final byte[] singularShareItemStringKey = "\"singularShareItemString\":".getBytes();

    static final byte[] singularShareItemStringKeyWithComma = ",\"singularShareItemString\":".getBytes();

    static final byte[] pluralShareItemStringKey = "\"pluralShareItemString\":".getBytes();

    static final byte[] pluralShareItemStringKeyWithComma = ",\"pluralShareItemString\":".getBytes();

    static final byte[] singularLikeItemStringKey = "\"singularLikeItemString\":".getBytes();

    static final byte[] singularLikeItemStringKeyWithComma = ",\"singularLikeItemString\":".getBytes();

    static final byte[] pluralLikeItemStringKey = "\"pluralLikeItemString\":".getBytes();

    static final byte[] pluralLikeItemStringKeyWithComma = ",\"pluralLikeItemString\":".getBytes();

    static final byte[] shareIconStyleKey = "\"shareIconStyle\":".getBytes();

    static final byte[] shareIconStyleKeyWithComma = ",\"shareIconStyle\":".getBytes();

    static final byte[] hideLikesInSocialCardKey = "\"hideLikesInSocialCard\":".getBytes();

    static final byte[] hideLikesInSocialCardKeyWithComma = ",\"hideLikesInSocialCard\":".getBytes();

    static final byte[] hideLikesInSocialCardTrueKey = "\"hideLikesInSocialCard\":true".getBytes();

    static final byte[] hideLikesInSocialCardTrueKeyWithComma = ",\"hideLikesInSocialCard\":true".getBytes();

    static final byte[] hasCustomItemTermKey = "\"hasCustomItemTerm\":".getBytes();

    static final byte[] hasCustomItemTermKeyWithComma = ",\"hasCustomItemTerm\":".getBytes();

    static final byte[] hasCustomItemTermTrueKey = "\"hasCustomItemTerm\":true".getBytes();

    static final byte[] hasCustomItemTermTrueKeyWithComma = ",\"hasCustomItemTerm\":true".getBytes();

    static final byte[] scaleToFitLoginPageKey = "\"scaleToFitLoginPage\":".getBytes();

    static final byte[] scaleToFitLoginPageKeyWithComma = ",\"scaleToFitLoginPage\":".getBytes();

    static final byte[] scaleToFitLoginPageTrueKey = "\"scaleToFitLoginPage\":true".getBytes();

    static final byte[] scaleToFitLoginPageTrueKeyWithComma = ",\"scaleToFitLoginPage\":true".getBytes();

    static final byte[] hideTableSubTitlesInSocialCardKey = "\"hideTableSubTitlesInSocialCard\":".getBytes();

    static final byte[] hideTableSubTitlesInSocialCardKeyWithComma = ",\"hideTableSubTitlesInSocialCard\":".getBytes();

    static final byte[] hideTableSubTitlesInSocialCardTrueKey = "\"hideTableSubTitlesInSocialCard\":true".getBytes();

    static final byte[] hideTableSubTitlesInSocialCardTrueKeyWithComma = ",\"hideTableSubTitlesInSocialCard\":true".getBytes();

    static final byte[] singularGenericItemStringKey = "\"singularGenericItemString\":".getBytes();

    static final byte[] singularGenericItemStringKeyWithComma = ",\"singularGenericItemString\":".getBytes();

    static final byte[] pluralGenericItemStringKey = "\"pluralGenericItemString\":".getBytes();

    static final byte[] pluralGenericItemStringKeyWithComma = ",\"pluralGenericItemString\":".getBytes();

    static final byte[] primarySharePopOverTitleKey = "\"primarySharePopOverTitle\":".getBytes();

    static final byte[] primarySharePopOverTitleKeyWithComma = ",\"primarySharePopOverTitle\":".getBytes();

    static final byte[] secondarySharePopOverTitleKey = "\"secondarySharePopOverTitle\":".getBytes();

    static final byte[] secondarySharePopOverTitleKeyWithComma = ",\"secondarySharePopOverTitle\":".getBytes();

    static final byte[] pastTenseLikeAlertTitleKey = "\"pastTenseLikeAlertTitle\":".getBytes();

    static final byte[] pastTenseLikeAlertTitleKeyWithComma = ",\"pastTenseLikeAlertTitle\":".getBytes();

    static final byte[] verifiedImageUrlKey = "\"verifiedImageURL\":".getBytes();

    static final byte[] verifiedImageUrlKeyWithComma = ",\"verifiedImageURL\":".getBytes();

    /**
     * settings is followed by an array of Notice objects written by writeFeedItem, not by a JSON
     * object, even though the name suggests a map.
     */
    static final byte[] settingsKey = "\"settings\":".getBytes();

    static final byte[] settingsKeyWithComma = ",\"settings\":".getBytes();

    static final byte[] pastTenseShareAlertTitleKey = "\"pastTenseShareAlertTitle\":".getBytes();

    static final byte[] pastTenseShareAlertTitleKeyWithComma = ",\"pastTenseShareAlertTitle\":".getBytes();

    static final byte[] tocSignInTextKey = "\"tocSignInText\":".getBytes();

    static final byte[] tocSignInTextKeyWithComma = ",\"tocSignInText\":".getBytes();

    static final byte[] hideSharedByPrefixKey = "\"hideSharedByPrefix\":".getBytes();

    static final byte[] hideSharedByPrefixKeyWithComma = ",\"hideSharedByPrefix\":".getBytes();

    static final byte[] hideSharedByPrefixTrueKey = "\"hideSharedByPrefix\":true".getBytes();

    static final byte[] hideSharedByPrefixTrueKeyWithComma = ",\"hideSharedByPrefix\":true".getBytes();

    /**
     * ttl is written only by writeActivity, as the last field of a Layout and only when nonzero.
     */
    static final byte[] ttlKey = "\"ttl\":".getBytes();
    static final byte[] TTL_SEP = ",\"ttl\":".getBytes();

    /**
     * The "success" key text is emitted by four inline branches of writeObject, by both
     * writeApiResponse overloads and by writeItem. Every one writes it only when the flag is true,
     * so a false result appears as a missing key rather than as false.
     */
    static final byte[] successKey = "\"success\":".getBytes();

    static final byte[] commaSuccessKey = ",\"success\":".getBytes();

    static final byte[] successTrueKey = "\"success\":true".getBytes();
    static final byte[] SUCCESS_TRUE_SEP = ",\"success\":true".getBytes();

    /**
     * code, time, errorcode and errormessage make up the response header at the start of
     * ChildList, FlatItemGroup, ImageItem, SectionHolder and the API response writers. They always
     * appear in that order, and each only when nonzero or non-null.
     */
    static final byte[] codeKey = "\"code\":".getBytes();

    static final byte[] codeKeyWithComma = ",\"code\":".getBytes();

    static final byte[] timeKey = "\"time\":".getBytes();

    static final byte[] timeKeyWithComma = ",\"time\":".getBytes();

    static final byte[] errorCodeKey = "\"errorcode\":".getBytes();

    static final byte[] errorCodeKeyWithComma = ",\"errorcode\":".getBytes();

    static final byte[] errorMessageKey = "\"errormessage\":".getBytes();

    static final byte[] errorMessageKeyWithComma = ",\"errormessage\":".getBytes();

    /**
     * "items" carries three kinds of element: Layout objects in ChildList, ContainerItem objects
     * in FlatItemGroup and writeArticle, and FeedItem objects in writeItem. Changing this array
     * changes the key in all of those outputs at once.
     */
    static final byte[] itemsKey = "\"items\":".getBytes();

    static final byte[] itemsKeyWithComma = ",\"items\":".getBytes();

    /**
     * "id" is written via writeTo by writeActivity, writeFeed(Article), writeArticle and
     * writeItem. In writeActivity it is the first candidate field, so it is the one that goes out
     * without a comma.
     */
    static final byte[] idKey = "\"id\":".getBytes();

    static final byte[] commaIdKey = ",\"id\":".getBytes();

    /**
     * commentCount, likeCount, shareCount and genericCount are the Layout counters. writeActivity
     * omits each one when it is zero, so a count of zero is never printed.
     */
    static final byte[] commentCountKey = "\"commentCount\":".getBytes();

    static final byte[] commentCountKeyWithComma = ",\"commentCount\":".getBytes();

    static final byte[] likeCountKey = "\"likeCount\":".getBytes();

    static final byte[] likeCountKeyWithComma = ",\"likeCount\":".getBytes();

    static final byte[] shareCountKey = "\"shareCount\":".getBytes();

    static final byte[] SHARE_COUNT_SEP = ",\"shareCount\":".getBytes();

    static final byte[] genericCountKey = "\"genericCount\":".getBytes();

    static final byte[] commaGenericCountKey = ",\"genericCount\":".getBytes();

    /**
     * liked and shared are Layout flags. writeActivity writes them only when true, so the bytes
     * that follow the key are always the true literal.
     */
    static final byte[] likedKey = "\"liked\":".getBytes();

    static final byte[] LIKED_SEP = ",\"liked\":".getBytes();

    static final byte[] likedTrue = "\"liked\":true".getBytes();

    static final byte[] likedTrueComma = ",\"liked\":true".getBytes();

    static final byte[] sharedKey = "\"shared\":".getBytes();

    static final byte[] SHARED_SEP = ",\"shared\":".getBytes();

    static final byte[] sharedTrue = "\"shared\":true".getBytes();

    static final byte[] sharedTrueComma = ",\"shared\":true".getBytes();

    /**
     * commentary is followed by an array of ExtendedRef posts written by writePost.
     * inReplyToChain, just below, is followed by an array of FeedItem objects written by
     * writeListItems.
     */
    static final byte[] commentaryKey = "\"commentary\":".getBytes();

    static final byte[] COMMENTARY_SEP = ",\"commentary\":".getBytes();

    static final byte[] inReplyToChainKey = "\"inReplyToChain\":".getBytes();

    static final byte[] IN_REPLY_TO_CHAIN_SEP = ",\"inReplyToChain\":".getBytes();

// Pre-encoded JSON key names as bytes: each key in its plain and comma-prefixed form, and for
// boolean keys also the forms that already carry the value true.


    static final byte[] keyKey = "\"key\":".getBytes();
    /**
     * keyKey holds the JSON key "key" itself. writeFeedItem emits it for Notice.key, between the
     * title and valueTitles fields.
     */
    static final byte[] keyCommaKey = ",\"key\":".getBytes();
    static final byte[] valueTitlesKey = "\"valueTitles\":".getBytes();
    static final byte[] valueTitlesCommaKey = ",\"valueTitles\":".getBytes();
    static final byte[] idiomsKey = "\"idioms\":".getBytes();
    static final byte[] idiomsCommaKey = ",\"idioms\":".getBytes();
    static final byte[] valuesKey = "\"values\":".getBytes();
    static final byte[] valuesCommaKey = ",\"values\":".getBytes();
    static final byte[] servicesKey = "\"services\":".getBytes();
    static final byte[] servicesCommaKey = ",\"services\":".getBytes();
    /**
     * The capitalized keys from here on are written only by writeConfig. Each is tied to one Style
     * field, and the field name often differs from the key. For example,
     * style.sectionPickerFolderIconImageUrl goes out under
     * "SectionPickerFolderIconImageURLString", and style.helpUrl under "HelpURLString".
     */
    static final byte[] appLatestVersionKey = "\"AppLatestVersion\":".getBytes();
    static final byte[] appLatestVersionCommaKey = ",\"AppLatestVersion\":".getBytes();
    static final byte[] appMinimumVersionKey = "\"AppMinimumVersion\":".getBytes();
    static final byte[] appMinimumVersionCommaKey = ",\"AppMinimumVersion\":".getBytes();
    static final byte[] appDownloadUrlKey = "\"AppDownloadURL\":".getBytes();
    static final byte[] appDownloadUrlCommaKey = ",\"AppDownloadURL\":".getBytes();
    static final byte[] minLaunchesToDisplayUpdateKey = "\"MinLaunchesToDisplayUpdate\":".getBytes();
    static final byte[] minLaunchesToDisplayUpdateCommaKey = ",\"MinLaunchesToDisplayUpdate\":".getBytes();
    static final byte[] infoPageHtmlKey = "\"InfoPageHTML\":".getBytes();
    static final byte[] infoPageHtmlCommaKey = ",\"InfoPageHTML\":".getBytes();
    static final byte[] infoPageLandscapeHtmlKey = "\"InfoPageLandscapeHTML\":".getBytes();
    static final byte[] infoPageLandscapeHtmlCommaKey = ",\"InfoPageLandscapeHTML\":".getBytes();
    static final byte[] infoPageVersionKey = "\"InfoPageVersion\":".getBytes();
    static final byte[] infoPageVersionCommaKey = ",\"InfoPageVersion\":".getBytes();
    static final byte[] infoPageMaxCountKey = "\"InfoPageMaxCount\":".getBytes();
    static final byte[] infoPageMaxCountCommaKey = ",\"InfoPageMaxCount\":".getBytes();
    /**
     * This key pairs with style.refetchSectionsAndConfigJsonBackgroundDuration in writeConfig,
     * written as an int when nonzero. Its comma form is the one named …AfterComma, not …CommaKey.
     */
    static final byte[] refetchBackgroundDurationKey = "\"RefetchSectionsAndConfigJSONBackgroundDuration\":".getBytes();
    static final byte[] refetchBackgroundDurationKeyAfterComma = ",\"RefetchSectionsAndConfigJSONBackgroundDuration\":".getBytes();
    static final byte[] usageSessionRefreshIntervalKey = "\"UsageSessionRefreshInterval\":".getBytes();
    static final byte[] usageSessionRefreshIntervalCommaKey = ",\"UsageSessionRefreshInterval\":".getBytes();
    static final byte[] inactiveAutomaticReloadIntervalKey = "\"InactiveAutomaticReloadInterval\":".getBytes();
    static final byte[] inactiveAutomaticReloadIntervalCommaKey = ",\"InactiveAutomaticReloadInterval\":".getBytes();
    static final byte[] topLevelAccountSubsectionMaximumAgeKey = "\"TopLevelAccountSubsectionMaximumAge\":".getBytes();
    static final byte[] topLevelAccountSubsectionMaximumAgeCommaKey = ",\"TopLevelAccountSubsectionMaximumAge\":".getBytes();
    static final byte[] minLaunchesToDisplayRateMeKey = "\"MinLaunchesToDisplayRateMe\":".getBytes();
    static final byte[] minLaunchesToDisplayRateMeCommaKey = ",\"MinLaunchesToDisplayRateMe\":".getBytes();
    static final byte[] minTimeToDisplayRateMeKey = "\"MinTimeToDisplayRateMe\":".getBytes();
    static final byte[] minTimeToDisplayRateMeCommaKey = ",\"MinTimeToDisplayRateMe\":".getBytes();
    static final byte[] minTimeToDisplayRateMeAfterRateLaterKey = "\"MinTimeToDisplayRateMeAfterRateLater\":".getBytes();
    static final byte[] minTimeToDisplayRateMeAfterRateLaterCommaKey = ",\"MinTimeToDisplayRateMeAfterRateLater\":".getBytes();
    static final byte[] feedFetchInitialItemCountKey = "\"FeedFetchInitialItemCount\":".getBytes();
    static final byte[] feedFetchInitialItemCountCommaKey = ",\"FeedFetchInitialItemCount\":".getBytes();
    static final byte[] feedFetchLoadMoreItemCountKey = "\"FeedFetchLoadMoreItemCount\":".getBytes();
    static final byte[] feedFetchLoadMoreItemCountCommaKey = ",\"FeedFetchLoadMoreItemCount\":".getBytes();
    static final byte[] feedFetchLoadMorePagesFromEndCountKey = "\"FeedFetchLoadMorePagesFromEndCount\":".getBytes();
    static final byte[] feedFetchLoadMorePagesFromEndCountCommaKey = ",\"FeedFetchLoadMorePagesFromEndCount\":".getBytes();
    static final byte[] feedFetchTimeoutIntervalKey = "\"FeedFetchTimeoutInterval\":".getBytes();
    static final byte[] feedFetchTimeoutIntervalCommaKey = ",\"FeedFetchTimeoutInterval\":".getBytes();
    static final byte[] forcedTocReloadIntervalKey = "\"ForcedTOCReloadInterval\":".getBytes();
    static final byte[] forcedTocReloadIntervalCommaKey = ",\"ForcedTOCReloadInterval\":".getBytes();
    static final byte[] googleReaderMaxDisplayedUnreadCountKey = "\"GoogleReaderMaxDisplayedUnreadCount\":".getBytes();
    static final byte[] googleReaderMaxDisplayedUnreadCountCommaKey = ",\"GoogleReaderMaxDisplayedUnreadCount\":".getBytes();
    static final byte[] appUpdateAlertTitleKey = "\"AppUpdateAlertTitle\":".getBytes();
    static final byte[] appUpdateAlertTitleCommaKey = ",\"AppUpdateAlertTitle\":".getBytes();
    static final byte[] appUpdateAlertMessageKey = "\"AppUpdateAlertMessage\":".getBytes();
    static final byte[] appUpdateAlertMessageCommaKey = ",\"AppUpdateAlertMessage\":".getBytes();
    static final byte[] appUpdateRequiredAlertTitleKey = "\"AppUpdateRequiredAlertTitle\":".getBytes();
    static final byte[] appUpdateRequiredAlertTitleCommaKey = ",\"AppUpdateRequiredAlertTitle\":".getBytes();
    static final byte[] appUpdateRequiredAlertMessageKey = "\"AppUpdateRequiredAlertMessage\":".getBytes();
    static final byte[] appUpdateRequiredAlertMessageCommaKey = ",\"AppUpdateRequiredAlertMessage\":".getBytes();
    static final byte[] usageSendFirstIntervalKey = "\"UsageSendFirstInterval\":".getBytes();
    static final byte[] usageSendFirstIntervalCommaKey = ",\"UsageSendFirstInterval\":".getBytes();
    static final byte[] usageSendRepeatIntervalKey = "\"UsageSendRepeatInterval\":".getBytes();
    static final byte[] usageSendRepeatIntervalCommaKey = ",\"UsageSendRepeatInterval\":".getBytes();
    static final byte[] advertiseUserAgentKey = "\"AdvertiseUserAgent\":".getBytes();
    static final byte[] advertiseUserAgentCommaKey = ",\"AdvertiseUserAgent\":".getBytes();
    static final byte[] advertiseUserAgentTrueValue = "\"AdvertiseUserAgent\":true".getBytes();
    static final byte[] advertiseUserAgentCommaTrueValue = ",\"AdvertiseUserAgent\":true".getBytes();
    static final byte[] advertiseRefererKey = "\"AdvertiseReferer\":".getBytes();
    static final byte[] advertiseRefererCommaKey = ",\"AdvertiseReferer\":".getBytes();
    static final byte[] advertiseRefererTrueValue = "\"AdvertiseReferer\":true".getBytes();
    static final byte[] advertiseRefererCommaTrueValue = ",\"AdvertiseReferer\":true".getBytes();
    static final byte[] webViewRefererStringKey = "\"WebViewRefererString\":".getBytes();
    static final byte[] webViewRefererStringCommaKey = ",\"WebViewRefererString\":".getBytes();
    static final byte[] embeddedYoutubeHtmlFormatStringKey = "\"EmbeddedYoutubeHTMLFormatString\":".getBytes();
    static final byte[] embeddedYoutubeHtmlFormatStringCommaKey = ",\"EmbeddedYoutubeHTMLFormatString\":".getBytes();
    static final byte[] embeddedVimeoHtmlFormatStringKey = "\"EmbeddedVimeoHTMLFormatString\":".getBytes();
    static final byte[] embeddedVimeoHtmlFormatStringCommaKey = ",\"EmbeddedVimeoHTMLFormatString\":".getBytes();
    static final byte[] embeddedHtml5VideoFormatStringKey = "\"EmbeddedHTML5VideoFormatString\":".getBytes();
    static final byte[] embeddedHtml5VideoFormatStringCommaKey = ",\"EmbeddedHTML5VideoFormatString\":".getBytes();
    static final byte[] sectionPickerFolderIconImageUrlStringKey = "\"SectionPickerFolderIconImageURLString\":".getBytes();
    static final byte[] sectionPickerFolderIconImageUrlStringCommaKey = ",\"SectionPickerFolderIconImageURLString\":".getBytes();
    static final byte[] sectionPickerFlipboardIconImageUrlStringKey = "\"SectionPickerFlipboardIconImageURLString\":".getBytes();
    static final byte[] sectionPickerFlipboardIconImageUrlStringCommaKey = ",\"SectionPickerFlipboardIconImageURLString\":".getBytes();
    static final byte[] feedTemplateHtmlUrlStringKey = "\"FeedTemplateHTMLURLString\":".getBytes();
    static final byte[] feedTemplateHtmlUrlStringCommaKey = ",\"FeedTemplateHTMLURLString\":".getBytes();
    static final byte[] feedTemplateCssUrlStringKey = "\"FeedTemplateCSSURLString\":".getBytes();
    static final byte[] feedTemplateCssUrlStringCommaKey = ",\"FeedTemplateCSSURLString\":".getBytes();
    static final byte[] feedTemplateCssUrlStringLargeKey = "\"FeedTemplateCSSURLStringLarge\":".getBytes();
    static final byte[] feedTemplateCssUrlStringLargeCommaKey = ",\"FeedTemplateCSSURLStringLarge\":".getBytes();
    static final byte[] feedTemplateCssUrlStringXLargeKey = "\"FeedTemplateCSSURLStringXLarge\":".getBytes();
    static final byte[] feedTemplateCssUrlStringXLargeCommaKey = ",\"FeedTemplateCSSURLStringXLarge\":".getBytes();
    static final byte[] helpUrlStringKey = "\"HelpURLString\":".getBytes();
    static final byte[] helpUrlStringCommaKey = ",\"HelpURLString\":".getBytes();
    static final byte[] termsOfUseUrlStringKey = "\"TermsOfUseURLString\":".getBytes();
    static final byte[] termsOfUseUrlStringCommaKey = ",\"TermsOfUseURLString\":".getBytes();
    static final byte[] privacyPolicyUrlStringKey = "\"PrivacyPolicyURLString\":".getBytes();
    static final byte[] privacyPolicyUrlStringCommaKey = ",\"PrivacyPolicyURLString\":".getBytes();
    static final byte[] accountHelpUrlStringKey = "\"AccountHelpURLString\":".getBytes();
    static final byte[] accountHelpUrlStringCommaKey = ",\"AccountHelpURLString\":".getBytes();
    static final byte[] inStoreDemoImageUrlKey = "\"InStoreDemoImageURL\":".getBytes();
    static final byte[] inStoreDemoImageUrlCommaKey = ",\"InStoreDemoImageURL\":".getBytes();
    static final byte[] topStoriesRequestCountKey = "\"TopStoriesRequestCount\":".getBytes();
    static final byte[] topStoriesRequestCountCommaKey = ",\"TopStoriesRequestCount\":".getBytes();
    static final byte[] topStoriesLayoutFrequencyKey = "\"TopStoriesLayoutFrequency\":".getBytes();
    static final byte[] topStoriesLayoutFrequencyCommaKey = ",\"TopStoriesLayoutFrequency\":".getBytes();
    static final byte[] coverStoriesFeedIdentifierKey = "\"CoverStoriesFeedIdentifier\":".getBytes();
    static final byte[] coverStoriesFeedIdentifierCommaKey = ",\"CoverStoriesFeedIdentifier\":".getBytes();
    static final byte[] facebookSingleSignOnPermissionsKey = "\"FacebookSingleSignOnPermissions\":".getBytes();
    static final byte[] facebookSingleSignOnPermissionsCommaKey = ",\"FacebookSingleSignOnPermissions\":".getBytes();
    static final byte[] flipboardAccountPullIntervalKey = "\"FlipboardAccountPullInterval\":".getBytes();
    static final byte[] flipboardAccountPullIntervalCommaKey = ",\"FlipboardAccountPullInterval\":".getBytes();
    /**
     * DomainBlacklist is the one writeConfig field passed to writeValue rather than to writeTo, so
     * the parent class encodes whatever collection it holds. The idioms map is the only other
     * non-scalar field; writeConfig writes it itself.
     */
    static final byte[] domainBlacklistKey = "\"DomainBlacklist\":".getBytes();
    static final byte[] domainBlacklistCommaKey = ",\"DomainBlacklist\":".getBytes();
    static final byte[] disableShareAddedSectionsKey = "\"DisableShareAddedSections\":".getBytes();
    static final byte[] disableShareAddedSectionsCommaKey = ",\"DisableShareAddedSections\":".getBytes();
    static final byte[] disableShareAddedSectionsTrueValue = "\"DisableShareAddedSections\":true".getBytes();
    static final byte[] disableShareAddedSectionsCommaTrueValue = ",\"DisableShareAddedSections\":true".getBytes();
    static final byte[] usageHostKey = "\"UsageHost\":".getBytes();
    static final byte[] usageHostCommaKey = ",\"UsageHost\":".getBytes();
    static final byte[] nanoInlineAmlKey = "\"NanoInlineAML\":".getBytes();
    static final byte[] nanoInlineAmlCommaKey = ",\"NanoInlineAML\":".getBytes();
    static final byte[] nanoInlineAmlTrueValue = "\"NanoInlineAML\":true".getBytes();
    static final byte[] nanoInlineAmlCommaTrueValue = ",\"NanoInlineAML\":true".getBytes();
    static final byte[] allowSingleCoreFlipmagRetinaSnapshotsKey = "\"AllowSingleCoreFlipmagRetinaSnapshots\":".getBytes();
    static final byte[] allowSingleCoreFlipmagRetinaSnapshotsCommaKey = ",\"AllowSingleCoreFlipmagRetinaSnapshots\":".getBytes();
    static final byte[] allowSingleCoreFlipmagRetinaSnapshotsTrueValue = "\"AllowSingleCoreFlipmagRetinaSnapshots\":true".getBytes();
    static final byte[] allowSingleCoreFlipmagRetinaSnapshotsCommaTrueValue = ",\"AllowSingleCoreFlipmagRetinaSnapshots\":true".getBytes();
    static final byte[] markLastPageReadDelayKey = "\"MarkLastPageReadDelay\":".getBytes();
    static final byte[] markLastPageReadDelayCommaKey = ",\"MarkLastPageReadDelay\":".getBytes();
    static final byte[] adManagerJsUrlStringKey = "\"AdManagerJSURLString\":".getBytes();
    static final byte[] adManagerJsUrlStringCommaKey = ",\"AdManagerJSURLString\":".getBytes();
    static final byte[] flipItLaterFeedIdentifierKey = "\"FlipItLaterFeedIdentifier\":".getBytes();
    static final byte[] flipItLaterFeedIdentifierCommaKey = ",\"FlipItLaterFeedIdentifier\":".getBytes();
    static final byte[] allowMultiCoreRetinaSnapshotsKey = "\"AllowMultiCoreRetinaSnapshots\":".getBytes();
    static final byte[] allowMultiCoreRetinaSnapshotsCommaKey = ",\"AllowMultiCoreRetinaSnapshots\":".getBytes();
    static final byte[] allowMultiCoreRetinaSnapshotsTrueValue = "\"AllowMultiCoreRetinaSnapshots\":true".getBytes();
    static final byte[] allowMultiCoreRetinaSnapshotsCommaTrueValue = ",\"AllowMultiCoreRetinaSnapshots\":true".getBytes();
    static final byte[] activityRequestMaxItemsCountKey = "\"ActivityRequestMaxItemsCount\":".getBytes();
    static final byte[] activityRequestMaxItemsCountCommaKey = ",\"ActivityRequestMaxItemsCount\":".getBytes();
    static final byte[] trustedWebViewDomainPatternKey = "\"TrustedWebViewDomainPattern\":".getBytes();
    static final byte[] trustedWebViewDomainPatternCommaKey = ",\"TrustedWebViewDomainPattern\":".getBytes();
    static final byte[] allowRetinaPadSnapshotsKey = "\"AllowRetinaPadSnapshots\":".getBytes();
    static final byte[] allowRetinaPadSnapshotsCommaKey = ",\"AllowRetinaPadSnapshots\":".getBytes();
    static final byte[] allowRetinaPadSnapshotsTrueValue = "\"AllowRetinaPadSnapshots\":true".getBytes();
    static final byte[] allowRetinaPadSnapshotsCommaTrueValue = ",\"AllowRetinaPadSnapshots\":true".getBytes();
    static final byte[] allowRetinaPadFlipmagSnapshotsKey = "\"AllowRetinaPadFlipmagSnapshots\":".getBytes();
    static final byte[] allowRetinaPadFlipmagSnapshotsCommaKey = ",\"AllowRetinaPadFlipmagSnapshots\":".getBytes();
    static final byte[] allowRetinaPadFlipmagSnapshotsTrueValue = "\"AllowRetinaPadFlipmagSnapshots\":true".getBytes();
    static final byte[] allowRetinaPadFlipmagSnapshotsCommaTrueValue = ",\"AllowRetinaPadFlipmagSnapshots\":true".getBytes();
    static final byte[] allowRetinaPadFlipmagPreloadedSnapshotsKey = "\"AllowRetinaPadFlipmagPreloadedSnapshots\":".getBytes();
    static final byte[] allowRetinaPadFlipmagPreloadedSnapshotsCommaKey = ",\"AllowRetinaPadFlipmagPreloadedSnapshots\":".getBytes();
    static final byte[] allowRetinaPadFlipmagPreloadedSnapshotsTrueValue = "\"AllowRetinaPadFlipmagPreloadedSnapshots\":true".getBytes();
    static final byte[] allowRetinaPadFlipmagPreloadedSnapshotsCommaTrueValue = ",\"AllowRetinaPadFlipmagPreloadedSnapshots\":true".getBytes();

    /**
     * childBrick is the key the ItemFolder branch uses for obj.target. The field name and the key
     * differ, so search for "childBrick" when tracing that output.
     */
    static final byte[] childBrickKey = "\"childBrick\":".getBytes();
    static final byte[] childBrickCommaKey = ",\"childBrick\":".getBytes();

    /**
     * url, sectionID, templatePath and partnerID are the four Link fields written by
     * writeSettings, in that order.
     */
    static final byte[] urlKey = "\"url\":".getBytes();
    static final byte[] urlCommaKey = ",\"url\":".getBytes();
    static final byte[] sectionIdKey = "\"sectionID\":".getBytes();
    static final byte[] sectionIdCommaKey = ",\"sectionID\":".getBytes();
    static final byte[] templatePathKey = "\"templatePath\":".getBytes();
    static final byte[] templatePathCommaKey = ",\"templatePath\":".getBytes();
    /**
     * "partnerID" with capital ID is Link's key in writeSettings. writeServiceItem writes
     * ArticleMeta.partnerId under the differently cased "partnerId" through partnerIdKey, so keep
     * the two arrays apart.
     */
    static final byte[] partnerIDKey = "\"partnerID\":".getBytes();
    static final byte[] partnerIdCommaKey = ",\"partnerID\":".getBytes();
    /**
     * sectionIDType and sectionID follow id in writeItem's fixed field order, each written through
     * writeTo when non-null.
     */
    static final byte[] sectionIdTypeKey = "\"sectionIDType\":".getBytes();
    static final byte[] sectionIdTypeCommaKey = ",\"sectionIDType\":".getBytes();

    /**
     * version is written by three writers in two ways. The StatusItem branch sends it through
     * writeValue. writeItem and writeArticleInfo call writeTo on the field.
     */
    static final byte[] versionKey = "\"version\":".getBytes();
    static final byte[] versionCommaKey = ",\"version\":".getBytes();

    /**
     * "private" is the JSON name for the isPrivate flags of FeedItem, ArticleMeta, AlbumInfo,
     * ContainerItem and ItemProperties. Every one of those writers emits it only when the flag is
     * true.
     */
    static final byte[] privateKey = "\"private\":".getBytes();
    static final byte[] commaPrivateKey = ",\"private\":".getBytes();
    static final byte[] privateTrueValue = "\"private\":true".getBytes();
    static final byte[] privateCommaTrueValue = ",\"private\":true".getBytes();

    static final byte[] countKey = "\"count\":".getBytes();
    static final byte[] countCommaKey = ",\"count\":".getBytes();

    /**
     * hashCode and sortValue are FeedItem fields written by writeItem when nonzero. "hashCode"
     * here is ordinary data and is not tied to Object.hashCode.
     */
    static final byte[] hashCodeKey = "\"hashCode\":".getBytes();
    static final byte[] hashCodeCommaKey = ",\"hashCode\":".getBytes();
    static final byte[] sortValueKey = "\"sortValue\":".getBytes();
    static final byte[] sortValueCommaKey = ",\"sortValue\":".getBytes();
    static final byte[] rssTextKey = "\"rssText\":".getBytes();
    static final byte[] rssTextCommaKey = ",\"rssText\":".getBytes();
    static final byte[] rssBaseUrlKey = "\"rssBaseURL\":".getBytes();
    static final byte[] rssBaseUrlCommaKey = ",\"rssBaseURL\":".getBytes();
    static final byte[] feedTitleKey = "\"feedTitle\":".getBytes();
    static final byte[] feedTitleCommaKey = ",\"feedTitle\":".getBytes();
    static final byte[] feedUrlKey = "\"feedUrl\":".getBytes();
    static final byte[] feedUrlCommaKey = ",\"feedUrl\":".getBytes();
    static final byte[] excerptTextKey = "\"excerptText\":".getBytes();
    static final byte[] excerptTextCommaKey = ",\"excerptText\":".getBytes();
    static final byte[] inlineXlargeUrlKey = "\"inlineXlargeURL\":".getBytes();
    static final byte[] inlineXlargeUrlCommaKey = ",\"inlineXlargeURL\":".getBytes();
    static final byte[] inlineLargeUrlKey = "\"inlineLargeURL\":".getBytes();
    static final byte[] inlineLargeUrlCommaKey = ",\"inlineLargeURL\":".getBytes();
    static final byte[] inlineMediumUrlKey = "\"inlineMediumURL\":".getBytes();
    static final byte[] inlineMediumUrlCommaKey = ",\"inlineMediumURL\":".getBytes();
    static final byte[] inlineSmallUrlKey = "\"inlineSmallURL\":".getBytes();
    static final byte[] inlineSmallUrlCommaKey = ",\"inlineSmallURL\":".getBytes();
    static final byte[] xlargeUrlKey = "\"xlargeURL\":".getBytes();
    static final byte[] xlargeUrlCommaKey = ",\"xlargeURL\":".getBytes();
    static final byte[] largeUrlKey = "\"largeURL\":".getBytes();
    static final byte[] largeUrlCommaKey = ",\"largeURL\":".getBytes();
    static final byte[] mediumUrlKey = "\"mediumURL\":".getBytes();
    static final byte[] mediumUrlCommaKey = ",\"mediumURL\":".getBytes();
    static final byte[] smallUrlKey = "\"smallURL\":".getBytes();
    static final byte[] smallUrlCommaKey = ",\"smallURL\":".getBytes();
    /**
     * The original_ and, further down, portrait_ keys use underscores in the JSON, while the Java
     * fields are camel case (originalWidth, portraitWidth). Match the quoted text when adding a
     * field.
     */
    static final byte[] originalWidthKey = "\"original_width\":".getBytes();
    static final byte[] originalWidthCommaKey = ",\"original_width\":".getBytes();
    static final byte[] originalHeightKey = "\"original_height\":".getBytes();
    static final byte[] originalHeightCommaKey = ",\"original_height\":".getBytes();
    static final byte[] originalHintsKey = "\"original_hints\":".getBytes();
    static final byte[] originalHintsCommaKey = ",\"original_hints\":".getBytes();
    /**
     * remoteServiceItemID, readButtonCaption, sourceMagazineURL and posterFrameURL are FeedItem
     * strings written via writeTo. sourceMagazineURL is also the last field of the ImageItem
     * branch.
     */
    static final byte[] remoteServiceItemIdKey = "\"remoteServiceItemID\":".getBytes();
    static final byte[] remoteServiceItemIdCommaKey = ",\"remoteServiceItemID\":".getBytes();
    static final byte[] readButtonCaptionKey = "\"readButtonCaption\":".getBytes();
    static final byte[] readButtonCaptionCommaKey = ",\"readButtonCaption\":".getBytes();
    static final byte[] sourceMagazineUrlKey = "\"sourceMagazineURL\":".getBytes();
    static final byte[] sourceMagazineUrlCommaKey = ",\"sourceMagazineURL\":".getBytes();
    static final byte[] posterFrameUrlKey = "\"posterFrameURL\":".getBytes();
    static final byte[] posterFrameUrlCommaKey = ",\"posterFrameURL\":".getBytes();
    static final byte[] ingestionTimeKey = "\"ingestionTime\":".getBytes();
    static final byte[] ingestionTimeCommaKey = ",\"ingestionTime\":".getBytes();

    /**
     * topStory is written by writeItem only when true. canLike, isLiked and canReply, the next
     * pairs, are FeedItem flags too, but canLike and canReply are written only when false.
     */
    static final byte[] topStoryKey = "\"topStory\":".getBytes();
    static final byte[] topStoryCommaKey = ",\"topStory\":".getBytes();
    static final byte[] topStoryTrueValue = "\"topStory\":true".getBytes();
    static final byte[] topStoryCommaTrueValue = ",\"topStory\":true".getBytes();

    static final byte[] canLikeKey = "\"canLike\":".getBytes();
    static final byte[] canLikeCommaKey = ",\"canLike\":".getBytes();
    static final byte[] canLikeTrueValue = "\"canLike\":true".getBytes();
    static final byte[] canLikeCommaTrueValue = ",\"canLike\":true".getBytes();

    static final byte[] isLikedKey = "\"isLiked\":".getBytes();
    static final byte[] isLikedCommaKey = ",\"isLiked\":".getBytes();
    static final byte[] isLikedTrueValue = "\"isLiked\":true".getBytes();
    static final byte[] isLikedCommaTrueValue = ",\"isLiked\":true".getBytes();

    static final byte[] canReplyKey = "\"canReply\":".getBytes();
    static final byte[] canReplyCommaKey = ",\"canReply\":".getBytes();
    static final byte[] canReplyTrueValue = "\"canReply\":true".getBytes();
    static final byte[] canReplyCommaTrueValue = ",\"canReply\":true".getBytes();

    /**
     * nsfw has no true form because writeItem treats it as a number. The key is written whenever
     * the field is nonzero, with the overload chosen by its declared type.
     */
    static final byte[] nsfwKey = "\"nsfw\":".getBytes();
    static final byte[] nsfwCommaKey = ",\"nsfw\":".getBytes();

    /**
     * sourceURL is emitted by writeItem and by writeLinkItem. The comma form here is named
     * commaSourceUrlKey.
     */
    static final byte[] sourceUrlKey = "\"sourceURL\":".getBytes();
    static final byte[] commaSourceUrlKey = ",\"sourceURL\":".getBytes();

    static final byte[] allowFullscreenImageKey = "\"allowFullscreenImage\":".getBytes();
    static final byte[] allowFullscreenImageCommaKey = ",\"allowFullscreenImage\":".getBytes();
    static final byte[] allowFullscreenImageTrueValue = "\"allowFullscreenImage\":true".getBytes();
    static final byte[] allowFullscreenImageCommaTrueValue = ",\"allowFullscreenImage\":true".getBytes();

    static final byte[] hideOnCoverKey = "\"hideOnCover\":".getBytes();

// Pre-encoded JSON key fragments, each in a plain form and a comma-prefixed form,
// plus the constructor that wraps the output stream.


static final byte[] commaHideOnCoverKey                                  = ",\"hideOnCover\":".getBytes();

static final byte[] hideOnCoverTrueKey                                  = "\"hideOnCover\":true".getBytes();

static final byte[] commaHideOnCoverTrueKey                                  = ",\"hideOnCover\":true".getBytes();

static final byte[] authorDescriptionKey                                  = "\"authorDescription\":".getBytes();

static final byte[] commaAuthorDescriptionKey                                  = ",\"authorDescription\":".getBytes();

static final byte[] authorLocationKey                                  = "\"authorLocation\":".getBytes();

static final byte[] commaAuthorLocationKey                                  = ",\"authorLocation\":".getBytes();

static final byte[] hostDisplayNameKey                                  = "\"hostDisplayName\":".getBytes();

static final byte[] commaHostDisplayNameKey                                  = ",\"hostDisplayName\":".getBytes();

static final byte[] totalCountKey                                  = "\"totalCount\":".getBytes();

static final byte[] commaTotalCountKey                                  = ",\"totalCount\":".getBytes();

/**
 * The key text "EOS" is upper case in the JSON, while the FeedItem field is item.eos. Both it and
 * neverLoadMore are written only when true.
 */
static final byte[] eosKey                                  = "\"EOS\":".getBytes();

static final byte[] commaEosKey                                  = ",\"EOS\":".getBytes();

static final byte[] eosTrueKey                                  = "\"EOS\":true".getBytes();

static final byte[] commaEosTrueKey                                  = ",\"EOS\":true".getBytes();

static final byte[] neverLoadMoreKey                                  = "\"neverLoadMore\":".getBytes();

static final byte[] commaNeverLoadMoreKey                                  = ",\"neverLoadMore\":".getBytes();

static final byte[] neverLoadMoreTrueKey                                  = "\"neverLoadMore\":true".getBytes();

static final byte[] commaNeverLoadMoreTrueKey                                  = ",\"neverLoadMore\":true".getBytes();

/**
 * urls is passed to writeValue by writeItem, so the parent class encodes the collection it holds.
 */
static final byte[] urlsKey                                  = "\"urls\":".getBytes();

static final byte[] commaUrlsKey                                  = ",\"urls\":".getBytes();

static final byte[] referredByItemsKey                                  = "\"referredByItems\":".getBytes();

static final byte[] commaReferredByItemsKey                                  = ",\"referredByItems\":".getBytes();

/**
 * article is written by writeItem through write(Object); original, just below, is a nested
 * FeedItem that writeItem writes by calling itself.
 */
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

/**
 * algorithm is a FeedItem string. score is written through the write overload chosen by its
 * declared type, and only when nonzero.
 */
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

/**
 * location is written by writeItem through write(Object). A Location2 passed to writeObject
 * directly goes to writeLocation instead.
 */
static final byte[] locationKey                                  = "\"location\":".getBytes();

static final byte[] commaLocationKey                                  = ",\"location\":".getBytes();

static final byte[] noItemsTextKey                                  = "\"noItemsText\":".getBytes();

static final byte[] commaNoItemsTextKey                                  = ",\"noItemsText\":".getBytes();

static final byte[] magnetDataKey                                  = "\"magnetData\":".getBytes();

static final byte[] commaMagnetDataKey                                  = ",\"magnetData\":".getBytes();

static final byte[] inlineMediumPortraitUrlKey                                  = "\"inlineMediumPortraitURL\":".getBytes();

static final byte[] commaInlineMediumPortraitUrlKey                                  = ",\"inlineMediumPortraitURL\":".getBytes();

static final byte[] inlineLargePortraitUrlKey                                  = "\"inlineLargePortraitURL\":".getBytes();

static final byte[] commaInlineLargePortraitUrlKey                                  = ",\"inlineLargePortraitURL\":".getBytes();

/**
 * portrait_width and portrait_height follow the inline portrait URLs in writeItem and are skipped
 * when zero.
 */
static final byte[] portrait_widthKey                                  = "\"portrait_width\":".getBytes();

static final byte[] commaPortrait_widthKey                                  = ",\"portrait_width\":".getBytes();

static final byte[] portrait_heightKey                                  = "\"portrait_height\":".getBytes();

static final byte[] commaPortrait_heightKey                                  = ",\"portrait_height\":".getBytes();

static final byte[] videoSiteUrlKey                                  = "\"videoSiteURL\":".getBytes();

static final byte[] commaVideoSiteUrlKey                                  = ",\"videoSiteURL\":".getBytes();

static final byte[] videoEmbedHtmlKey                                  = "\"videoEmbedHtml\":".getBytes();

static final byte[] commaVideoEmbedHtmlKey                                  = ",\"videoEmbedHtml\":".getBytes();

static final byte[] inReplyToIdKey                                  = "\"inReplyToID\":".getBytes();

static final byte[] commaInReplyToIdKey                                  = ",\"inReplyToID\":".getBytes();

static final byte[] licenseKey                                  = "\"license\":".getBytes();

static final byte[] commaLicenseKey                                  = ",\"license\":".getBytes();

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

/**
 * reason and user are the two FeedItem fields, after article and location, that writeItem hands to
 * the write overloads rather than to writeTo.
 */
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

/**
 * name is written via writeTo by writeLocation, writeApiResponse(SectionData), writeUserInfo and
 * writeUserServices. Only writeLocation uses it as the first candidate field.
 */
static final byte[] nameKey                                  = "\"name\":".getBytes();

static final byte[] commaNameKey                                  = ",\"name\":".getBytes();

/**
 * lat and lon are doubles written by writeLocation. Each is left out when it equals zero.
 */
static final byte[] latKey                                  = "\"lat\":".getBytes();

static final byte[] commaLatKey                                  = ",\"lat\":".getBytes();

static final byte[] lonKey                                  = "\"lon\":".getBytes();

static final byte[] commaLonKey                                  = ",\"lon\":".getBytes();

/**
 * "unreadRemoteid" keeps a lowercase "id", unlike "remoteServiceItemID". StatusItem,
 * writeServiceItem, writeArticle, writeUserInfo and writeArticleInfo all emit this exact text.
 */
static final byte[] unreadRemoteIdKey                                  = "\"unreadRemoteid\":".getBytes();

static final byte[] commaUnreadRemoteIdKey                                  = ",\"unreadRemoteid\":".getBytes();

static final byte[] campaignTargetKey                                  = "\"campaignTarget\":".getBytes();

static final byte[] commaCampaignTargetKey                                  = ",\"campaignTarget\":".getBytes();

/**
 * "partnerId" with lowercase d is written only by writeServiceItem, as the last field of an
 * ArticleMeta.
 */
static final byte[] partnerIdKey                                  = "\"partnerId\":".getBytes();

static final byte[] commaPartnerIdKey                                  = ",\"partnerId\":".getBytes();

static final byte[] referringTextKey                                  = "\"referringText\":".getBytes();

static final byte[] commaReferringTextKey                                  = ",\"referringText\":".getBytes();

static final byte[] linkTypeKey                                  = "\"linkType\":".getBytes();

static final byte[] commaLinkTypeKey                                  = ",\"linkType\":".getBytes();

static final byte[] usernameKey                                  = "\"username\":".getBytes();

static final byte[] commaUsernameKey                                  = ",\"username\":".getBytes();

/**
 * "userID" is written only by writeLinkItem, as AlbumInfo's last field. Every other user id in
 * this class goes out as "userid".
 */
static final byte[] userIdKey                                  = "\"userID\":".getBytes();

static final byte[] commaUserIdKey                                  = ",\"userID\":".getBytes();

/**
 * The image-name and color keys in this block belong to FirstRunSection. writeImageTab writes each
 * value with writeString rather than writeTo.
 */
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

/**
 * preselected is the one FirstRunSection flag. writeImageTab writes it only when true.
 */
static final byte[] preselectedKey                                  = "\"preselected\":".getBytes();

static final byte[] commaPreselectedKey                                  = ",\"preselected\":".getBytes();

static final byte[] preselectedTrueKey                                  = "\"preselected\":true".getBytes();

static final byte[] commaPreselectedTrueKey                                  = ",\"preselected\":true".getBytes();

/**
 * categoryList, categoryListWeight, category, categoryTitle and categoryWeight are shared by the
 * StatusItem branch and writeArticleInfo. Both writers skip the weights when they compare equal to
 * zero.
 */
static final byte[] categoryListKey                                  = "\"categoryList\":".getBytes();

static final byte[] categoryListKeyWithComma                                  = ",\"categoryList\":".getBytes();

static final byte[] categoryListWeightKey                                  = "\"categoryListWeight\":".getBytes();

static final byte[] categoryListWeightKeyWithComma                                  = ",\"categoryListWeight\":".getBytes();

static final byte[] categoryKey                                  = "\"category\":".getBytes();

static final byte[] categoryKeyWithComma                                  = ",\"category\":".getBytes();

static final byte[] categoryTitleKey                                  = "\"categoryTitle\":".getBytes();

static final byte[] categoryTitleKeyWithComma                                  = ",\"categoryTitle\":".getBytes();

static final byte[] categoryWeightKey                                  = "\"categoryWeight\":".getBytes();

static final byte[] commaCategoryWeightKey                                  = ",\"categoryWeight\":".getBytes();

/**
 * weight, like the other weights, is a double written with writeDouble.
 */
static final byte[] weightKey                                  = "\"weight\":".getBytes();

static final byte[] commaWeightKey                                  = ",\"weight\":".getBytes();

static final byte[] titleSuffixKey                                  = "\"titleSuffix\":".getBytes();

static final byte[] commaTitleSuffixKey                                  = ",\"titleSuffix\":".getBytes();

static final byte[] sectionTitleKey                                  = "\"sectionTitle\":".getBytes();

static final byte[] commaSectionTitleKey                                  = ",\"sectionTitle\":".getBytes();

/**
 * verified is the last field in StatusItem, writeArticle and writeArticleInfo, and each writes it
 * only when true. flipster follows it only in the StatusItem branch.
 */
static final byte[] verifiedKey                                  = "\"verified\":".getBytes();

static final byte[] commaVerifiedKey                                  = ",\"verified\":".getBytes();

static final byte[] verifiedTrueKey                                  = "\"verified\":true".getBytes();

static final byte[] commaVerifiedTrueKey                                  = ",\"verified\":true".getBytes();

static final byte[] flipsterKey                                  = "\"flipster\":".getBytes();

static final byte[] commaFlipsterKey                                  = ",\"flipster\":".getBytes();

static final byte[] flipsterTrueKey                                  = "\"flipster\":true".getBytes();

static final byte[] commaFlipsterTrueKey                                  = ",\"flipster\":true".getBytes();

/**
 * results and items are both filled by writeArticleList in the FlatItemGroup branch, so both
 * arrays hold writeArticle objects.
 */
static final byte[] resultsKey                                  = "\"results\":".getBytes();

static final byte[] commaResultsKey                                  = ",\"results\":".getBytes();

/**
 * pageKey is the last field of FlatItemGroup. writeArticle also writes it, after imageURL.
 */
static final byte[] pageKeyKey                                  = "\"pageKey\":".getBytes();

static final byte[] commaPageKeyKey                                  = ",\"pageKey\":".getBytes();

/**
 * unreadCount is written as an int by writeArticle and writeArticleInfo, only when nonzero.
 */
static final byte[] unreadCountKey                                  = "\"unreadCount\":".getBytes();

static final byte[] commaUnreadCountKey                                  = ",\"unreadCount\":".getBytes();

static final byte[] categoryIdKey                                  = "\"categoryid\":".getBytes();

static final byte[] commaCategoryIdKey                                  = ",\"categoryid\":".getBytes();

/**
 * userInfo is the last field of SectionHolder. Its value goes back through writeObject.
 */
static final byte[] userInfoKey                                  = "\"userInfo\":".getBytes();

static final byte[] commaUserInfoKey                                  = ",\"userInfo\":".getBytes();

/**
 * myServices and myReadLaterServices are written by writeApiResponse(SectionData) with these
 * arrays and by writeUserServices with the short-named table. Both use writeUserInfoList for the
 * value.
 */
static final byte[] myServicesKey                                  = "\"myServices\":".getBytes();

static final byte[] commaMyServicesKey                                  = ",\"myServices\":".getBytes();

static final byte[] myReadLaterServicesKey                                  = "\"myReadLaterServices\":".getBytes();

static final byte[] commaMyReadLaterServicesKey                                  = ",\"myReadLaterServices\":".getBytes();

/**
 * states is the last field of writeApiResponse(SectionData). Each element is passed to writeValue.
 */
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
 * The flap_ keys belong to writeCoverSectionsInfo. "flap_curation" is written there through the
 * short table's curationKey, and "flap_coverSections" through this block's flapCoverSectionsKey.
 */
static final byte[] flapCurationKey                                  = "\"flap_curation\":".getBytes();

static final byte[] commaFlapCurationKey                                  = ",\"flap_curation\":".getBytes();

static final byte[] flapCoverSectionsKey                                  = "\"flap_coverSections\":".getBytes();

static final byte[] commaFlapCoverSectionsKey                                  = ",\"flap_coverSections\":".getBytes();

static final byte[] stateKey                                  = "\"state\":".getBytes();

static final byte[] commaStateKey                                  = ",\"state\":".getBytes();

static final byte[] revisionKey                                  = "\"revision\":".getBytes();

static final byte[] commaRevisionKey                                  = ",\"revision\":".getBytes();

/**
 * hiddenURLStrings, mutedAuthors, tocSections and mutedAuthorsForSectionIdentifiers are the
 * CacheIndex fields written by writeTocInfo, in that order.
 */
static final byte[] hiddenUrlStringsKey                                  = "\"hiddenURLStrings\":".getBytes();

static final byte[] commaHiddenUrlStringsKey                                  = ",\"hiddenURLStrings\":".getBytes();

static final byte[] mutedAuthorsKey                                  = "\"mutedAuthors\":".getBytes();

static final byte[] commaMutedAuthorsKey                                  = ",\"mutedAuthors\":".getBytes();

static final byte[] tocSectionsKey                                  = "\"tocSections\":".getBytes();

static final byte[] commaTocSectionsKey                                  = ",\"tocSections\":".getBytes();

static final byte[] mutedAuthorsForSectionIdentifiersKey                                  = "\"mutedAuthorsForSectionIdentifiers\":".getBytes();

static final byte[] commaMutedAuthorsForSectionIdentifiersKey                                  = ",\"mutedAuthorsForSectionIdentifiers\":".getBytes();

/**
 * coverStoriesHidden is the last CacheIndex field. writeTocInfo writes it only when true.
 */
static final byte[] coverStoriesHiddenKey                                  = "\"coverStoriesHidden\":".getBytes();

static final byte[] commaCoverStoriesHiddenKey                                  = ",\"coverStoriesHidden\":".getBytes();

static final byte[] coverStoriesHiddenTrueKey                                  = "\"coverStoriesHidden\":true".getBytes();

static final byte[] commaCoverStoriesHiddenTrueKey                                  = ",\"coverStoriesHidden\":true".getBytes();

/**
 * authorID and serviceName are CacheKey fields written by writeAuthorInfo, which also uses the
 * short table's authorUsername and authorDisplayName keys.
 */
static final byte[] authorIdKey                                  = "\"authorID\":".getBytes();

static final byte[] commaAuthorIdKey                                  = ",\"authorID\":".getBytes();

static final byte[] serviceNameKey                                  = "\"serviceName\":".getBytes();

static final byte[] commaServiceNameKey                                  = ",\"serviceName\":".getBytes();

/**
 * dateModified, data and unmodified are Snapshot fields written by writeStateInfo, between the
 * type and revision keys and after them.
 */
static final byte[] dateModifiedKey                                  = "\"dateModified\":".getBytes();

static final byte[] commaDateModifiedKey                                  = ",\"dateModified\":".getBytes();

static final byte[] dataKey                                  = "\"data\":".getBytes();

static final byte[] commaDataKey                                  = ",\"data\":".getBytes();

static final byte[] unmodifiedKey                                  = "\"unmodified\":".getBytes();

static final byte[] commaUnmodifiedKey                                  = ",\"unmodified\":".getBytes();

static final byte[] unmodifiedTrueKey                                  = "\"unmodified\":true".getBytes();

static final byte[] commaUnmodifiedTrueKey                                  = ",\"unmodified\":true".getBytes();

/**
 * canFavorite is written by writeArticleInfo only when true, just before campaignTarget.
 */
static final byte[] canFavoriteKey                                  = "\"canFavorite\":".getBytes();

static final byte[] commaCanFavoriteKey                                  = ",\"canFavorite\":".getBytes();

static final byte[] canFavoriteTrueKey                                  = "\"canFavorite\":true".getBytes();

static final byte[] commaCanFavoriteTrueKey                                  = ",\"canFavorite\":true".getBytes();

/**
 * Wraps the caller's stream in a Utf8Writer and hands it to the parent, so every key and value
 * below passes through that writer. The static serialize helpers create a fresh instance per call,
 * and each instance writes to exactly one stream.
 */
public JsonWriter(OutputStream out) {
    super(new Utf8Writer(out));
}

// Short forms used by the activity, post, image, locale, feed, header and item writers.
final void write(byte[] b) throws IOException {
    // These forwarders give the writer methods short names. Java picks the overload from the
    // argument's declared type, so write(byte[]) copies raw bytes and is meant for the key arrays.
    // A byte[] passed here as a field value would be copied raw rather than encoded as a JSON
    // value.
    writeBytes(b);
}

/**
 * A char argument binds to this overload, not to write(int), so write('{') emits the brace
 * character and not its numeric code.
 */
final void write(char c) throws IOException {
    writeChar(c);
}

/**
 * An int field such as commentCount or width reaches writeInt through this overload; a long field
 * picks write(long) below instead.
 */
final void write(int i) throws IOException {
    writeInt(i);
}

final void write(long l) throws IOException {
    writeLong(l);
}

final void write(boolean b) throws IOException {
    writeBoolean(b);
}

final void write(String value) throws IOException {
    writeString(value);
}

/**
 * An argument whose declared type matches no narrower overload lands here, for example the
 * section, brick, location or user fields. writeValue then encodes it according to its runtime
 * type.
 */
final void write(Object value) throws IOException {
    writeValue(value);
}


/**
 * Serializes model objects by hand, dispatching on the runtime type in writeObject. Types with no
 * branch here go to AbstractJsonWriter.
 */

	// constants for written values
	static final byte[] commaTypeKey = ",\"type\":".getBytes();

	/**
	 * Writes the object as JSON.
	 * @param value object to serialize
	 */
	@Override
	public final void writeObject(Object value) throws IOException {
		// The instanceof chain is tested from top to bottom and the first match wins. A new model
		// type that is a subtype of one already listed must go above its supertype, or the
		// supertype's branch will catch it. comma and i are scratch variables shared by every
		// inline branch.
		boolean comma;
		int i;
		if (value instanceof flipboard.model.ChildList) {
			// instanceof is false for null, so this cast value is never null. A null argument
			// falls past every test to super.writeObject at the end of the chain.
			flipboard.model.ChildList obj = (flipboard.model.ChildList) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
				// The first field written sets comma to true without writing a separator. Every
				// later field picks its comma key from that flag and then sets it again.
				if (obj.success) {
					writeBytes(successKey);
					writeBoolean(obj.success);
					comma = true;
				}
				// A zero code, time or errorcode counts as unset and is left out, so a real value
				// of 0 cannot be told apart from a missing one in the JSON.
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
				// Each Layout element goes through writeActivity, and a null element becomes the
				// null literal there.
				if (obj.items != null) {
					writeBytes(comma ? itemsKeyWithComma : itemsKey);
					if (obj.items == null) {
						writeBytes(nullBytes);
					} else {
						writeChar('[');
						i = 0;
						for (flipboard.model.Layout field : obj.items) {
							// i++ > 0 compares the count before incrementing, so no comma goes
							// before the first element. Three elements give [a,b,c].
							if (i++ > 0) writeChar(',');
							writeActivity(field);
						}
						writeChar(']');
					}
				}
				// The brace closes even when no field was written, so an all-default ChildList
				// serializes as {}.
				writeChar('}');
			}
		} else if (value instanceof flipboard.model.Layout) {
			writeActivity((flipboard.model.Layout) value);
		} else if (value instanceof flipboard.model.ExtendedRef) {
			writePost((flipboard.model.ExtendedRef) value);
		} else if (value instanceof flipboard.model.Element && !(value instanceof ItemFolder)) {
			writeImage((flipboard.model.Element) value);
		} else if (value instanceof flipboard.model.PairLists) {
			// PairLists has two arrays: sections, a list of ListItem written by
			// writeFeed(ListItem), and editions, a list of Info written by writeLocale.
			flipboard.model.PairLists obj = (flipboard.model.PairLists) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
				if (obj.sections != null) {
					// Here comma is set before the key is written, unlike the later fields, but
					// the effect is the same because nothing reads the flag in between.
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
			// Groups writes its two tab lists through writeTabList and its services inline through
			// writeSectionRef. defaultServices is last, so comma is not updated after it.
			flipboard.model.Groups obj = (flipboard.model.Groups) value;
			if (obj == null) {
				writeBytes(nullBytes);
			} else {
				writeChar('{');
				comma = false;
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
			// A Group is written as its title plus an array of Collection2 headers produced by
			// writeHeader.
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
			// The cast's static type picks the private writer: Collection2 goes to writeHeader,
			// and the two branches below pick writeSidebarItem and the writeFeed(Article)
			// overload.
			writeHeader((flipboard.model.Collection2) value);
		} else if (value instanceof flipboard.model.LinkItem) {
			writeSidebarItem((flipboard.model.LinkItem) value);
		} else if (value instanceof flipboard.model.Article) {
			writeFeed((flipboard.model.Article) value);
		} else if (value instanceof flipboard.model.Notice) {
			writeFeedItem((flipboard.model.Notice) value);
		} else if (value instanceof ArticleList) {
			// ArticleList lists its services as Article objects through writeFeed(Article), after
			// the title, description, icon and isFavicon fields that ListItem and StatusItem also
			// start with.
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
							writeFeed(field);
						}
						writeChar(']');
					}
				}
				writeChar('}');
			}
		} else if (value instanceof Style) {
			writeConfig((Style) value);
		} else if (value instanceof ItemFolder) {
			// ItemFolder writes the same image fields as writeImage and then sends section and
			// target back through writeObject. The nested JSON is therefore chosen by each value's
			// runtime type.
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
					writeObject(obj.section);
					comma = true;
				}
				// target is the last field, so comma is not updated after its key; the closing
				// brace follows directly.
				if (obj.target != null) {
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
			// StatusItem is the widest inline branch. It mixes strings via writeTo, doubles via
			// writeDouble, and time and count via writeLong, and ends with the verified and
			// flipster flags, each written only when true.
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
				// The double tests use !=, so -0.0 compares equal to 0.0 and is skipped, while NaN
				// compares unequal and is passed to writeDouble.
				if (obj.categoryListWeight != 0.0) {
					writeBytes(comma ? categoryListWeightKeyWithComma : categoryListWeightKey);
					writeDouble(obj.categoryListWeight);
					comma = true;
				}
				if (obj.version != null) {
					writeBytes(comma ? versionCommaKey : versionKey);
					// The version is a plain String, so it goes through writeValue, which writes it
					// as a JSON string (writeObject rejects strings).
					writeValue(obj.version);
					comma = true;
				}
				if (obj.time != 0) {
					writeBytes(comma ? timeKeyWithComma : timeKey);
					writeLong(obj.time);
					comma = true;
				}
				// count goes through writeLong here, while writeArticleInfo writes its own count
				// field with writeInt.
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
					writeBoolean(obj.flipster);
				}
				writeChar('}');
			}
		} else if (value instanceof FlatItemGroup) {
			// FlatItemGroup starts with the same response header as ChildList. Its results and
			// items arrays are both written by writeArticleList.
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
				// The results field is written under the results key, and items below under
				// "items", the keys the parser reads them from.
				if (obj.results != null) {
					writeBytes(comma ? commaResultsKey : resultsKey);
					writeArticleList(obj.results);
					comma = true;
				}
				if (obj.items != null) {
					writeBytes(comma ? itemsKeyWithComma : itemsKey);
					writeArticleList(obj.items);
					comma = true;
				}
				if (obj.pageKey != null) {
					writeBytes(comma ? commaPageKeyKey : pageKeyKey);
					obj.pageKey.writeTo(this);
				}
				writeChar('}');
			}
		} else if (value instanceof ContainerItem) {
			writeArticle((ContainerItem) value);
		} else if (value instanceof ImageItem) {
			// ImageItem carries the response header plus a single sourceMagazineURL field, which
			// is last, so comma is not set after it.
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
				if (obj.sourceMagazineUrl != null) {
					writeBytes(comma ? sourceMagazineUrlCommaKey : sourceMagazineUrlKey);
					obj.sourceMagazineUrl.writeTo(this);
				}
				writeChar('}');
			}
		} else if (value instanceof SectionHolder) {
			// SectionHolder is the response header followed by userInfo, which goes back into
			// writeObject, so its shape depends on its runtime type.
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
				if (obj.userInfo != null) {
					writeBytes(comma ? commaUserInfoKey : userInfoKey);
					writeObject(obj.userInfo);
				}
				writeChar('}');
			}
		} else if (value instanceof SectionData) {
			// Two private writeApiResponse overloads exist. The cast here selects the SectionData
			// one, and the UserState branch below selects the other.
			writeApiResponse((SectionData) value);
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
			writeTocInfo((CacheIndex) value);
		} else if (value instanceof CacheKey) {
			writeAuthorInfo((CacheKey) value);
		} else if (value instanceof Snapshot) {
			writeStateInfo((Snapshot) value);
		} else if (value instanceof ItemProperties) {
			// The remaining branches only cast and delegate. Anything still unmatched, including
			// null, goes to the parent's writeObject.
			writeArticleInfo((ItemProperties) value);
		} else super.writeObject(value);
	}

// Each key comes in two forms: the plain one is written for the first field of an object,
// the comma-prefixed one for every field after it.

	static final byte[] AUTHOR_USERNAME_SEP = ",\"authorUsername\":".getBytes();

	/**
	 * Writes a Layout as its counters, flags, commentary posts, reply chain and ttl, leaving out
	 * each field at its default. commentary elements go to writePost, and inReplyToChain goes to
	 * writeListItems, which treats every element as a FeedItem.
	 */
	private void writeActivity(Layout activity) throws IOException {
		if (activity == null) {
			write(nullBytes);
		} else {
			write('{');

			boolean commaNeeded = false;
			if (activity.id != null) {
				commaNeeded = true;
				write(idKey);
				activity.id.writeTo(this);
			}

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
				if (commentary == null) {
					write(nullBytes);
				} else {
					write('[');
					int count = 0;
					// The raw List is cast element by element as the loop runs. An element of
					// another type throws ClassCastException partway through, after the bracket
					// and the earlier posts have already been written to the stream.
					for (ExtendedRef post : (List<ExtendedRef>) commentary) {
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

			// ttl is compared with 0L and is the last field, so commaNeeded is not updated after
			// it.
			if (activity.ttl != 0L) {
				write((commaNeeded) ? TTL_SEP : ttlKey);
				write(activity.ttl);
			}

			write('}');
		}
	}

	/**
	 * Writes an ExtendedRef post. type is the first candidate field, so it always takes the bare
	 * key. sectionLinks is last and goes through writeLinkList as an array of AlbumInfo objects.
	 */
	private void writePost(ExtendedRef post) throws IOException {
		if (post == null) {
			write(nullBytes);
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

			// dateCreated is skipped when it equals 0L, so a timestamp of exactly zero is not
			// written.
			if (post.dateCreated != 0L) {
				write((commaNeeded) ? dateCreatedKeyWithComma : dateCreatedKey);
				write(post.dateCreated);
				commaNeeded = true;
			}

			if (post.sectionLinks != null) {
				write((commaNeeded) ? sectionLinksKeyWithComma : sectionLinksKey);
				writeLinkList(post.sectionLinks);
			}

			write('}');
		}
	}

	/**
	 * Writes an Element as imageURL, the three size ints and section. Unlike the ItemFolder
	 * branch, section goes through the write(Object) overload chosen by its declared type.
	 */
	private void writeImage(Element image) throws IOException {
		if (image == null) {
			write(nullBytes);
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

			if (image.section != null) {
				write((commaNeeded) ? sectionKeyWithComma : sectionKey);
				write(image.section);
			}

			write('}');
		}
	}

	/**
	 * Info's fields go through the write overloads instead of writeTo, so the overload chosen by
	 * each field's declared type does the encoding. currentEdition is last and appears only when
	 * true.
	 */
	private void writeLocale(Info locale) throws IOException {
		if (locale == null) {
			write(nullBytes);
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

			if (locale.currentEdition) {
				write((commaNeeded) ? CURRENT_EDITION_SEP : currentEditionKey);
				write(locale.currentEdition);
			}

			write('}');
		}
	}

	/**
	 * Writes a ListItem: the shared title, description, icon and isFavicon fields, then groupid,
	 * minVersion and showInline. sections comes last, as an array of LinkItem objects produced by
	 * writeSidebarItem.
	 */
	private void writeFeed(ListItem feed) throws IOException {
		if (feed == null) {
			write(nullBytes);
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

			// sections is the last field, so commaNeeded is not updated after it.
			if (feed.sections != null) {
				write((commaNeeded) ? sectionsKeyWithComma : sectionsKey);
				List sections = feed.sections;
				if (sections == null) {
					write(nullBytes);
				} else {
					write('[');
					int count = 0;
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
	 * Writes a Collection2 header as a title and an examples value. Only these two fields are
	 * read.
	 */
	private void writeHeader(Collection2 header) throws IOException {
		if (header == null) {
			write(nullBytes);
		} else {
			write('{');

			boolean commaNeeded = false;

			if (header.title != null) {
				commaNeeded = true;
				write(titleKey);
				header.title.writeTo(this);
			}

			if (header.examples != null) {
				// These key arrays are inherited from AbstractJsonWriter, as are the keys used in
				// writeSidebarItem that are not declared here.
				write((commaNeeded) ? examplesKeyWithComma : examplesKey);
				writeValue(header.examples);
			}

			write('}');
		}
	}

	/**
	 * Writes a LinkItem. remoteId goes through writeValue and brick through write(Object), so both
	 * are encoded by their runtime type. The other fields call writeTo.
	 */
	private void writeSidebarItem(LinkItem item) throws IOException {
		if (item == null) {
			write(nullBytes);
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
				writeValue(item.remoteId);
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

			if (item.brick != null) {
				write((commaNeeded) ? brickKeyWithComma : brickKey);
				write(item.brick);
			}

			write('}');
		}
	}









	/**
	 * Writes an Article, the largest field set in the class, in the fixed order of the checks
	 * below, so key order is the same on every run. Most flags appear only when true.
	 * wroteProperty is set before each value is written and is read only by the next key.
	 */
	private void writeFeed(Article article) throws IOException {
		if (article == null) {
			writeBytes(this.nullBytes);
			return;
		}

		boolean wroteProperty = false;
		
		writeChar('{');
		if (article.title != null) {
			writeBytes(wroteProperty ? commaTitleKey : titleKey);
			wroteProperty = true;
			article.title.writeTo(this);
		}
		
		if (article.description != null) {
			writeBytes(wroteProperty ? commaDescriptionKey : descriptionKey);
			wroteProperty = true;
			article.description.writeTo(this);
		}
		
		if (article.icon != null) {
			writeBytes(wroteProperty ? commaIconKey : iconKey);
			wroteProperty = true;
			article.icon.writeTo(this);
		}
		
		if (article.isFavicon){
			writeBytes(wroteProperty ? commaIsFaviconKey : isFaviconKey);
			wroteProperty = true;
			writeBoolean(article.isFavicon);
		}
		
		if (article.id != null) {
			writeBytes(wroteProperty ? commaIdKey : idKey);
			wroteProperty = true;
			article.id.writeTo(this);
		}
		
		if (article.displayName != null) {
			writeBytes(wroteProperty ? commaDisplayNameKey : displayNameKey);
			wroteProperty = true;
			article.displayName.writeTo(this);
		}
		
		if (article.authenticationMode != null) {
			writeBytes(wroteProperty ? authenticationModeKeyWithComma : authenticationModeKey);
			wroteProperty = true;
			article.authenticationMode.writeTo(this);
		}
		
		// authenticationDomainUrls goes through writeValue, which encodes the collection it holds.
		// The singular authenticationDomainUrl further down is a separate field written via
		// writeTo.
		if (article.authenticationDomainUrls != null){
			writeBytes(wroteProperty ? authenticationDomainUrlsKeyWithComma : authenticationDomainUrlsKey);
			wroteProperty = true;
			writeValue(article.authenticationDomainUrls);
		}
		
		if (article.canCompose){
			writeBytes(wroteProperty ? canComposeKeyWithComma : canComposeKey);
			wroteProperty = true;
			writeBoolean(article.canCompose);
		}
		
		if (article.newestCommentsFirst){
			writeBytes(wroteProperty ? commaNewestCommentsFirstKey : newestCommentsFirstKey);
			wroteProperty = true;
			writeBoolean(article.newestCommentsFirst);
		}

		if (article.likeIconStyle != null) {
			writeBytes(wroteProperty ? commaLikeIconStyleKey : likeIconStyleKey);
			wroteProperty = true;
			article.likeIconStyle.writeTo(this);
		}

		if (article.treatSharesAsComments){
			writeBytes(wroteProperty ? commaTreatSharesAsCommentsKey : treatSharesAsCommentsKey);
			wroteProperty = true;
			writeBoolean(article.treatSharesAsComments);
		}

		if (article.icon16Url != null) {
			writeBytes(wroteProperty ? commaIcon16UrlKey : icon16UrlKey);
			wroteProperty = true;
			article.icon16Url.writeTo(this);
		}

		if (article.icon24Url != null) {
			writeBytes(wroteProperty ? commaIcon24UrlKey : icon24UrlKey);
			wroteProperty = true;
			article.icon24Url.writeTo(this);
		}

		if (article.icon32Url != null) {
			writeBytes(wroteProperty ? commaIcon32UrlKey : icon32UrlKey);
			wroteProperty = true;
			article.icon32Url.writeTo(this);
		}

		if (article.icon48Url != null) {
			writeBytes(wroteProperty ? commaIcon48UrlKey : icon48UrlKey);
			wroteProperty = true;
			article.icon48Url.writeTo(this);
		}

		if (article.icon64Url != null) {
			writeBytes(wroteProperty ? commaIcon64UrlKey : icon64UrlKey);
			wroteProperty = true;
			article.icon64Url.writeTo(this);
		}

		if (article.icon16OpaqueUrl != null) {
			writeBytes(wroteProperty ? commaIcon16OpaqueUrlKey : icon16OpaqueUrlKey);
			wroteProperty = true;
			article.icon16OpaqueUrl.writeTo(this);
		}

		if (article.icon24OpaqueUrl != null) {
			writeBytes(wroteProperty ? commaIcon24OpaqueUrlKey : icon24OpaqueUrlKey);
			wroteProperty = true;
			article.icon24OpaqueUrl.writeTo(this);
		}

		if (article.icon32OpaqueUrl != null) {
			writeBytes(wroteProperty ? commaIcon32OpaqueUrlKey : icon32OpaqueUrlKey);
			wroteProperty = true;
			article.icon32OpaqueUrl.writeTo(this);
		}

		if (article.icon48OpaqueUrl != null) {
			writeBytes(wroteProperty ? commaIcon48OpaqueUrlKey : icon48OpaqueUrlKey);
			wroteProperty = true;
			article.icon48OpaqueUrl.writeTo(this);
		}

		if (article.icon64OpaqueUrl != null) {
			writeBytes(wroteProperty ? commaIcon64OpaqueUrlKey : icon64OpaqueUrlKey);
			wroteProperty = true;
			article.icon64OpaqueUrl.writeTo(this);
		}

		if (article.subsectionMethodName != null) {
			writeBytes(wroteProperty ? commaSubsectionMethodNameKey : subsectionMethodNameKey);
			wroteProperty = true;
			article.subsectionMethodName.writeTo(this);
		}

		if (article.authenticationEndPoint != null) {
			writeBytes(wroteProperty ? authenticationEndPointKeyWithComma : authenticationEndPointKey);
			wroteProperty = true;
			article.authenticationEndPoint.writeTo(this);
		}

		if (article.canShare){
			writeBytes(wroteProperty ? canShareKeyWithComma : canShareKey);
			wroteProperty = true;
			writeBoolean(article.canShare);
		}
		if (article.canShowAuthorSection){
			writeBytes(wroteProperty ? canShowAuthorSectionKeyWithComma : canShowAuthorSectionKey);
			wroteProperty = true;
			writeBoolean(article.canShowAuthorSection);
		}
		if (article.tocServiceTileColor != null) {
			writeBytes(wroteProperty ? commaTocServiceTileColorKey : tocServiceTileColorKey);
			wroteProperty = true;
			article.tocServiceTileColor.writeTo(this);
		}
		if (article.supportsUnreadCounts){
			writeBytes(wroteProperty ? commaSupportsUnreadCountsKey : supportsUnreadCountsKey);
			wroteProperty = true;
			writeBoolean(article.supportsUnreadCounts);
		}

		// minVersion is an int here and is skipped when zero, the same rule writeFeed(ListItem)
		// applies.
		if (article.minVersion != 0) {
			writeBytes(wroteProperty ? MIN_VERSION_SEP : minVersionKey);
			wroteProperty = true;
			writeInt(article.minVersion);
		}
		
		if (article.showUserNamesInLikeString){
			writeBytes(wroteProperty ? commaShowUserNamesInLikeStringKey : showUserNamesInLikeStringKey);
			wroteProperty = true;
			writeBoolean(article.showUserNamesInLikeString);
		}
		if (article.displayUserNameInAvatarPopOver){
			writeBytes(wroteProperty ? commaDisplayUserNameInAvatarPopOverKey : displayUserNameInAvatarPopOverKey);
			wroteProperty = true;
			writeBoolean(article.displayUserNameInAvatarPopOver);
		}
		
		if (article.profilePopOverUserNameFormat != null) {
			writeBytes(wroteProperty ? profilePopOverUserNameFormatKeyWithComma : profilePopOverUserNameFormatKey);
			wroteProperty = true;
			article.profilePopOverUserNameFormat.writeTo(this);
		}
		
		if (article.likeAlertTitle != null) {
			writeBytes(wroteProperty ? likeAlertTitleKeyWithComma : likeAlertTitleKey);
			wroteProperty = true;
			article.likeAlertTitle.writeTo(this);
		}
		
		if (article.followAlertTitle != null) {
			writeBytes(wroteProperty ? followAlertTitleKeyWithComma : followAlertTitleKey);
			wroteProperty = true;
			article.followAlertTitle.writeTo(this);
		}
		
		if (article.profilePopOverShowAuthorSectionTitle != null) {
			writeBytes(wroteProperty ? profilePopOverShowAuthorSectionTitleKeyWithComma : profilePopOverShowAuthorSectionTitleKey);
			wroteProperty = true;
			article.profilePopOverShowAuthorSectionTitle.writeTo(this);
		}
		
		if (article.authenticationDomainUrl != null) {
			writeBytes(wroteProperty ? authenticationDomainUrlKeyWithComma : authenticationDomainUrlKey);
			wroteProperty = true;
			article.authenticationDomainUrl.writeTo(this);
		}
		
		if (article.shareItemPlaceHolderString != null) {
			writeBytes(wroteProperty ? shareItemPlaceHolderStringKeyWithComma : shareItemPlaceHolderStringKey);
			wroteProperty = true;
			article.shareItemPlaceHolderString.writeTo(this);
		}

		if (article.showSignIn){
			writeBytes(wroteProperty ? showSignInKeyWithComma : showSignInKey);
			wroteProperty = true;
			writeBoolean(article.showSignIn);
		}

		// The test is inverted: supportsLike is written only when it is false. The key therefore
		// appears only as supportsLike:false, and a true value is left out.
		if (article.supportsLike == false){
			writeBytes(wroteProperty ? supportsLikeKeyWithComma : supportsLikeKey);
			wroteProperty = true;
			writeBoolean(article.supportsLike);
		}

		if (article.supportsFollow){
			writeBytes(wroteProperty ? supportsFollowKeyWithComma : supportsFollowKey);
			wroteProperty = true;
			writeBoolean(article.supportsFollow);
		}

		if (article.supportsComposition){
			writeBytes(wroteProperty ? supportsCompositionKeyWithComma : supportsCompositionKey);
			wroteProperty = true;
			writeBoolean(article.supportsComposition);
		}

		if (article.supportsProfilePopOverShowAuthorSectionAction){
			writeBytes(wroteProperty ? supportsProfilePopOverShowAuthorSectionActionKeyWithComma : supportsProfilePopOverShowAuthorSectionActionKey);
			wroteProperty = true;
			writeBoolean(article.supportsProfilePopOverShowAuthorSectionAction);
		}

		if (article.authenticationUserNameKey != null) {
			writeBytes(wroteProperty ? authenticationUserNameKeyWithComma : authenticationUserNameKey);
			wroteProperty = true;
			article.authenticationUserNameKey.writeTo(this);
		}

		if (article.serviceLoginDescription != null) {
			writeBytes(wroteProperty ? serviceLoginDescriptionKeyWithComma : serviceLoginDescriptionKey);
			wroteProperty = true;
			article.serviceLoginDescription.writeTo(this);
		}

		if (article.likeActionDisplayName != null) {
			writeBytes(wroteProperty ? likeActionDisplayNameKeyWithComma : likeActionDisplayNameKey);
			wroteProperty = true;
			article.likeActionDisplayName.writeTo(this);
		}

		if (article.singularShareItemString != null) {
			writeBytes(wroteProperty ? singularShareItemStringKeyWithComma : singularShareItemStringKey);
			wroteProperty = true;
			article.singularShareItemString.writeTo(this);
		}

		if (article.pluralShareItemString != null) {
			writeBytes(wroteProperty ? pluralShareItemStringKeyWithComma : pluralShareItemStringKey);
			wroteProperty = true;
			article.pluralShareItemString.writeTo(this);
		}

		if (article.singularLikeItemString != null) {
			writeBytes(wroteProperty ? singularLikeItemStringKeyWithComma : singularLikeItemStringKey);
			wroteProperty = true;
			article.singularLikeItemString.writeTo(this);
		}

		if (article.pluralLikeItemString != null) {
			writeBytes(wroteProperty ? pluralLikeItemStringKeyWithComma : pluralLikeItemStringKey);
			wroteProperty = true;
			article.pluralLikeItemString.writeTo(this);
		}

		if (article.shareIconStyle != null) {
			writeBytes(wroteProperty ? shareIconStyleKeyWithComma : shareIconStyleKey);
			wroteProperty = true;
			article.shareIconStyle.writeTo(this);
		}
		
		if (article.hideLikesInSocialCard) {
			writeBytes(wroteProperty ? hideLikesInSocialCardKeyWithComma : hideLikesInSocialCardKey);
			wroteProperty = true;
			writeBoolean(article.hideLikesInSocialCard);
		}

		if (article.hasCustomItemTerm) {
			writeBytes(wroteProperty ? hasCustomItemTermKeyWithComma : hasCustomItemTermKey);
			wroteProperty = true;
			writeBoolean(article.hasCustomItemTerm);
		}

		if (article.scaleToFitLoginPage) {
			writeBytes(wroteProperty ? scaleToFitLoginPageKeyWithComma : scaleToFitLoginPageKey);
			wroteProperty = true;
			writeBoolean(article.scaleToFitLoginPage);
		}

		if (article.hideTableSubTitlesInSocialCard) {
			writeBytes(wroteProperty ? hideTableSubTitlesInSocialCardKeyWithComma : hideTableSubTitlesInSocialCardKey);
			wroteProperty = true;
			writeBoolean(article.hideTableSubTitlesInSocialCard);
		}

		if (article.singularGenericItemString != null) {
			writeBytes(wroteProperty ? singularGenericItemStringKeyWithComma : singularGenericItemStringKey);
			wroteProperty = true;
			article.singularGenericItemString.writeTo(this);
		}

		if (article.pluralGenericItemString != null) {
			writeBytes(wroteProperty ? pluralGenericItemStringKeyWithComma : pluralGenericItemStringKey);
			wroteProperty = true;
			article.pluralGenericItemString.writeTo(this);
		}

		if (article.primarySharePopOverTitle != null) {
			writeBytes(wroteProperty ? primarySharePopOverTitleKeyWithComma : primarySharePopOverTitleKey);
			wroteProperty = true;
			article.primarySharePopOverTitle.writeTo(this);
		}

		if (article.secondarySharePopOverTitle != null) {
			writeBytes(wroteProperty ? secondarySharePopOverTitleKeyWithComma : secondarySharePopOverTitleKey);
			wroteProperty = true;
			article.secondarySharePopOverTitle.writeTo(this);
		}

		if (article.pastTenseLikeAlertTitle != null) {
			writeBytes(wroteProperty ? pastTenseLikeAlertTitleKeyWithComma : pastTenseLikeAlertTitleKey);
			wroteProperty = true;
			article.pastTenseLikeAlertTitle.writeTo(this);
		}

        if (article.verifiedImageUrl != null) {
            writeBytes(wroteProperty ? verifiedImageUrlKeyWithComma : verifiedImageUrlKey);
            wroteProperty = true;
            article.verifiedImageUrl.writeTo(this);
        }

        // settings is a raw List cast to Notice per element. Each element is written by
        // writeFeedItem, with commas placed by the index counter.
        if (article.settings != null) {
            writeBytes(wroteProperty ? settingsKeyWithComma : settingsKey);
            wroteProperty = true;
            List settings = article.settings;
            if (settings == null) {
                writeBytes(this.nullBytes);
            } else {
                writeChar('[');
                int index = 0;
                for (Notice notice : (List<Notice>) settings) {
                    if (index++ > 0) {
                        writeChar(',');
                    }
                    writeFeedItem(notice);
                }
                writeChar(']');
            }
        }

        if (article.pastTenseShareAlertTitle != null) {
            writeBytes(wroteProperty ? pastTenseShareAlertTitleKeyWithComma : pastTenseShareAlertTitleKey);
            wroteProperty = true;
            article.pastTenseShareAlertTitle.writeTo(this);
        }

        if (article.tocSignInText != null) {
            writeBytes(wroteProperty ? tocSignInTextKeyWithComma : tocSignInTextKey);
            wroteProperty = true;
            article.tocSignInText.writeTo(this);
        }

		// hideSharedByPrefix is the last field, so wroteProperty is not updated after it.
		if (article.hideSharedByPrefix){
			writeBytes(wroteProperty ? hideSharedByPrefixKeyWithComma : hideSharedByPrefixKey);
			writeBoolean(article.hideSharedByPrefix);
		}

		writeChar('}');
	}

	/**
	 * Writes a Notice: type, title, key, and three values handed to writeValue (valueTitles,
	 * idioms, values), then three share-alert fields. type is checked first, so it can use the
	 * bare key directly.
	 */
	private void writeFeedItem (Notice feedItem) throws IOException {
		if (feedItem == null) {
			writeBytes(this.nullBytes);
			return;
		}

		boolean wroteProperty = false;

		writeChar('{');

		if (feedItem.type != null) {
			writeBytes(typeKey);
			wroteProperty = true;
			feedItem.type.writeTo(this);
		}

        if (feedItem.title != null) {
            writeBytes(wroteProperty ? commaTitleKey : titleKey);
            wroteProperty = true;
            feedItem.title.writeTo(this);
        }

        if (feedItem.key != null) {
            writeBytes(wroteProperty ? keyCommaKey : keyKey);
            wroteProperty = true;
            feedItem.key.writeTo(this);
        }

        // valueTitles, idioms and values all go through writeValue, so their structure, list or
        // map, is decided by the parent class from the runtime value.
        if (feedItem.valueTitles != null) {
            writeBytes(wroteProperty ? valueTitlesCommaKey : valueTitlesKey);
            wroteProperty = true;
            writeValue(feedItem.valueTitles);
        }

        if (feedItem.idioms != null) {
            writeBytes(wroteProperty ? idiomsCommaKey : idiomsKey);
            wroteProperty = true;
            writeValue(feedItem.idioms);
        }

        if (feedItem.values != null) {
            writeBytes(wroteProperty ? valuesCommaKey : valuesKey);
            wroteProperty = true;
            writeValue(feedItem.values);
        }

		if (feedItem.pastTenseShareAlertTitle != null) {
			writeBytes(wroteProperty ? pastTenseShareAlertTitleKeyWithComma : pastTenseShareAlertTitleKey);
			wroteProperty = true;
			feedItem.pastTenseShareAlertTitle.writeTo(this);
		}

		if (feedItem.tocSignInText != null) {
			writeBytes(wroteProperty ? tocSignInTextKeyWithComma : tocSignInTextKey);
			wroteProperty = true;
			feedItem.tocSignInText.writeTo(this);
		}

		if (feedItem.hideSharedByPrefix){
			writeBytes(wroteProperty ? hideSharedByPrefixKeyWithComma : hideSharedByPrefixKey);
			wroteProperty = true;
			writeBoolean(feedItem.hideSharedByPrefix);
		}

		writeChar('}');
	}


    /**
     * Writes a Style, the settings object, field by field, skipping defaults. The idioms field is
     * a map from property names to nested Style objects, each written by a recursive call.
     * commaCount is checked before the null test, but that test returns first, so nothing reads
     * the counter in the null case.
     */
    private void writeConfig(Style style) throws IOException {
        // Counts the fields written so far; the first one gets the key without a leading comma.
        int commaCount = 0;
        if (style == null) {
            writeBytes(nullBytes);
            return;
        }
        writeChar('{');

        if (style.appLatestVersion != null) {
            // 0 + 1 simply sets the counter to 1 for the first field. Later fields use
            // commaCount++ after their value.
            commaCount = 0 + 1;
            writeBytes(appLatestVersionKey);
            style.appLatestVersion.writeTo(this);
        }

        if (style.appMinimumVersion != null) {
            writeBytes(commaCount == 0 ? appMinimumVersionKey : appMinimumVersionCommaKey);
            style.appMinimumVersion.writeTo(this);
            commaCount++;
        }

        if (style.appDownloadUrl != null) {
            writeBytes(commaCount == 0 ? appDownloadUrlKey : appDownloadUrlCommaKey);
            style.appDownloadUrl.writeTo(this);
            commaCount++;
        }

        // This skip value is 2, not 0. A Style whose minLaunchesToDisplayUpdate is 2 omits the
        // key, while 0 is written: a value of 0 produces "MinLaunchesToDisplayUpdate":0.
        if (style.minLaunchesToDisplayUpdate != 2) {
            writeBytes(commaCount == 0 ? minLaunchesToDisplayUpdateKey : minLaunchesToDisplayUpdateCommaKey);
            writeInt(style.minLaunchesToDisplayUpdate);
            commaCount++;
        }

        if (style.infoPageHtml != null) {
            writeBytes(commaCount == 0 ? infoPageHtmlKey : infoPageHtmlCommaKey);
            style.infoPageHtml.writeTo(this);
            commaCount++;
        }

        if (style.infoPageLandscapeHtml != null) {
            writeBytes(commaCount == 0 ? infoPageLandscapeHtmlKey : infoPageLandscapeHtmlCommaKey);
            style.infoPageLandscapeHtml.writeTo(this);
            commaCount++;
        }

        if (style.infoPageVersion != 0) {
            writeBytes(commaCount == 0 ? infoPageVersionKey : infoPageVersionCommaKey);
            writeInt(style.infoPageVersion);
            commaCount++;
        }

        if (style.infoPageMaxCount != 0) {
            writeBytes(commaCount == 0 ? infoPageMaxCountKey : infoPageMaxCountCommaKey);
            writeInt(style.infoPageMaxCount);
            commaCount++;
        }

        if (style.refetchSectionsAndConfigJsonBackgroundDuration != 0) {
            writeBytes(commaCount == 0 ? refetchBackgroundDurationKey : refetchBackgroundDurationKeyAfterComma);
            writeInt(style.refetchSectionsAndConfigJsonBackgroundDuration);
            commaCount++;
        }

        // The interval fields in this method are doubles compared with 0.0d, so each is omitted
        // only when it is exactly zero, including -0.0.
        if (style.usageSessionRefreshInterval != 0.0d) {
            writeBytes(commaCount == 0 ? usageSessionRefreshIntervalKey : usageSessionRefreshIntervalCommaKey);
            writeDouble(style.usageSessionRefreshInterval);
            commaCount++;
        }

        if (style.inactiveAutomaticReloadInterval != 0.0d) {
            writeBytes(commaCount == 0 ? inactiveAutomaticReloadIntervalKey : inactiveAutomaticReloadIntervalCommaKey);
            writeDouble(style.inactiveAutomaticReloadInterval);
            commaCount++;
        }

        if (style.topLevelAccountSubsectionMaximumAge != 0) {
            writeBytes(commaCount == 0 ? topLevelAccountSubsectionMaximumAgeKey : topLevelAccountSubsectionMaximumAgeCommaKey);
            writeInt(style.topLevelAccountSubsectionMaximumAge);
            commaCount++;
        }

        if (style.minLaunchesToDisplayRateMe != 0) {
            writeBytes(commaCount == 0 ? minLaunchesToDisplayRateMeKey : minLaunchesToDisplayRateMeCommaKey);
            writeInt(style.minLaunchesToDisplayRateMe);
            commaCount++;
        }

        if (style.minTimeToDisplayRateMe != 0.0d) {
            writeBytes(commaCount == 0 ? minTimeToDisplayRateMeKey : minTimeToDisplayRateMeCommaKey);
            writeDouble(style.minTimeToDisplayRateMe);
            commaCount++;
        }

        if (style.minTimeToDisplayRateMeAfterRateLater != 0.0d) {
            writeBytes(commaCount == 0 ? minTimeToDisplayRateMeAfterRateLaterKey : minTimeToDisplayRateMeAfterRateLaterCommaKey);
            writeDouble(style.minTimeToDisplayRateMeAfterRateLater);
            commaCount++;
        }

        if (style.feedFetchInitialItemCount != 0) {
            writeBytes(commaCount == 0 ? feedFetchInitialItemCountKey : feedFetchInitialItemCountCommaKey);
            writeInt(style.feedFetchInitialItemCount);
            commaCount++;
        }

        if (style.feedFetchLoadMoreItemCount != 0) {
            writeBytes(commaCount == 0 ? feedFetchLoadMoreItemCountKey : feedFetchLoadMoreItemCountCommaKey);
            writeInt(style.feedFetchLoadMoreItemCount);
            commaCount++;
        }

        if (style.feedFetchLoadMorePagesFromEndCount != 0) {
            writeBytes(commaCount == 0 ? feedFetchLoadMorePagesFromEndCountKey : feedFetchLoadMorePagesFromEndCountCommaKey);
            writeInt(style.feedFetchLoadMorePagesFromEndCount);
            commaCount++;
        }

        if (style.feedFetchTimeoutInterval != 0.0d) {
            writeBytes(commaCount == 0 ? feedFetchTimeoutIntervalKey : feedFetchTimeoutIntervalCommaKey);
            writeDouble(style.feedFetchTimeoutInterval);
            commaCount++;
        }

        if (style.forcedTocReloadInterval != 0.0d) {
            writeBytes(commaCount == 0 ? forcedTocReloadIntervalKey : forcedTocReloadIntervalCommaKey);
            writeDouble(style.forcedTocReloadInterval);
            commaCount++;
        }

        if (style.googleReaderMaxDisplayedUnreadCount != 0) {
            writeBytes(commaCount == 0 ? googleReaderMaxDisplayedUnreadCountKey : googleReaderMaxDisplayedUnreadCountCommaKey);
            writeInt(style.googleReaderMaxDisplayedUnreadCount);
            commaCount++;
        }

        if (style.appUpdateAlertTitle != null) {
            writeBytes(commaCount == 0 ? appUpdateAlertTitleKey : appUpdateAlertTitleCommaKey);
            style.appUpdateAlertTitle.writeTo(this);
            commaCount++;
        }

        if (style.appUpdateAlertMessage != null) {
            writeBytes(commaCount == 0 ? appUpdateAlertMessageKey : appUpdateAlertMessageCommaKey);
            style.appUpdateAlertMessage.writeTo(this);
            commaCount++;
        }

        if (style.appUpdateRequiredAlertTitle != null) {
            writeBytes(commaCount == 0 ? appUpdateRequiredAlertTitleKey : appUpdateRequiredAlertTitleCommaKey);
            style.appUpdateRequiredAlertTitle.writeTo(this);
            commaCount++;
        }

        if (style.appUpdateRequiredAlertMessage != null) {
            writeBytes(commaCount == 0 ? appUpdateRequiredAlertMessageKey : appUpdateRequiredAlertMessageCommaKey);
            style.appUpdateRequiredAlertMessage.writeTo(this);
            commaCount++;
        }

        if (style.usageSendFirstInterval != 0.0d) {
            writeBytes(commaCount == 0 ? usageSendFirstIntervalKey : usageSendFirstIntervalCommaKey);
            writeDouble(style.usageSendFirstInterval);
            commaCount++;
        }

        if (style.usageSendRepeatInterval != 0.0d) {
            writeBytes(commaCount == 0 ? usageSendRepeatIntervalKey : usageSendRepeatIntervalCommaKey);
            writeDouble(style.usageSendRepeatInterval);
            commaCount++;
        }

        if (style.advertiseUserAgent) {
            writeBytes(commaCount == 0 ? advertiseUserAgentKey : advertiseUserAgentCommaKey);
            writeBoolean(style.advertiseUserAgent);
            commaCount++;
        }

        if (style.advertiseReferer) {
            writeBytes(commaCount == 0 ? advertiseRefererKey : advertiseRefererCommaKey);
            writeBoolean(style.advertiseReferer);
            commaCount++;
        }

        if (style.webViewRefererString != null) {
            writeBytes(commaCount == 0 ? webViewRefererStringKey : webViewRefererStringCommaKey);
            style.webViewRefererString.writeTo(this);
            commaCount++;
        }

        if (style.embeddedYoutubeHtmlFormatString != null) {
            writeBytes(commaCount == 0 ? embeddedYoutubeHtmlFormatStringKey : embeddedYoutubeHtmlFormatStringCommaKey);
            style.embeddedYoutubeHtmlFormatString.writeTo(this);
            commaCount++;
        }

        if (style.embeddedVimeoHtmlFormatString != null) {
            writeBytes(commaCount == 0 ? embeddedVimeoHtmlFormatStringKey : embeddedVimeoHtmlFormatStringCommaKey);
            style.embeddedVimeoHtmlFormatString.writeTo(this);
            commaCount++;
        }

        if (style.embeddedHtml5VideoFormatString != null) {
            writeBytes(commaCount == 0 ? embeddedHtml5VideoFormatStringKey : embeddedHtml5VideoFormatStringCommaKey);
            style.embeddedHtml5VideoFormatString.writeTo(this);
            commaCount++;
        }

        if (style.sectionPickerFolderIconImageUrl != null) {
            writeBytes(commaCount == 0 ? sectionPickerFolderIconImageUrlStringKey : sectionPickerFolderIconImageUrlStringCommaKey);
            style.sectionPickerFolderIconImageUrl.writeTo(this);
            commaCount++;
        }

        if (style.sectionPickerFlipboardIconImageUrl != null) {
            writeBytes(commaCount == 0 ? sectionPickerFlipboardIconImageUrlStringKey : sectionPickerFlipboardIconImageUrlStringCommaKey);
            style.sectionPickerFlipboardIconImageUrl.writeTo(this);
            commaCount++;
        }

        if (style.feedTemplateHtmlUrl != null) {
            writeBytes(commaCount == 0 ? feedTemplateHtmlUrlStringKey : feedTemplateHtmlUrlStringCommaKey);
            style.feedTemplateHtmlUrl.writeTo(this);
            commaCount++;
        }

        if (style.feedTemplateCssUrl != null) {
            writeBytes(commaCount == 0 ? feedTemplateCssUrlStringKey : feedTemplateCssUrlStringCommaKey);
            style.feedTemplateCssUrl.writeTo(this);
            commaCount++;
        }

        if (style.feedTemplateCssUrlLarge != null) {
            writeBytes(commaCount == 0 ? feedTemplateCssUrlStringLargeKey : feedTemplateCssUrlStringLargeCommaKey);
            style.feedTemplateCssUrlLarge.writeTo(this);
            commaCount++;
        }

        if (style.feedTemplateCssUrlXLarge != null) {
            writeBytes(commaCount == 0 ? feedTemplateCssUrlStringXLargeKey : feedTemplateCssUrlStringXLargeCommaKey);
            style.feedTemplateCssUrlXLarge.writeTo(this);
            commaCount++;
        }

        if (style.helpUrl != null) {
            writeBytes(commaCount == 0 ? helpUrlStringKey : helpUrlStringCommaKey);
            style.helpUrl.writeTo(this);
            commaCount++;
        }

        if (style.termsOfUseUrl != null) {
            writeBytes(commaCount == 0 ? termsOfUseUrlStringKey : termsOfUseUrlStringCommaKey);
            style.termsOfUseUrl.writeTo(this);
            commaCount++;
        }

        if (style.privacyPolicyUrl != null) {
            writeBytes(commaCount == 0 ? privacyPolicyUrlStringKey : privacyPolicyUrlStringCommaKey);
            style.privacyPolicyUrl.writeTo(this);
            commaCount++;
        }

        if (style.accountHelpUrl != null) {
            writeBytes(commaCount == 0 ? accountHelpUrlStringKey : accountHelpUrlStringCommaKey);
            style.accountHelpUrl.writeTo(this);
            commaCount++;
        }

        if (style.inStoreDemoImageUrl != null) {
            writeBytes(commaCount == 0 ? inStoreDemoImageUrlKey : inStoreDemoImageUrlCommaKey);
            style.inStoreDemoImageUrl.writeTo(this);
            commaCount++;
        }

        if (style.topStoriesRequestCount != 0) {
            writeBytes(commaCount == 0 ? topStoriesRequestCountKey : topStoriesRequestCountCommaKey);
            writeInt(style.topStoriesRequestCount);
            commaCount++;
        }

        if (style.topStoriesLayoutFrequency != 0) {
            writeBytes(commaCount == 0 ? topStoriesLayoutFrequencyKey : topStoriesLayoutFrequencyCommaKey);
            writeInt(style.topStoriesLayoutFrequency);
            commaCount++;
        }

        if (style.coverStoriesFeedIdentifier != null) {
            writeBytes(commaCount == 0 ? coverStoriesFeedIdentifierKey : coverStoriesFeedIdentifierCommaKey);
            style.coverStoriesFeedIdentifier.writeTo(this);
            commaCount++;
        }

        if (style.facebookSingleSignOnPermissions != null) {
            writeBytes(commaCount == 0 ? facebookSingleSignOnPermissionsKey : facebookSingleSignOnPermissionsCommaKey);
            style.facebookSingleSignOnPermissions.writeTo(this);
            commaCount++;
        }

        if (style.flipboardAccountPullInterval != 0) {
            writeBytes(commaCount == 0 ? flipboardAccountPullIntervalKey : flipboardAccountPullIntervalCommaKey);
            writeInt(style.flipboardAccountPullInterval);
            commaCount++;
        }

        if (style.domainBlacklist != null) {
            writeBytes(commaCount == 0 ? domainBlacklistKey : domainBlacklistCommaKey);
            writeValue(style.domainBlacklist);
            commaCount++;
        }

        if (style.disableShareAddedSections) {
            writeBytes(commaCount == 0 ? disableShareAddedSectionsKey : disableShareAddedSectionsCommaKey);
            writeBoolean(style.disableShareAddedSections);
            commaCount++;
        }

        if (style.usageHost != null) {
            writeBytes(commaCount == 0 ? usageHostKey : usageHostCommaKey);
            style.usageHost.writeTo(this);
            commaCount++;
        }

        if (style.nanoInlineAml) {
            writeBytes(commaCount == 0 ? nanoInlineAmlKey : nanoInlineAmlCommaKey);
            writeBoolean(style.nanoInlineAml);
            commaCount++;
        }

        if (style.allowSingleCoreFlipmagRetinaSnapshots) {
            writeBytes(commaCount == 0 ? allowSingleCoreFlipmagRetinaSnapshotsKey : allowSingleCoreFlipmagRetinaSnapshotsCommaKey);
            writeBoolean(style.allowSingleCoreFlipmagRetinaSnapshots);
            commaCount++;
        }

        // Each entry's key writes itself as the property name, followed by ':' and the nested
        // Style written by this same method, so idioms can nest to any depth. commaCount2
        // separates entries independently of the outer commaCount. Entries appear in the map's
        // iteration order.
        if (style.idioms != null) {
            writeBytes(commaCount == 0 ? idiomsKey : idiomsCommaKey);
            Map<JsonValue, Style> map = style.idioms;
            if (map == null) {
                writeBytes(nullBytes);
            } else {
                writeChar('{');
                int commaCount2 = 0;
                for (Map.Entry<JsonValue, Style> entry : map.entrySet()) {
                    if (commaCount2 > 0) {
                        writeChar(',');
                    }
                    commaCount2++;
                    ((JsonValue) entry.getKey()).writeTo(this);
                    writeChar(':');
                    writeConfig((Style) entry.getValue());
                }
                writeChar('}');
            }
            commaCount++;
        }

        if (style.markLastPageReadDelay != 0.0d) {
            writeBytes(commaCount == 0 ? markLastPageReadDelayKey : markLastPageReadDelayCommaKey);
            writeDouble(style.markLastPageReadDelay);
            commaCount++;
        }

        if (style.adManagerJsUrl != null) {
            writeBytes(commaCount == 0 ? adManagerJsUrlStringKey : adManagerJsUrlStringCommaKey);
            style.adManagerJsUrl.writeTo(this);
            commaCount++;
        }

        if (style.flipItLaterFeedIdentifier != null) {
            writeBytes(commaCount == 0 ? flipItLaterFeedIdentifierKey : flipItLaterFeedIdentifierCommaKey);
            style.flipItLaterFeedIdentifier.writeTo(this);
            commaCount++;
        }

        if (style.allowMultiCoreRetinaSnapshots) {
            writeBytes(commaCount == 0 ? allowMultiCoreRetinaSnapshotsKey : allowMultiCoreRetinaSnapshotsCommaKey);
            writeBoolean(style.allowMultiCoreRetinaSnapshots);
            commaCount++;
        }

        if (style.activityRequestMaxItemsCount != 0) {
            writeBytes(commaCount == 0 ? activityRequestMaxItemsCountKey : activityRequestMaxItemsCountCommaKey);
            writeInt(style.activityRequestMaxItemsCount);
            commaCount++;
        }

        if (style.trustedWebViewDomainPattern != null) {
            writeBytes(commaCount == 0 ? trustedWebViewDomainPatternKey : trustedWebViewDomainPatternCommaKey);
            style.trustedWebViewDomainPattern.writeTo(this);
            commaCount++;
        }

        if (style.allowRetinaPadSnapshots) {
            writeBytes(commaCount == 0 ? allowRetinaPadSnapshotsKey : allowRetinaPadSnapshotsCommaKey);
            writeBoolean(style.allowRetinaPadSnapshots);
            commaCount++;
        }

        if (style.allowRetinaPadFlipmagSnapshots) {
            writeBytes(commaCount == 0 ? allowRetinaPadFlipmagSnapshotsKey : allowRetinaPadFlipmagSnapshotsCommaKey);
            writeBoolean(style.allowRetinaPadFlipmagSnapshots);
            commaCount++;
        }

        // The last flag does not increment commaCount because no field follows it.
        if (style.allowRetinaPadFlipmagPreloadedSnapshots) {
            writeBytes(commaCount == 0 ? allowRetinaPadFlipmagPreloadedSnapshotsKey : allowRetinaPadFlipmagPreloadedSnapshotsCommaKey);
            writeBoolean(style.allowRetinaPadFlipmagPreloadedSnapshots);
        }

        writeChar('}');
    }

    /**
     * Writes a Link as url, sectionID, templatePath and partnerID. url is checked first and so
     * always takes the bare key; partnerID is last and does not bump the counter.
     */
    private void writeSettings(Link link) throws IOException {
        if (link == null) {
            writeBytes(nullBytes);
            return;
        }
        writeChar('{');
        int commaCount = 0;
        if (link.url != null) {
            commaCount = 0 + 1;
            writeBytes(urlKey);
            link.url.writeTo(this);
        }
        if (link.sectionId != null) {
            writeBytes(commaCount == 0 ? sectionIdKey : sectionIdCommaKey);
            link.sectionId.writeTo(this);
            commaCount++;
        }
        if (link.templatePath != null) {
            writeBytes(commaCount == 0 ? templatePathKey : templatePathCommaKey);
            link.templatePath.writeTo(this);
            commaCount++;
        }
        if (link.partnerId != null) {
            writeBytes(commaCount == 0 ? partnerIDKey : partnerIdCommaKey);
            link.partnerId.writeTo(this);
        }
        writeChar('}');
    }

    /**
     * Serializes a single FeedItem into a fresh in-memory buffer and returns the buffer's
     * contents. 600 is only the starting capacity of the ByteArrayOutputStream, which grows as
     * bytes are written.
     */
    public static byte[] serialize(FeedItem feedItem) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(600);
        new JsonWriter(baos).writeItem(feedItem);
        return baos.toByteArray();
    }

    /**
     * items must be non-null, because size() is called to size the buffer before writeListItems
     * runs. For example, 5 items start the buffer at 3000 bytes.
     */
    public static byte[] serializeList(List items) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(items.size() * 600);
        new JsonWriter(baos).writeListItems(items);
        return baos.toByteArray();
    }

/**
 * Writes model objects as JSON, using prebuilt byte arrays for the object keys.
 */











































    static final byte[] commaAuthorUsernameKey = ",\"authorUsername\":".getBytes();





































    // Fields still at their default value are skipped; only the first key written goes without a comma.
    private void writeItem(FeedItem item) throws IOException {
        if (item == null) {
            write(nullBytes);
        } else {
            // count++ == 0 compares the count before incrementing. The first field written sees 0
            // and takes the bare key, and every later one sees a positive count and takes its
            // comma key. With type null and id set, id sees 0, writes "id": bare, and leaves count
            // at 1.
            int count = 0;
            write('{');
            if (item.type != null) {
                write(typeKey);
                item.type.writeTo(this);
                count++;
            }
            if (item.id != null) {
                write(count++ == 0 ? idKey : commaIdKey);
                item.id.writeTo(this);
            }
            if (item.sectionIdType != null) {
                write(count++ == 0 ? sectionIdTypeKey : sectionIdTypeCommaKey);
                item.sectionIdType.writeTo(this);
            }
            if (item.sectionId != null) {
                write(count++ == 0 ? sectionIdKey : sectionIdCommaKey);
                item.sectionId.writeTo(this);
            }
            // section goes through the write overload chosen by its declared type, like article,
            // location, magnetData, reason and user below.
            if (item.section != null) {
                write(count++ == 0 ? sectionKey : sectionKeyWithComma);
                write(item.section);
            }
            if (item.version != null) {
                write(count++ == 0 ? versionKey : versionCommaKey);
                item.version.writeTo(this);
            }
            if (item.isPrivate) {
                write(count++ == 0 ? privateKey : commaPrivateKey);
                write(item.isPrivate);
            }
            if (item.imageUrl != null) {
                write(count++ == 0 ? imageUrlKey : imageUrlKeyWithComma);
                item.imageUrl.writeTo(this);
            }
            if (item.time != 0) {
                write(count++ == 0 ? timeKey : timeKeyWithComma);
                write(item.time);
            }
            if (item.count != 0) {
                write(count++ == 0 ? countKey : countCommaKey);
                write(item.count);
            }
            if (item.hashCode != 0) {
                write(count++ == 0 ? hashCodeKey : hashCodeCommaKey);
                write(item.hashCode);
            }
            if (item.sortValue != 0) {
                write(count++ == 0 ? sortValueKey : sortValueCommaKey);
                write(item.sortValue);
            }
            if (item.title != null) {
                write(count++ == 0 ? titleKey : commaTitleKey);
                item.title.writeTo(this);
            }
            if (item.text != null) {
                write(count++ == 0 ? textKey : TEXT_SEP);
                item.text.writeTo(this);
            }
            if (item.rssText != null) {
                write(count++ == 0 ? rssTextKey : rssTextCommaKey);
                item.rssText.writeTo(this);
            }
            if (item.rssBaseUrl != null) {
                write(count++ == 0 ? rssBaseUrlKey : rssBaseUrlCommaKey);
                item.rssBaseUrl.writeTo(this);
            }
            if (item.feedTitle != null) {
                write(count++ == 0 ? feedTitleKey : feedTitleCommaKey);
                item.feedTitle.writeTo(this);
            }
            if (item.feedUrl != null) {
                write(count++ == 0 ? feedUrlKey : feedUrlCommaKey);
                item.feedUrl.writeTo(this);
            }
            if (item.excerptText != null) {
                write(count++ == 0 ? excerptTextKey : excerptTextCommaKey);
                item.excerptText.writeTo(this);
            }
            if (item.inlineXlargeUrl != null) {
                write(count++ == 0 ? inlineXlargeUrlKey : inlineXlargeUrlCommaKey);
                item.inlineXlargeUrl.writeTo(this);
            }
            if (item.inlineLargeUrl != null) {
                write(count++ == 0 ? inlineLargeUrlKey : inlineLargeUrlCommaKey);
                item.inlineLargeUrl.writeTo(this);
            }
            if (item.inlineMediumUrl != null) {
                write(count++ == 0 ? inlineMediumUrlKey : inlineMediumUrlCommaKey);
                item.inlineMediumUrl.writeTo(this);
            }
            if (item.inlineSmallUrl != null) {
                write(count++ == 0 ? inlineSmallUrlKey : inlineSmallUrlCommaKey);
                item.inlineSmallUrl.writeTo(this);
            }
            if (item.xlargeUrl != null) {
                write(count++ == 0 ? xlargeUrlKey : xlargeUrlCommaKey);
                item.xlargeUrl.writeTo(this);
            }
            if (item.largeUrl != null) {
                write(count++ == 0 ? largeUrlKey : largeUrlCommaKey);
                item.largeUrl.writeTo(this);
            }
            if (item.mediumUrl != null) {
                write(count++ == 0 ? mediumUrlKey : mediumUrlCommaKey);
                item.mediumUrl.writeTo(this);
            }
            if (item.smallUrl != null) {
                write(count++ == 0 ? smallUrlKey : smallUrlCommaKey);
                item.smallUrl.writeTo(this);
            }
            if (item.originalWidth != 0) {
                write(count++ == 0 ? originalWidthKey : originalWidthCommaKey);
                write(item.originalWidth);
            }
            if (item.originalHeight != 0) {
                write(count++ == 0 ? originalHeightKey : originalHeightCommaKey);
                write(item.originalHeight);
            }
            if (item.originalHints != null) {
                write(count++ == 0 ? originalHintsKey : originalHintsCommaKey);
                item.originalHints.writeTo(this);
            }
            if (item.service != null) {
                write(count++ == 0 ? serviceKey : serviceKeyWithComma);
                item.service.writeTo(this);
            }
            if (item.remoteServiceItemId != null) {
                write(count++ == 0 ? remoteServiceItemIdKey : remoteServiceItemIdCommaKey);
                item.remoteServiceItemId.writeTo(this);
            }
            if (item.readButtonCaption != null) {
                write(count++ == 0 ? readButtonCaptionKey : readButtonCaptionCommaKey);
                item.readButtonCaption.writeTo(this);
            }
            if (item.sourceMagazineUrl != null) {
                write(count++ == 0 ? sourceMagazineUrlKey : sourceMagazineUrlCommaKey);
                item.sourceMagazineUrl.writeTo(this);
            }
            if (item.posterFrameUrl != null) {
                write(count++ == 0 ? posterFrameUrlKey : posterFrameUrlCommaKey);
                item.posterFrameUrl.writeTo(this);
            }
            if (item.language != null) {
                write(count++ == 0 ? languageKey : LANGUAGE_SEP);
                item.language.writeTo(this);
            }
            if (item.dateCreated != 0) {
                write(count++ == 0 ? dateCreatedKey : dateCreatedKeyWithComma);
                write(item.dateCreated);
            }
            if (item.ingestionTime != 0) {
                write(count++ == 0 ? ingestionTimeKey : ingestionTimeCommaKey);
                write(item.ingestionTime);
            }
            if (item.topStory) {
                write(count++ == 0 ? topStoryKey : topStoryCommaKey);
                write(item.topStory);
            }
            // The FeedItem permission flags canLike, canReply, canShare, canCompose and canUnread
            // are written only when false. Each appears as key:false, and a true value is omitted.
            if (!item.canLike) {
                write(count++ == 0 ? canLikeKey : canLikeCommaKey);
                write(item.canLike);
            }
            if (item.isLiked) {
                write(count++ == 0 ? isLikedKey : isLikedCommaKey);
                write(item.isLiked);
            }
            if (!item.canReply) {
                write(count++ == 0 ? canReplyKey : canReplyCommaKey);
                write(item.canReply);
            }
            if (!item.canShare) {
                write(count++ == 0 ? canShareKey : canShareKeyWithComma);
                write(item.canShare);
            }
            if (!item.canCompose) {
                write(count++ == 0 ? canComposeKey : canComposeKeyWithComma);
                write(item.canCompose);
            }
            if (item.nsfw != 0) {
                write(count++ == 0 ? nsfwKey : nsfwCommaKey);
                write(item.nsfw);
            }
            if (item.sourceUrl != null) {
                write(count++ == 0 ? sourceUrlKey : commaSourceUrlKey);
                item.sourceUrl.writeTo(this);
            }
            if (item.allowFullscreenImage) {
                write(count++ == 0 ? allowFullscreenImageKey : allowFullscreenImageCommaKey);
                write(item.allowFullscreenImage);
            }
            if (item.hideOnCover) {
                write(count++ == 0 ? hideOnCoverKey : commaHideOnCoverKey);
                write(item.hideOnCover);
            }
            if (item.userId != null) {
                write(count++ == 0 ? USER_ID_KEY : USER_ID_SEP);
                item.userId.writeTo(this);
            }
            if (item.authorUsername != null) {
                write(count++ == 0 ? authorUsernameKey : commaAuthorUsernameKey);
                item.authorUsername.writeTo(this);
            }
            if (item.authorDisplayName != null) {
                write(count++ == 0 ? authorDisplayNameKey : AUTHOR_DISPLAY_NAME_SEP);
                item.authorDisplayName.writeTo(this);
            }
            if (item.authorUrl != null) {
                write(count++ == 0 ? authorUrlKey : AUTHOR_URL_SEP);
                item.authorUrl.writeTo(this);
            }
            if (item.authorImageUrl != null) {
                write(count++ == 0 ? authorImageUrlKey : authorImageUrlKeyWithComma);
                item.authorImageUrl.writeTo(this);
            }
            if (item.authorDescription != null) {
                write(count++ == 0 ? authorDescriptionKey : commaAuthorDescriptionKey);
                item.authorDescription.writeTo(this);
            }
            if (item.authorLocation != null) {
                write(count++ == 0 ? authorLocationKey : commaAuthorLocationKey);
                item.authorLocation.writeTo(this);
            }
            if (item.hostDisplayName != null) {
                write(count++ == 0 ? hostDisplayNameKey : commaHostDisplayNameKey);
                item.hostDisplayName.writeTo(this);
            }
            if (item.totalCount != 0) {
                write(count++ == 0 ? totalCountKey : commaTotalCountKey);
                write(item.totalCount);
            }
            if (item.eos) {
                write(count++ == 0 ? eosKey : commaEosKey);
                write(item.eos);
            }
            if (item.neverLoadMore) {
                write(count++ == 0 ? neverLoadMoreKey : commaNeverLoadMoreKey);
                write(item.neverLoadMore);
            }
            if (item.success) {
                write(count++ == 0 ? successKey : commaSuccessKey);
                write(item.success);
            }
            if (item.urls != null) {
                write(count++ == 0 ? urlsKey : commaUrlsKey);
                writeValue(item.urls);
            }
            // referredByItems, items and crossPosts are nested FeedItem lists written by
            // writeListItems, which calls back into writeItem. Nested items are therefore written
            // depth first inside the parent object.
            if (item.referredByItems != null) {
                write(count++ == 0 ? referredByItemsKey : commaReferredByItemsKey);
                writeListItems(item.referredByItems);
            }
            if (item.items != null) {
                write(count++ == 0 ? itemsKey : itemsKeyWithComma);
                writeListItems(item.items);
            }
            if (item.article != null) {
                write(count++ == 0 ? articleKey : commaArticleKey);
                write(item.article);
            }
            if (item.sectionLinks != null) {
                write(count++ == 0 ? sectionLinksKey : sectionLinksKeyWithComma);
                writeLinkList(item.sectionLinks);
            }
            // original is a single nested FeedItem, written by a direct recursive call rather than
            // through writeObject.
            if (item.original != null) {
                write(count++ == 0 ? originalKey : commaOriginalKey);
                writeItem(item.original);
            }
            if (item.categories != null) {
                write(count++ == 0 ? categoriesKey : categoriesKeyWithComma);
                writeValue(item.categories);
            }
            if (item.displayNative) {
                write(count++ == 0 ? displayNativeKey : commaDisplayNativeKey);
                write(item.displayNative);
            }
            if (!item.canUnread) {
                write(count++ == 0 ? canUnreadKey : commaCanUnreadKey);
                write(item.canUnread);
            }
            if (item.algorithm != null) {
                write(count++ == 0 ? algorithmKey : commaAlgorithmKey);
                item.algorithm.writeTo(this);
            }
            if (item.score != 0) {
                write(count++ == 0 ? scoreKey : commaScoreKey);
                write(item.score);
            }
            if (item.crossPosts != null) {
                write(count++ == 0 ? crossPostsKey : commaCrossPostsKey);
                writeListItems(item.crossPosts);
            }
            if (item.canRead) {
                write(count++ == 0 ? canReadKey : commaCanReadKey);
                write(item.canRead);
            }
            if (item.rssCustomClasses != null) {
                write(count++ == 0 ? rssCustomClassesKey : commaRssCustomClassesKey);
                item.rssCustomClasses.writeTo(this);
            }
            if (item.location != null) {
                write(count++ == 0 ? locationKey : commaLocationKey);
                write(item.location);
            }
            if (item.noItemsText != null) {
                write(count++ == 0 ? noItemsTextKey : commaNoItemsTextKey);
                item.noItemsText.writeTo(this);
            }
            if (item.magnetData != null) {
                write(count++ == 0 ? magnetDataKey : commaMagnetDataKey);
                write(item.magnetData);
            }
            if (item.inlineMediumPortraitUrl != null) {
                write(count++ == 0 ? inlineMediumPortraitUrlKey : commaInlineMediumPortraitUrlKey);
                item.inlineMediumPortraitUrl.writeTo(this);
            }
            if (item.inlineLargePortraitUrl != null) {
                write(count++ == 0 ? inlineLargePortraitUrlKey : commaInlineLargePortraitUrlKey);
                item.inlineLargePortraitUrl.writeTo(this);
            }
            if (item.portraitWidth != 0) {
                write(count++ == 0 ? portrait_widthKey : commaPortrait_widthKey);
                write(item.portraitWidth);
            }
            if (item.portraitHeight != 0) {
                write(count++ == 0 ? portrait_heightKey : commaPortrait_heightKey);
                write(item.portraitHeight);
            }
            if (item.videoSiteUrl != null) {
                write(count++ == 0 ? videoSiteUrlKey : commaVideoSiteUrlKey);
                item.videoSiteUrl.writeTo(this);
            }
            if (item.videoEmbedHtml != null) {
                write(count++ == 0 ? videoEmbedHtmlKey : commaVideoEmbedHtmlKey);
                item.videoEmbedHtml.writeTo(this);
            }
            if (item.inReplyToId != null) {
                write(count++ == 0 ? inReplyToIdKey : commaInReplyToIdKey);
                item.inReplyToId.writeTo(this);
            }
            if (item.license != null) {
                write(count++ == 0 ? licenseKey : commaLicenseKey);
                item.license.writeTo(this);
            }
            if (item.isTextHtml) {
                write(count++ == 0 ? isTextHtmlKey : commaIsTextHtmlKey);
                write(item.isTextHtml);
            }
            if (item.plainText != null) {
                write(count++ == 0 ? plainTextKey : commaPlainTextKey);
                item.plainText.writeTo(this);
            }
            if (item.viaService != null) {
                write(count++ == 0 ? viaServiceKey : commaViaServiceKey);
                item.viaService.writeTo(this);
            }
            if (item.isRead) {
                write(count++ == 0 ? isReadKey : commaIsReadKey);
                write(item.isRead);
            }
            if (item.reason != null) {
                write(count++ == 0 ? reasonKey : commaReasonKey);
                write(item.reason);
            }
            if (item.action != null) {
                write(count++ == 0 ? actionKey : commaActionKey);
                item.action.writeTo(this);
            }
            // errorMessage appears near the end of a FeedItem, not in the header position it takes
            // in the response writers.
            if (item.errorMessage != null) {
                write(count++ == 0 ? errorMessageKey : errorMessageKeyWithComma);
                item.errorMessage.writeTo(this);
            }
            if (item.user != null) {
                write(count++ == 0 ? userKey : commaUserKey);
                write(item.user);
            }
            if (item.h264Url != null) {
                write(count++ == 0 ? h264UrlKey : commaH264UrlKey);
                item.h264Url.writeTo(this);
            }
            // hideTimelineDate is the last field, and count is still incremented after it, which
            // has no effect because nothing follows.
            if (item.hideTimelineDate) {
                write(count++ == 0 ? hideTimelineDateKey : commaHideTimelineDateKey);
                write(item.hideTimelineDate);
            }
            write('}');
        }
    }


// Serializers for location, text-section, service, link, tab, section-reference and
// article models and for API responses, plus their list helpers.
// Members used here but declared elsewhere in the class:
//   static final byte[] codeKey
//   static final byte[] codeKeyWithComma
//   static final byte[] timeKey
//   static final byte[] timeKeyWithComma
//   static final byte[] errorCodeKey
//   static final byte[] errorCodeKeyWithComma
//   static final byte[] errorMessageKey
//   static final byte[] errorMessageKeyWithComma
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

	final static byte[] SUCCESS_TRUE_KEY = "\"success\":true".getBytes();

	/**
	 * Writes a raw List as a JSON array of FeedItem objects. A null list becomes the null literal,
	 * an empty list becomes [], and a null element becomes null through writeItem.
	 */
	private void writeListItems(List items) throws IOException {
		if (items == null) {
			writeBytes(nullBytes);
		}
		else {
			writeChar('[');
			int i = 0;
			for (FeedItem item: (List<FeedItem>) items) {
				if (i++ > 0) {
					writeChar(',');
				}
				writeItem(item);
			}
			writeChar(']');
		}
	}
	/**
	 * Writes a Location2. lat and lon are skipped when they equal zero, so a point at latitude 0.0
	 * and longitude 12.5 gives only name and "lon":12.5.
	 */
	private void writeLocation(Location2 location) throws IOException {
		if (location == null) {
			writeBytes(nullBytes);
		}
		else {
			boolean needComma = false;
			writeChar('{');
			{
				if (location.name != null) {
					needComma = true;
					writeBytes(nameKey);
					location.name.writeTo(this);
				}
				if (location.lat != 0) {
					writeBytes(needComma? commaLatKey: latKey);
					writeDouble(location.lat);
					needComma = true;
				}
				if (location.lon != 0) {
					writeBytes(needComma? commaLonKey: lonKey);
					writeDouble(location.lon);
				}
			}
			writeChar('}');
		}
	}

	/**
	 * Writes a MediaGroup as text and sectionLinks. sectionLinks is last and uses writeLinkList
	 * for its array of AlbumInfo objects.
	 */
	private void writeTextSection(MediaGroup item) throws IOException {
		if (item == null) {
			writeBytes(nullBytes);
		}
		else {
			boolean needComma = false;
			writeChar('{');
			{
				if (item.text != null) {
					needComma = true;
					writeBytes(textKey);
					item.text.writeTo(this);
				}
				if (item.sectionLinks != null) {
					writeBytes(needComma? sectionLinksKeyWithComma: sectionLinksKey);
					writeLinkList(item.sectionLinks);
				}
			}
			writeChar('}');
		}
	}
	/**
	 * Writes an ArticleMeta: the type, service and remoteid identity fields, then imageURL, the
	 * private flag when true, and three id strings. partnerId is last and uses the lowercase-d
	 * key.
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
				if (item.partnerId != null) {
					writeBytes(needComma? commaPartnerIdKey: partnerIdKey);
					item.partnerId.writeTo(this);
				}
			}
			writeChar('}');
		}
	}
	/**
	 * Writes an AlbumInfo link as identity fields, display strings, the private flag when true,
	 * and the owner's username and userID. writeLinkList uses it for every element of a link list.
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
				if (item.userId != null) {
					writeBytes(needComma? commaUserIdKey: userIdKey);
					item.userId.writeTo(this);
				}
			}
			writeChar('}');
		}
	}

	/**
	 * Writes a raw List as an array of AlbumInfo objects through writeLinkItem. A null list
	 * becomes the null literal, and each element is cast as the loop reaches it.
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
	 * Writes a FirstRunSection. Its remoteId is an int, skipped when zero, and all its strings go
	 * through writeString rather than writeTo. writeTabList and writeObject both route here.
	 */
	private void writeImageTab(FirstRunSection item) throws IOException {
		if (item == null) {
			writeBytes(nullBytes);
		}
		else {
			boolean needComma = false;
			writeChar('{');
			{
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
				if (item.keywords != null) {
					writeBytes(needComma? commaKeywordsKey: keywordsKey);
					writeString(item.keywords);
				}
			}
			writeChar('}');
		}
	}
	/**
	 * Writes a raw List as an array of FirstRunSection objects through writeImageTab. Both tab
	 * lists of the Groups branch use it.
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
	 * Writes a NamedValue as remoteid and title, both plain strings written with writeString.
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
	 * Writes a ContainerItem. Its items field is another list of ContainerItem written by
	 * writeArticleList, which calls back into this method, so containers can nest. verified is the
	 * last field and does not update needComma.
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
				if (item.isPrivate) {
					writeBytes(needComma? commaPrivateKey: privateKey);
					needComma = true;
					writeBoolean(item.isPrivate);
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
				// unreadCount is written only when it is non-zero.
				if (item.unreadCount != 0) {
					writeBytes(needComma? commaUnreadCountKey: unreadCountKey);
					needComma = true;
					writeInt(item.unreadCount);
				}
				if (item.categoryId != null) {
					writeBytes(needComma? commaCategoryIdKey: categoryIdKey);
					needComma = true;
					item.categoryId.writeTo(this);
				}
				if (item.items != null) {
					writeBytes(needComma? itemsKeyWithComma: itemsKey);
					needComma = true;
					writeArticleList(item.items);
				}
				if (item.verified != false) {
					writeBytes(needComma? commaVerifiedKey: verifiedKey);
					writeBoolean(item.verified);
				}
			}
			writeChar('}');
		}
	}
	/**
	 * Writes a raw List as an array of ContainerItem objects through writeArticle. A null list
	 * becomes the null literal.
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
	 * Writes a SectionData response: the header fields, then userid as an int, name, the two
	 * service lists through writeUserInfoList, and states. Each states element is handed to the
	 * parent's writeValue rather than to writeStateInfo directly.
	 */
	private void writeApiResponse(SectionData item) throws IOException {
		if (item == null) {
			writeBytes(nullBytes);
		}
		else {
			boolean needComma = false;
			writeChar('{');
			{
				if (item.success != false) {
					needComma = true;
					writeBytes(successKey);
					writeBoolean(item.success);
				}
				if (item.code != 0) {
					writeBytes(needComma? codeKeyWithComma: codeKey);
					needComma = true;
					writeInt(item.code);
				}
				if (item.time != 0) {
					writeBytes(needComma? timeKeyWithComma: timeKey);
					needComma = true;
					writeLong(item.time);
				}
				if (item.errorCode != 0) {
					writeBytes(needComma? errorCodeKeyWithComma: errorCodeKey);
					needComma = true;
					writeInt(item.errorCode);
				}
				if (item.errorMessage != null) {
					writeBytes(needComma? errorMessageKeyWithComma: errorMessageKey);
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


// Writes model objects as JSON. In each object, the first key written uses the plain form,
// every later key the form with a leading comma.
    static final byte[] type = "\"type\":".getBytes(),
            commaType = ",\"type\":".getBytes(),
            success = "\"success\":".getBytes(),
            commaSuccess = ",\"success\":".getBytes(),
            successAndVersion = "\"success\":true".getBytes(),
            commaSuccessAndVersion = ",\"success\":true".getBytes(),
            code = "\"code\":".getBytes(),
            commaCode = ",\"code\":".getBytes(),
            time = "\"time\":".getBytes(),
            commaTime = ",\"time\":".getBytes(),
            errorCode = "\"errorcode\":".getBytes(),
            commaErrorCode = ",\"errorcode\":".getBytes(),
            errorMessage = "\"errormessage\":".getBytes(),
            commaErrorMessage = ",\"errormessage\":".getBytes(),
            service = "\"service\":".getBytes(),
            commaService = ",\"service\":".getBytes(),
            authorUsername = "\"authorUsername\":".getBytes(),
            commaAuthorUsername = ",\"authorUsername\":".getBytes(),
            authorDisplayName = "\"authorDisplayName\":".getBytes(),
            commaAuthorDisplayName = ",\"authorDisplayName\":".getBytes(),
            userid = "\"userid\":".getBytes(),
            commaUserid = ",\"userid\":".getBytes(),
            imageUrl = "\"imageURL\":".getBytes(),
            width = "\"width\":".getBytes(),
            height = "\"height\":".getBytes(),
            perRow = "\"perRow\":".getBytes(),
            section = "\"section\":".getBytes(),
            commaSection = ",\"section\":".getBytes(),
            sections = "\"sections\":".getBytes(),
            commaSections = ",\"sections\":".getBytes(),
            commaEditions = ",\"editions\":".getBytes(),
            remoteid = "\"remoteid\":".getBytes(),
            commaRemoteid = ",\"remoteid\":".getBytes(),
            user = "\"user\":".getBytes(),
            name = "\"name\":".getBytes(),
            commaName = ",\"name\":".getBytes(),
            unreadRemoteid = "\"unreadRemoteid\":".getBytes(),
            commaUnreadRemoteid = ",\"unreadRemoteid\":".getBytes(),
            myServices = "\"myServices\":".getBytes(),
            myReadLaterServices = "\"myReadLaterServices\":".getBytes(),
            commaMyReadLaterServices = ",\"myReadLaterServices\":".getBytes(),
            email = "\"email\":".getBytes(),
            image = "\"image\":".getBytes(),
            commaImage = ",\"image\":".getBytes(),
            profileUrl = "\"profileURL\":".getBytes(),
            commaProfileUrl = ",\"profileURL\":".getBytes(),
            screenName = "\"screenname\":".getBytes(),
            commaScreenName = ",\"screenname\":".getBytes(),
            confirmedEmail = "\"confirmedEmail\":".getBytes(),
            commaConfirmedEmail = ",\"confirmedEmail\":".getBytes(),
            isNew = "\"isNew\":".getBytes(),
            commaIsNew = ",\"isNew\":".getBytes(),
            stateRevisions = "\"stateRevisions\":".getBytes(),
            commaStateRevisions = ",\"stateRevisions\":".getBytes(),
            coverSections = "\"coverSections\":".getBytes(),
            commaCoverSections = ",\"coverSections\":".getBytes(),
            curationKey = "\"flap_curation\":".getBytes(),
            commaCurationKey = ",\"flap_curation\":".getBytes(),
            state = "\"state\":".getBytes(),
            commaState = ",\"state\":".getBytes(),
            revision = "\"revision\":".getBytes(),
            commaRevision = ",\"revision\":".getBytes();

    /**
     * Writes a ProfileInfo. c is incremented before the test, so c == 1 marks the first field
     * written. The final isNew check reads c without incrementing and uses c == 0 instead. With
     * only image and isNew set, image sees c == 1 and takes the bare key, and isNew sees c == 1
     * and takes the comma key.
     */
    private void writeUserInfo(ProfileInfo userInfo) throws IOException {
        if (userInfo == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (userInfo.email != null) {
            c++;
            writeBytes(email);
            userInfo.email.writeTo(this);
        }
        if (userInfo.image != null) {
            c++;
            writeBytes(c == 1 ? image : commaImage);
            userInfo.image.writeTo(this);
        }
        if (userInfo.name != null) {
            c++;
            writeBytes(c == 1 ? name : commaName);
            userInfo.name.writeTo(this);
        }
        if (userInfo.profileUrl != null) {
            c++;
            writeBytes(c == 1 ? profileUrl : commaProfileUrl);
            userInfo.profileUrl.writeTo(this);
        }
        if (userInfo.remoteId != null) {
            c++;
            writeBytes(c == 1 ? remoteid : commaRemoteid);
            userInfo.remoteId.writeTo(this);
        }
        if (userInfo.screenName != null) {
            c++;
            writeBytes(c == 1 ? screenName : commaScreenName);
            userInfo.screenName.writeTo(this);
        }
        if (userInfo.service != null) {
            c++;
            writeBytes(c == 1 ? service : commaService);
            userInfo.service.writeTo(this);
        }
        if (userInfo.unreadRemoteId != null) {
            c++;
            writeBytes(c == 1 ? unreadRemoteid : commaUnreadRemoteid);
            userInfo.unreadRemoteId.writeTo(this);
        }
        if (userInfo.userId != null) {
            c++;
            writeBytes(c == 1 ? userid : commaUserid);
            userInfo.userId.writeTo(this);
        }
        if (userInfo.confirmedEmail) {
            c++;
            writeBytes(c == 1 ? confirmedEmail : commaConfirmedEmail);
            writeBoolean(userInfo.confirmedEmail);
        }
        if (userInfo.isNew) {
            writeBytes(c == 0 ? isNew : commaIsNew);
            writeBoolean(userInfo.isNew);
        }
        writeChar('}');
    }

    /**
     * Writes a List of ProfileInfo as an array. count is incremented before the test, so a comma
     * goes only before the second and later entries.
     */
    private void writeUserInfoList(List<ProfileInfo> list) throws IOException {
        if (list == null) {
            writeBytes(nullBytes);
            return;
        }
        int count = 0;
        writeChar('[');
        for (ProfileInfo i : list) {
            count++;
            if (count > 1) {
                writeChar(',');
            }
            writeUserInfo(i);
        }
        writeChar(']');
    }

    /**
     * Writes a ListHolder: the two service lists, name, stateRevisions through writeObject, and
     * userid as an int when nonzero. userid is last and uses c == 0 instead of incrementing.
     */
    private void writeUserServices(ListHolder userServices) throws IOException {
        if (userServices == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (userServices.myServices != null) {
            c++;
            writeBytes(myServices);
            writeUserInfoList(userServices.myServices);
        }
        if (userServices.myReadLaterServices != null) {
            c++;
            writeBytes(c == 1 ? myReadLaterServices : commaMyReadLaterServices);
            writeUserInfoList(userServices.myReadLaterServices);
        }
        if (userServices.name != null) {
            c++;
            writeBytes(c == 1 ? name : commaName);
            userServices.name.writeTo(this);
        }
        if (userServices.stateRevisions != null) {
            c++;
            writeBytes(c == 1 ? stateRevisions : commaStateRevisions);
            writeObject(userServices.stateRevisions);
        }
        if (userServices.userId != 0) {
            writeBytes(c == 0 ? userid : commaUserid);
            writeInt(userServices.userId);
        }
        writeChar('}');
    }

    /**
     * Writes a Counts object as user, coverSections, flap_curation and flap_coverSections. The
     * parameter named coverSections shadows the static key array, so the key is qualified as
     * JsonWriter.coverSections.
     */
    private void writeCoverSectionsInfo(Counts coverSections) throws IOException {
        if (coverSections == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (coverSections.user != null) {
            c++;
            writeBytes(user);
            coverSections.user.writeTo(this);
        }
        if (coverSections.coverSections != null) {
            c++;
            writeBytes(c == 1 ? JsonWriter.coverSections : commaCoverSections);
            coverSections.coverSections.writeTo(this);
        }
        if (coverSections.flapCuration != null) {
            c++;
            writeBytes(c == 1 ? curationKey : commaCurationKey);
            coverSections.flapCuration.writeTo(this);
        }
        if (coverSections.flapCoverSections != null) {
            writeBytes(c == 0 ? flapCoverSectionsKey : commaFlapCoverSectionsKey);
            coverSections.flapCoverSections.writeTo(this);
        }
        writeChar('}');
    }

    /**
     * Serializes a UserState into a fresh buffer. The static type of the argument selects the
     * UserState overload of writeApiResponse.
     */
    public static byte[] serialize(UserState userState) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(600);
        JsonWriter jsonWriter = new JsonWriter(baos);
        jsonWriter.writeApiResponse(userState);
        return baos.toByteArray();
    }

    /**
     * Writes a UserState response. type comes first and then the header fields, so here success is
     * not the first candidate key. state goes back through writeObject and revision through
     * writeValue.
     */
    private void writeApiResponse(UserState apiResponse) throws IOException {
        if (apiResponse == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (apiResponse.type != null) {
            c++;
            writeBytes(type);
            apiResponse.type.writeTo(this);
        }
        if (apiResponse.success) {
            c++;
            writeBytes(c == 1 ? success : commaSuccess);
            writeBoolean(apiResponse.success);
        }
        if (apiResponse.code != 0) {
            c++;
            writeBytes(c == 1 ? code : commaCode);
            writeInt(apiResponse.code);
        }
        if (apiResponse.time != 0) {
            c++;
            writeBytes(c == 1 ? time : commaTime);
            writeLong(apiResponse.time);
        }
        if (apiResponse.errorCode != 0) {
            c++;
            writeBytes(c == 1 ? errorCode : commaErrorCode);
            writeInt(apiResponse.errorCode);
        }
        if (apiResponse.errorMessage != null) {
            c++;
            writeBytes(c == 1 ? errorMessage : commaErrorMessage);
            apiResponse.errorMessage.writeTo(this);
        }
        if (apiResponse.userId != 0) {
            c++;
            writeBytes(c == 1 ? userid : commaUserid);
            writeInt(apiResponse.userId);
        }
        if (apiResponse.state != null) {
            c++;
            writeBytes(c == 1 ? state : commaState);
            writeObject(apiResponse.state);
        }
        if (apiResponse.revision != null) {
            writeBytes(c == 0 ? revision : commaRevision);
            writeValue(apiResponse.revision);
        }
        writeChar('}');
    }

    /**
     * Writes a Dimensions object, mixing the short-table bare keys with the long-table comma keys.
     * The pairs hold the same text, so the output matches writeImage apart from the missing
     * section field.
     */
    private void writeImageInfo(Dimensions image) throws IOException {
        if (image == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (image.imageUrl != null) {
            c++;
            writeBytes(imageUrl);
            image.imageUrl.writeTo(this);
        }
        if (image.width != 0) {
            c++;
            writeBytes(c == 1 ? width : widthKeyWithComma);
            writeInt(image.width);
        }
        if (image.height != 0) {
            c++;
            writeBytes(c == 1 ? height : heightKeyWithComma);
            writeInt(image.height);
        }
        if (image.perRow != 0) {
            writeBytes(c == 0 ? perRow : perRowKeyWithComma);
            writeInt(image.perRow);
        }
        writeChar('}');
    }

    /**
     * Writes a CacheIndex. The tocSections elements go to writeArticleInfo. The section-to-authors
     * map writes each key with writeTo and each value as an author list, in the map's iteration
     * order.
     */
    private void writeTocInfo(CacheIndex tocIndex) throws IOException {
        if (tocIndex == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (tocIndex.hiddenUrlStrings != null) {
            c++;
            writeBytes(hiddenUrlStringsKey);
            writeValue(tocIndex.hiddenUrlStrings);
        }
        if (tocIndex.mutedAuthors != null) {
            c++;
            writeBytes(c == 1 ? mutedAuthorsKey : commaMutedAuthorsKey);
            writeAuthorInfoList(tocIndex.mutedAuthors);
        }
        if (tocIndex.tocSections != null) {
            c++;
            writeBytes(c == 1 ? tocSectionsKey : commaTocSectionsKey);
            List tocSections = tocIndex.tocSections;
            if (tocSections == null) {
                writeBytes(nullBytes);
            } else {
                int count = 0;
                writeChar('[');
                for (ItemProperties article : (List<ItemProperties>) tocSections) {
                    count++;
                    if (count > 1) {
                        writeChar(',');
                    }
                    writeArticleInfo(article);
                }
                writeChar(']');
            }
        }
        if (tocIndex.mutedAuthorsForSectionIdentifiers != null) {
            c++;
            writeBytes(c == 1 ? mutedAuthorsForSectionIdentifiersKey : commaMutedAuthorsForSectionIdentifiersKey);
            Map sectionAuthors = tocIndex.mutedAuthorsForSectionIdentifiers;
            if (sectionAuthors == null) {
                writeBytes(nullBytes);
            } else {
                int count = 0;
                writeChar('{');
                for (Map.Entry entry : (Set<Map.Entry>) sectionAuthors.entrySet()) {
                    count++;
                    if (count > 1) {
                        writeChar(',');
                    }
                    ((JsonValue) entry.getKey()).writeTo(this);
                    writeChar(':');
                    writeAuthorInfoList((List) entry.getValue());
                }
                writeChar('}');
            }
        }
        if (tocIndex.coverStoriesHidden) {
            writeBytes(c == 0 ? coverStoriesHiddenKey : commaCoverStoriesHiddenKey);
            writeBoolean(tocIndex.coverStoriesHidden);
        }
        writeChar('}');
    }

    /**
     * Writes a CacheKey author reference as authorID, authorUsername, serviceName and
     * authorDisplayName, in that order. writeAuthorInfoList uses it for each entry of a
     * muted-author list.
     */
    private void writeAuthorInfo(CacheKey authorInfo) throws IOException {
        if (authorInfo == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (authorInfo.authorId != null) {
            c++;
            writeBytes(authorIdKey);
            authorInfo.authorId.writeTo(this);
        }
        if (authorInfo.authorUsername != null) {
            c++;
            writeBytes(c == 1 ? authorUsername : commaAuthorUsername);
            authorInfo.authorUsername.writeTo(this);
        }
        if (authorInfo.serviceName != null) {
            c++;
            writeBytes(c == 1 ? serviceNameKey : commaServiceNameKey);
            authorInfo.serviceName.writeTo(this);
        }
        if (authorInfo.authorDisplayName != null) {
            writeBytes(c == 0 ? authorDisplayName : commaAuthorDisplayName);
            authorInfo.authorDisplayName.writeTo(this);
        }
        writeChar('}');
    }

    /**
     * Writes a List of CacheKey as an array. writeTocInfo uses it both for mutedAuthors and for
     * each value of the per-section map.
     */
    private void writeAuthorInfoList(List<CacheKey> authorInfoList) throws IOException {
        if (authorInfoList == null) {
            writeBytes(nullBytes);
            return;
        }
        int count = 0;
        writeChar('[');
        for (CacheKey authorInfo : authorInfoList) {
            count++;
            if (count > 1) {
                writeChar(',');
            }
            writeAuthorInfo(authorInfo);
        }
        writeChar(']');
    }

    /**
     * Writes a Snapshot as type, dateModified, revision, data and unmodified. data goes back
     * through writeObject, so it can hold any model type the dispatch chain handles.
     */
    private void writeStateInfo(Snapshot state) throws IOException {
        if (state == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (state.type != null) {
            c++;
            writeBytes(type);
            state.type.writeTo(this);
        }
        if (state.dateModified != 0) {
            c++;
            writeBytes(c == 1 ? dateModifiedKey : commaDateModifiedKey);
            writeLong(state.dateModified);
        }
        if (state.revision != null) {
            c++;
            writeBytes(c == 1 ? revision : commaRevision);
            writeValue(state.revision);
        }
        if (state.data != null) {
            c++;
            writeBytes(c == 1 ? dataKey : commaDataKey);
            writeObject(state.data);
        }
        if (state.unmodified) {
            writeBytes(c == 0 ? unmodifiedKey : commaUnmodifiedKey);
            writeBoolean(state.unmodified);
        }
        writeChar('}');
    }

    /**
     * Writes an ItemProperties table-of-contents entry, the field set used for each tocSections
     * element. brick goes back through writeObject. The three weight doubles are skipped when
     * equal to zero, and verified is last and checks c == 0 instead of incrementing.
     */
    private void writeArticleInfo(ItemProperties article) throws IOException {
        if (article == null) {
            writeBytes(nullBytes);
            return;
        }
        int c = 0;
        writeChar('{');
        if (article.type != null) {
            c++;
            writeBytes(type);
            article.type.writeTo(this);
        }
        if (article.description != null) {
            c++;
            writeBytes(c == 1 ? descriptionKey : commaDescriptionKey);
            article.description.writeTo(this);
        }
        if (article.remoteId != null) {
            c++;
            writeBytes(c == 1 ? remoteid : commaRemoteid);
            article.remoteId.writeTo(this);
        }
        if (article.unreadCount != 0) {
            c++;
            writeBytes(c == 1 ? unreadCountKey : commaUnreadCountKey);
            writeInt(article.unreadCount);
        }
        if (article.service != null) {
            c++;
            writeBytes(c == 1 ? service : commaService);
            article.service.writeTo(this);
        }
        if (article.sectionTitle != null) {
            c++;
            writeBytes(c == 1 ? sectionTitleKey : commaSectionTitleKey);
            article.sectionTitle.writeTo(this);
        }
        if (article.categoryTitle != null) {
            c++;
            writeBytes(c == 1 ? categoryTitleKey : categoryTitleKeyWithComma);
            article.categoryTitle.writeTo(this);
        }
        if (article.category != null) {
            c++;
            writeBytes(c == 1 ? categoryKey : categoryKeyWithComma);
            article.category.writeTo(this);
        }
        if (article.imageUrl != null) {
            c++;
            writeBytes(c == 1 ? imageUrl : imageUrlKeyWithComma);
            article.imageUrl.writeTo(this);
        }
        if (article.keywords != null) {
            c++;
            writeBytes(c == 1 ? keywordsKey : commaKeywordsKey);
            article.keywords.writeTo(this);
        }
        if (article.unreadRemoteId != null) {
            c++;
            writeBytes(c == 1 ? unreadRemoteid : commaUnreadRemoteid);
            article.unreadRemoteId.writeTo(this);
        }
        if (article.version != null) {
            c++;
            writeBytes(c == 1 ? versionKey : versionCommaKey);
            article.version.writeTo(this);
        }
        if (article.title != null) {
            c++;
            writeBytes(c == 1 ? titleKey : commaTitleKey);
            article.title.writeTo(this);
        }
        if (article.titleSuffix != null) {
            c++;
            writeBytes(c == 1 ? titleSuffixKey : commaTitleSuffixKey);
            article.titleSuffix.writeTo(this);
        }
        if (article.categoryList != null) {
            c++;
            writeBytes(c == 1 ? categoryListKey : categoryListKeyWithComma);
            article.categoryList.writeTo(this);
        }
        if (article.isPrivate) {
            c++;
            writeBytes(c == 1 ? privateKey : commaPrivateKey);
            writeBoolean(article.isPrivate);
        }
        if (article.brick != null) {
            c++;
            writeBytes(c == 1 ? brickKey : brickKeyWithComma);
            writeObject(article.brick);
        }
        if (article.weight != 0) {
            c++;
            writeBytes(c == 1 ? weightKey : commaWeightKey);
            writeDouble(article.weight);
        }
        if (article.categoryWeight != 0) {
            c++;
            writeBytes(c == 1 ? categoryWeightKey : commaCategoryWeightKey);
            writeDouble(article.categoryWeight);
        }
        if (article.categoryListWeight != 0) {
            c++;
            writeBytes(c == 1 ? categoryListWeightKey : categoryListWeightKeyWithComma);
            writeDouble(article.categoryListWeight);
        }
        if (article.time != 0) {
            c++;
            writeBytes(c == 1 ? time : commaTime);
            writeLong(article.time);
        }
        if (article.count != 0) {
            c++;
            writeBytes(c == 1 ? countKey : countCommaKey);
            writeInt(article.count);
        }
        if (article.canFavorite) {
            c++;
            writeBytes(c == 1 ? canFavoriteKey : commaCanFavoriteKey);
            writeBoolean(article.canFavorite);
        }
        if (article.campaignTarget != null) {
            c++;
            writeBytes(c == 1 ? campaignTargetKey : commaCampaignTargetKey);
            article.campaignTarget.writeTo(this);
        }
        if (article.verified) {
            writeBytes(c == 0 ? verifiedKey : commaVerifiedKey);
            writeBoolean(article.verified);
        }
        writeChar('}');
    }

}
