package flipboard.json;

import flipboard.model.Article;
import flipboard.model.Notice;
import java.io.IOException;
import java.util.List;

/**
 * Serializes Article and Notice objects to JSON by hand. Each key is kept as ready-made bytes, so
 * writing a property is a single byte copy, with no string building or escaping of the key.
 */
public final class JsonWriter extends JsonWriter2 {
	/**
	 * Keys come in pairs: a bare form for the first property in an object and a comma-prefixed
	 * form for every later one. The key texts are plain ASCII, so getBytes() yields the same bytes
	 * under any usual default charset.
	 */
	static final byte[] typeKey = "\"type\":".getBytes();
	static final byte[] commaTypeKey = ",\"type\":".getBytes();

	/**
	 * These success and errormessage keys follow the same bare/comma pairing. successTrueKey has
	 * its value already baked in, so it is written whole.
	 */
	static final byte[] commaSuccessKey = ",\"success\":".getBytes();
	static final byte[] successTrueKey = "\"success\":true".getBytes();

	static final byte[] errorMessageKeyWithComma = ",\"errormessage\":".getBytes();
	static final byte[] itemsKey = "\"items\":".getBytes();
	static final byte[] idKey = "\"id\":".getBytes();
	static final byte[] commaIdKey = ",\"id\":".getBytes();
	static final byte[] displayNameKey = "\"displayName\":".getBytes();
	static final byte[] commaDisplayNameKey = ",\"displayName\":".getBytes();
	static final byte[] titleKey = "\"title\":".getBytes();
	static final byte[] descriptionKey = "\"description\":".getBytes();
	static final byte[] commaDescriptionKey = ",\"description\":".getBytes();
	static final byte[] iconKey = "\"icon\":".getBytes();
	static final byte[] commaIconKey = ",\"icon\":".getBytes();
	static final byte[] isFaviconKey = "\"isFavicon\":".getBytes();
	static final byte[] commaIsFaviconKey = ",\"isFavicon\":".getBytes();
	static final byte[] minVersionKey = "\"minVersion\":".getBytes();
	static final byte[] MIN_VERSION_SEP = ",\"minVersion\":".getBytes();
	static final byte[] authenticationModeKey = "\"authenticationMode\":".getBytes();
	static final byte[] authenticationModeKeyWithComma = ",\"authenticationMode\":".getBytes();
	static final byte[] authenticationDomainUrlsKey = "\"authenticationDomainURLs\":".getBytes();
	static final byte[] authenticationDomainUrlsKeyWithComma = ",\"authenticationDomainURLs\":".getBytes();
	static final byte[] canComposeKey = "\"canCompose\":".getBytes();
	static final byte[] canComposeKeyWithComma = ",\"canCompose\":".getBytes();
	static final byte[] newestCommentsFirstKey = "\"newestCommentsFirst\":".getBytes();
	static final byte[] commaNewestCommentsFirstKey = ",\"newestCommentsFirst\":".getBytes();

	static final byte[] likeIconStyleKey = "\"likeIconStyle\":".getBytes();
	static final byte[] commaLikeIconStyleKey = ",\"likeIconStyle\":".getBytes();
	static final byte[] treatSharesAsCommentsKey = "\"treatSharesAsComments\":".getBytes();
	static final byte[] commaTreatSharesAsCommentsKey = ",\"treatSharesAsComments\":".getBytes();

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
	static final byte[] canShowAuthorSectionKey = "\"canShowAuthorSection\":".getBytes();
	static final byte[] canShowAuthorSectionKeyWithComma = ",\"canShowAuthorSection\":".getBytes();
	static final byte[] tocServiceTileColorKey = "\"tocServiceTileColor\":".getBytes();
	static final byte[] commaTocServiceTileColorKey = ",\"tocServiceTileColor\":".getBytes();
	static final byte[] supportsUnreadCountsKey = "\"supportsUnreadCounts\":".getBytes();
	static final byte[] commaSupportsUnreadCountsKey = ",\"supportsUnreadCounts\":".getBytes();
	static final byte[] showUserNamesInLikeStringKey = "\"showUserNamesInLikeString\":".getBytes();
	static final byte[] commaShowUserNamesInLikeStringKey = ",\"showUserNamesInLikeString\":".getBytes();
	static final byte[] displayUserNameInAvatarPopOverKey = "\"displayUserNameInAvatarPopOver\":".getBytes();
	static final byte[] commaDisplayUserNameInAvatarPopOverKey = ",\"displayUserNameInAvatarPopOver\":".getBytes();
	static final byte[] profilePopOverUserNameFormatKey = "\"profilePopOverUserNameFormat\":".getBytes();
	static final byte[] followAlertTitleKey = "\"followAlertTitle\":".getBytes();

	/**
	 * Writes one Article as a JSON object. Properties are emitted in the fixed order of the checks
	 * below, so moving a block changes the key order in the output. Fields that are null, false or
	 * zero are left out entirely rather than written as null, false or 0.
	 */
	private void writeFeed(Article article) throws IOException {
		// A null article becomes the bare literal null, with no braces, so the caller can put it
		// straight into a value position.
		if (article == null) {
			writeBytes(this.nullBytes);
			return;
		}

		// Tracks whether anything has been written inside the braces yet. Every block below must
		// read it to pick the bare or comma-prefixed key and then set it to true. Otherwise the
		// next key would lack its comma, or the first key would gain a stray one, and the JSON
		// would be invalid.
		boolean wroteProperty = false;
		
		// The brace is written before any property check, so an article with every field empty
		// still comes out as {}.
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
		
		// Boolean flags are written only when true, and the value written is therefore always
		// true. A reader has to treat a missing flag as false.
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
		
		// This list is written through writeItem rather than writeTo, because it is a collection
		// and not a single value.
		if (article.authenticationDomainUrls != null){
			writeBytes(wroteProperty ? authenticationDomainUrlsKeyWithComma : authenticationDomainUrlsKey);
			wroteProperty = true;
			writeItem(article.authenticationDomainUrls);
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

		// minVersion is left out when it is 0, so 0 and absent read the same. Any nonzero value,
		// including a negative one, is written with writeInt.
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

		// Unlike the other flags, this one is written only when it is false, so the value written
		// is always false. A missing key therefore stands for true.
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

		if (article.authenticationUserName != null) {
			writeBytes(wroteProperty ? authenticationUserNameKeyWithComma : authenticationUserNameKey);
			wroteProperty = true;
			article.authenticationUserName.writeTo(this);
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

        // Settings come out as a JSON array of Notice objects, each written by writeFeedItem. For
        // example, three notices produce [{...},{...},{...}], and an empty list produces [].
        if (article.settings != null) {
            writeBytes(wroteProperty ? settingsKeyWithComma : settingsKey);
            wroteProperty = true;
            // The raw List is cast element by element to Notice in the loop. An element of another
            // type would throw ClassCastException partway through, leaving a half-written array in
            // the output.
            List settings = article.settings;
            if (settings == null) {
                writeBytes(this.nullBytes);
            } else {
                writeChar('[');
                int index = 0;
                // The post-increment compares the old index, so the comma goes before every
                // element except the first. For notices a, b and c the sequence is a, then ",b",
                // then ",c".
                for (Notice notice : (List<Notice>) settings) {
                    if (index++ > 0) {
                        writeChar(',');
                    }
                    // A null element inside the list is written as null by writeFeedItem, so the
                    // array length is kept.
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

		if (article.hideSharedByPrefix){
			writeBytes(wroteProperty ? hideSharedByPrefixKeyWithComma : hideSharedByPrefixKey);
			writeBoolean(article.hideSharedByPrefix);
		}

		// Closing brace for the object opened at the top. It is reached on every non-null path, so
		// the braces stay balanced.
		writeChar('}');
	}

	/**
	 * Writes one Notice as a JSON object, using the same omit-when-empty rules and the same comma
	 * tracking as writeFeed. It also serves for the elements of an article's settings array.
	 */
	private void writeFeedItem (Notice feedItem) throws IOException {
		// A null notice is written as the literal null, which also keeps array positions intact
		// when the caller is looping over a list.
		if (feedItem == null) {
			writeBytes(this.nullBytes);
			return;
		}

		boolean wroteProperty = false;

		writeChar('{');

		// type is checked first, so when it is present nothing can precede it and the bare key
		// without a comma is always correct here. If another block is ever moved above it, this
		// line must switch to choosing between the comma and bare forms like the rest.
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

        // valueTitles, idioms and values are collections and go through writeItem. The other
        // fields are single values and write themselves with writeTo.
        if (feedItem.valueTitles != null) {
            writeBytes(wroteProperty ? valueTitlesCommaKey : valueTitlesKey);
            wroteProperty = true;
            writeItem(feedItem.valueTitles);
        }

        if (feedItem.idioms != null) {
            writeBytes(wroteProperty ? idiomsCommaKey : idiomsKey);
            wroteProperty = true;
            writeItem(feedItem.idioms);
        }

        if (feedItem.values != null) {
            writeBytes(wroteProperty ? valuesCommaKey : valuesKey);
            wroteProperty = true;
            writeItem(feedItem.values);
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

		// As in writeFeed, this flag is written only when true.
		if (feedItem.hideSharedByPrefix){
			writeBytes(wroteProperty ? hideSharedByPrefixKeyWithComma : hideSharedByPrefixKey);
			wroteProperty = true;
			writeBoolean(feedItem.hideSharedByPrefix);
		}

		// Closes the notice object. An empty notice still produces {}.
		writeChar('}');
	}
}
