package flipboard.json;

import flipboard.model.FeedItem;
import java.io.IOException;

/**
 * Writes model objects as JSON, using prebuilt byte arrays for the object keys.
 */
public final class JsonWriter extends JsonWriter2 {

    /**
     * Each key comes as a pair: a plain form for the first field in an object and a form with a
     * leading comma for every later field. The writer picks between them so it never has to go
     * back and remove or insert a separator.
     */
    static final byte[] typeKey = "\"type\":".getBytes();

    static final byte[] commaTypeKey = ",\"type\":".getBytes();

    static final byte[] successKey = "\"success\":".getBytes();

    static final byte[] commaSuccessKey = ",\"success\":".getBytes();

    /**
     * This constant joins the key and the literal true into one array, so a single write emits the
     * whole member "success":true.
     */
    static final byte[] successTrueKey = "\"success\":true".getBytes();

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

    static final byte[] commaIdKey = ",\"id\":".getBytes();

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

    /**
     * The liked key also comes with true built in, both without a comma and with a leading comma,
     * for use when the value is known to be true.
     */
    static final byte[] likedTrue = "\"liked\":true".getBytes();

    static final byte[] likedTrueComma = ",\"liked\":true".getBytes();

    static final byte[] sharedKey = "\"shared\":".getBytes();

    static final byte[] SHARED_SEP = ",\"shared\":".getBytes();

    /**
     * The shared key is built the same way as liked, with true included in both the plain and the
     * comma form.
     */
    static final byte[] sharedTrue = "\"shared\":true".getBytes();

    static final byte[] sharedTrueComma = ",\"shared\":true".getBytes();

    static final byte[] commentaryKey = "\"commentary\":".getBytes();

    static final byte[] COMMENTARY_SEP = ",\"commentary\":".getBytes();

    static final byte[] inReplyToChainKey = "\"inReplyToChain\":".getBytes();

    static final byte[] IN_REPLY_TO_CHAIN_SEP = ",\"inReplyToChain\":".getBytes();

    static final byte[] ttlKey = "\"ttl\":".getBytes();

    static final byte[] TTL_SEP = ",\"ttl\":".getBytes();

    static final byte[] serviceKey = "\"service\":".getBytes();

    static final byte[] serviceKeyWithComma = ",\"service\":".getBytes();

    static final byte[] authorUsernameKey = "\"authorUsername\":".getBytes();

    static final byte[] commaAuthorUsernameKey = ",\"authorUsername\":".getBytes();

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
     * This holds both the currentEdition key and the value true, and there is no form with a
     * leading comma, so it can only start an object.
     */
    static final byte[] currentEditionTrue = "\"currentEdition\":true".getBytes();

    // Fields still at their default value are skipped; only the first key written goes without a comma.
    private void writeItem(FeedItem item) throws IOException {
        // A null item becomes a JSON null literal instead of an empty object, so callers writing
        // lists get null entries in place.
        if (item == null) {
            write(nullBytes);
        } else {
            int count = 0;
            // The braces are written even when every field is at its default, so an item with
            // nothing set comes out as {}.
            write('{');
            // The type field increments count separately instead of testing it, because it is the
            // first check in the method and can only ever take the plain key. Moving another field
            // above it would need the count++ == 0 form here too.
            if (item.type != null) {
                write(typeKey);
                item.type.writeTo(this);
                count++;
            }
            if (item.id != null) {
                // count++ == 0 compares the value from before the increment, so only the first
                // field present picks the key without a leading comma and every later one gets the
                // comma form. Any new field must increment count in the same way, or the next key
                // will lack its separator.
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
            if (item.section != null) {
                write(count++ == 0 ? sectionKey : sectionKeyWithComma);
                // section is passed to an overload of write rather than written through writeTo,
                // as are article, location, magnetData, reason and user. These nested values go
                // through the writer's own object methods.
                write(item.section);
            }
            if (item.version != null) {
                write(count++ == 0 ? versionKey : versionCommaKey);
                item.version.writeTo(this);
            }
            // isPrivate is written only when true. The value after the key is therefore always
            // true for this and the other plain boolean checks such as topStory, eos and success.
            if (item.isPrivate) {
                write(count++ == 0 ? privateKey : commaPrivateKey);
                write(item.isPrivate);
            }
            if (item.imageUrl != null) {
                write(count++ == 0 ? imageUrlKey : imageUrlKeyWithComma);
                item.imageUrl.writeTo(this);
            }
            // The numeric fields use zero as "absent", so a real value of 0 is never written and
            // reads back the same as a missing key. For example, time 0 and count 0 produce no
            // output at all.
            if (item.time != 0) {
                write(count++ == 0 ? timeKey : timeKeyWithComma);
                write(item.time);
            }
            if (item.count != 0) {
                write(count++ == 0 ? countKey : countCommaKey);
                write(item.count);
            }
            if (item.hashCodeValue != 0) {
                write(count++ == 0 ? hashCodeKey : hashCodeCommaKey);
                write(item.hashCodeValue);
            }
            if (item.sortValue != 0) {
                write(count++ == 0 ? sortValueKey : sortValueCommaKey);
                write(item.sortValue);
            }
            if (item.title != null) {
                write(count++ == 0 ? titleKey : titleCommaKey);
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
            // canLike is written only when it is false, the reverse of most booleans here, so a
            // reader must take a missing canLike as true. The same holds for canReply, canShare,
            // canCompose and canUnread.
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
            // nsfw follows the same rule: it is written only when it is not 0.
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
            // urls, original and categories go through writeApiResponse, while referredByItems,
            // items and crossPosts go through writeListItems. Swapping these calls would change
            // the nested shape of the output.
            if (item.urls != null) {
                write(count++ == 0 ? urlsKey : commaUrlsKey);
                writeApiResponse(item.urls);
            }
            if (item.referredByItems != null) {
                write(count++ == 0 ? referredByItemsKey : commaReferredByItemsKey);
                writeListItems(item.referredByItems);
            }
            // items nests a list under the same writer, so each child item is written with its own
            // count and its own braces.
            if (item.items != null) {
                write(count++ == 0 ? itemsKey : itemsKeyWithComma);
                writeListItems(item.items);
            }
            if (item.article != null) {
                write(count++ == 0 ? articleKey : commaArticleKey);
                write(item.article);
            }
            // sectionLinks is written through writeLinkList.
            if (item.sectionLinks != null) {
                write(count++ == 0 ? sectionLinksKey : sectionLinksKeyWithComma);
                writeLinkList(item.sectionLinks);
            }
            if (item.original != null) {
                write(count++ == 0 ? originalKey : commaOriginalKey);
                writeApiResponse(item.original);
            }
            if (item.categories != null) {
                write(count++ == 0 ? categoriesKey : categoriesKeyWithComma);
                writeApiResponse(item.categories);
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
            if (item.hideTimelineDate) {
                write(count++ == 0 ? hideTimelineDateKey : commaHideTimelineDateKey);
                write(item.hideTimelineDate);
            }
            // The closing brace is written only on the non-null path. The null path above writes
            // no braces at all.
            write('}');
        }
    }

}
