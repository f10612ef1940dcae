package flipboard.json;

// Pre-encoded JSON keys: each key bare and with a leading comma, and boolean keys also with ":true".
public final class JsonWriter extends BaseJsonWriter {

    /**
     * Each array is the exact bytes for a JSON key and its colon, so a writer can copy it straight
     * to output with no quoting or escaping. getBytes() with no argument uses the platform default
     * charset. That gives the same bytes as ASCII here only because every key in this file is
     * plain ASCII text with no escapes. A key with non-ASCII characters would need an explicit
     * charset to stay portable.
     */
    static final byte[] typeKey = "\"type\":".getBytes();

    /**
     * The comma form goes before every field after the first in an object. The bare form goes
     * before the first field. Picking the wrong one gives either a leading comma or two values
     * with no separator, and both are invalid JSON.
     */
    static final byte[] typeKeyWithComma = ",\"type\":".getBytes();

    static final byte[] serviceKey = "\"service\":".getBytes();

    static final byte[] serviceKeyWithComma = ",\"service\":".getBytes();

    static final byte[] authorUsernameKey = "\"authorUsername\":".getBytes();

    static final byte[] authorUsernameKeyWithComma = ",\"authorUsername\":".getBytes();

    static final byte[] authorDisplayNameKey = "\"authorDisplayName\":".getBytes();

    /**
     * The bytes must match the bare form exactly apart from the leading comma. A reader sees
     * whichever form was written, so a typo in only one form produces two different key names.
     */
    static final byte[] AUTHOR_DISPLAY_NAME_SEP = ",\"authorDisplayName\":".getBytes();

    /**
     * The JSON key is spelled "authorURL" with a capital URL, while the field is named
     * authorUrlKey. The bytes on the wire, not the Java name, decide what a reader matches.
     */
    static final byte[] authorUrlKey = "\"authorURL\":".getBytes();

    static final byte[] AUTHOR_URL_SEP = ",\"authorURL\":".getBytes();

    /**
     * The JSON key is the lowercase "userid", not camel case. Keep the exact casing, since JSON
     * keys are case-sensitive.
     */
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

    static final byte[] displayNameKey = "\"displayName\":".getBytes();

    static final byte[] commaDisplayNameKey = ",\"displayName\":".getBytes();

    static final byte[] localeKey = "\"locale\":".getBytes();

    static final byte[] LOCALE_SEP = ",\"locale\":".getBytes();

    static final byte[] languageKey = "\"language\":".getBytes();

    static final byte[] LANGUAGE_SEP = ",\"language\":".getBytes();

    static final byte[] currentEditionKey = "\"currentEdition\":".getBytes();

    static final byte[] CURRENT_EDITION_SEP = ",\"currentEdition\":".getBytes();

    /**
     * The ":true" forms write the key and the literal true in a single copy. They take the place
     * of the key followed by a boolean value, so nothing else may be written after them for that
     * field. Using one and then also writing a value would produce "true" followed by a second
     * value.
     */
    static final byte[] currentEditionTrue = "\"currentEdition\":true".getBytes();

    /**
     * Comma form of the key-with-true array above. The same first-or-later choice applies as for
     * the plain key pairs.
     */
    static final byte[] currentEditionTrueKeyWithComma = ",\"currentEdition\":true".getBytes();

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

    /**
     * Unlike the pairs above, this field has a plain key, a comma key and two ":true" forms. A
     * false value still has to be written through the plain key plus a value, unless the writer
     * leaves the field out.
     */
    static final byte[] isFaviconTrueKey = "\"isFavicon\":true".getBytes();

    static final byte[] isFaviconTrueKeyWithComma = ",\"isFavicon\":true".getBytes();

    /**
     * The JSON key is the lowercase "groupid". It differs in casing from the Java name.
     */
    static final byte[] GROUP_ID_KEY = "\"groupid\":".getBytes();

    static final byte[] GROUP_ID_SEP = ",\"groupid\":".getBytes();

    static final byte[] minVersionKey = "\"minVersion\":".getBytes();

    static final byte[] MIN_VERSION_SEP = ",\"minVersion\":".getBytes();

    static final byte[] showInlineKey = "\"showInline\":".getBytes();

    static final byte[] SHOW_INLINE_SEP = ",\"showInline\":".getBytes();

    static final byte[] showInlineTrueKey = "\"showInline\":true".getBytes();

    static final byte[] showInlineTrueKeyWithComma = ",\"showInline\":true".getBytes();

    static final byte[] categoriesKey = "\"categories\":".getBytes();

    static final byte[] categoriesKeyWithComma = ",\"categories\":".getBytes();

    static final byte[] examplesKey = "\"examples\":".getBytes();

    static final byte[] examplesKeyWithComma = ",\"examples\":".getBytes();

    /**
     * The JSON key is the lowercase "remoteid". It differs from the camel-cased field name.
     */
    static final byte[] remoteIdKey = "\"remoteid\":".getBytes();

    static final byte[] remoteIdKeyWithComma = ",\"remoteid\":".getBytes();

    static final byte[] keywordsKey = "\"keywords\":".getBytes();

    static final byte[] commaKeywordsKey = ",\"keywords\":".getBytes();

    static final byte[] brickKey = "\"brick\":".getBytes();

    static final byte[] brickKeyWithComma = ",\"brick\":".getBytes();

    static final byte[] authenticationModeKey = "\"authenticationMode\":".getBytes();

    static final byte[] authenticationModeKeyWithComma = ",\"authenticationMode\":".getBytes();

    /**
     * "authenticationDomainURLs" (plural) and "authenticationDomainURL" further down are two
     * separate keys. Each has its own pair of arrays and they must not be swapped.
     */
    static final byte[] authenticationDomainUrlsKey = "\"authenticationDomainURLs\":".getBytes();

    static final byte[] authenticationDomainUrlsKeyWithComma = ",\"authenticationDomainURLs\":".getBytes();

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

    /**
     * The icon keys differ only in the size digits and the "Opaque" infix. Each bare array must
     * stay matched with its own comma array, or a field comes out under a neighbouring size's
     * name.
     */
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

    /**
     * The opaque variants use "OpaqueURL" after the size, for example "icon16OpaqueURL". They are
     * not the same keys as the plain "icon16URL" series above.
     */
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

    /**
     * This is the singular "authenticationDomainURL", distinct from the plural
     * "authenticationDomainURLs" key above.
     */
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

    /**
     * The JSON key text itself ends in "Key": "authenticationUserNameKey". So the array holds
     * "\"authenticationUserNameKey\":" and not "\"authenticationUserName\":".
     */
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
     * "ttl" uses the same bare and comma pair as every other key. The two arrays are simply
     * declared on adjacent lines.
     */
    static final byte[] ttlKey = "\"ttl\":".getBytes();
    static final byte[] TTL_SEP = ",\"ttl\":".getBytes();

    static final byte[] successKey = "\"success\":".getBytes();

    static final byte[] commaSuccessKey = ",\"success\":".getBytes();

    /**
     * The key-with-true forms for "success" follow the same rule as the other boolean keys. After
     * them the field is complete.
     */
    static final byte[] successTrueKey = "\"success\":true".getBytes();
    static final byte[] SUCCESS_TRUE_SEP = ",\"success\":true".getBytes();

    static final byte[] codeKey = "\"code\":".getBytes();

    static final byte[] codeKeyWithComma = ",\"code\":".getBytes();

    static final byte[] timeKey = "\"time\":".getBytes();

    static final byte[] timeKeyWithComma = ",\"time\":".getBytes();

    /**
     * "errorcode" and "errormessage" are all lowercase. They are separate keys from the
     * camel-cased "code" defined above.
     */
    static final byte[] errorCodeKey = "\"errorcode\":".getBytes();

    static final byte[] errorCodeKeyWithComma = ",\"errorcode\":".getBytes();

    static final byte[] errorMessageKey = "\"errormessage\":".getBytes();

    static final byte[] errorMessageKeyWithComma = ",\"errormessage\":".getBytes();

    static final byte[] itemsKey = "\"items\":".getBytes();

    static final byte[] itemsKeyWithComma = ",\"items\":".getBytes();

    /**
     * "id" is the shortest key here. Its comma form is four bytes plus the comma, and it must
     * still carry both quotes.
     */
    static final byte[] idKey = "\"id\":".getBytes();

    static final byte[] commaIdKey = ",\"id\":".getBytes();

    static final byte[] commentCountKey = "\"commentCount\":".getBytes();

    static final byte[] commentCountKeyWithComma = ",\"commentCount\":".getBytes();

    static final byte[] likeCountKey = "\"likeCount\":".getBytes();

    static final byte[] likeCountKeyWithComma = ",\"likeCount\":".getBytes();

    static final byte[] shareCountKey = "\"shareCount\":".getBytes();

    static final byte[] SHARE_COUNT_SEP = ",\"shareCount\":".getBytes();

    static final byte[] genericCountKey = "\"genericCount\":".getBytes();

    static final byte[] commaGenericCountKey = ",\"genericCount\":".getBytes();

    /**
     * "liked" has a plain pair for writing any boolean value and a ":true" pair for the true case
     * only.
     */
    static final byte[] likedKey = "\"liked\":".getBytes();

    static final byte[] LIKED_SEP = ",\"liked\":".getBytes();

    /**
     * Written in place of the key and value when the value is true. Nothing may follow it for this
     * field.
     */
    static final byte[] likedTrue = "\"liked\":true".getBytes();

    static final byte[] likedTrueComma = ",\"liked\":true".getBytes();

    static final byte[] sharedKey = "\"shared\":".getBytes();

    static final byte[] SHARED_SEP = ",\"shared\":".getBytes();

    /**
     * Same pattern as "liked": this array writes the key and true together, so no separate value
     * follows.
     */
    static final byte[] sharedTrue = "\"shared\":true".getBytes();

    static final byte[] sharedTrueComma = ",\"shared\":true".getBytes();

    static final byte[] commentaryKey = "\"commentary\":".getBytes();

    static final byte[] COMMENTARY_SEP = ",\"commentary\":".getBytes();

    /**
     * The key is "inReplyToChain" with that exact casing. The value written after it is whatever
     * the caller supplies, since this file holds only the key and colon.
     */
    static final byte[] inReplyToChainKey = "\"inReplyToChain\":".getBytes();

    static final byte[] IN_REPLY_TO_CHAIN_SEP = ",\"inReplyToChain\":".getBytes();
}
