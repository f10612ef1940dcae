package flipboard.json;

// Pre-encoded JSON key names as bytes: each key in its plain and comma-prefixed form, and for
// boolean keys also the forms that already carry the value true.
public final class JsonWriter extends JsonWriterBase {

    /**
     * Every array here is the UTF-8/ASCII text of a key as getBytes() returns it under the
     * platform default charset. All the key names are plain ASCII, so the bytes are the same under
     * any ASCII-compatible default. Adding a key with non-ASCII characters would make its bytes
     * depend on that default. These arrays are shared by every writer through static final
     * references, but their contents are not protected. Writing into one would change the output
     * of every later serialization, so callers must only read them.
     */
    static final byte[] commaSuccessKey = ",\"success\":".getBytes();
    /**
     * This already contains the value, so nothing may be written after it for this member. Writing
     * a value again would produce "success":truetrue.
     */
    static final byte[] successTrueKey = "\"success\":true".getBytes();

    /**
     * Each key comes in two forms. The plain form opens the first member of an object. The comma
     * form, which starts with ',', is used for every later member. Choosing the wrong one yields
     * either a leading comma or two members with no separator. For example, writing keyKey and
     * then valuesCommaKey gives "key":<v>,"values":<v>.
     */
    static final byte[] keyKey = "\"key\":".getBytes();
    static final byte[] keyCommaKey = ",\"key\":".getBytes();
    static final byte[] valueTitlesKey = "\"valueTitles\":".getBytes();
    static final byte[] valueTitlesCommaKey = ",\"valueTitles\":".getBytes();
    static final byte[] idiomsKey = "\"idioms\":".getBytes();
    static final byte[] idiomsCommaKey = ",\"idioms\":".getBytes();
    static final byte[] valuesKey = "\"values\":".getBytes();
    static final byte[] valuesCommaKey = ",\"values\":".getBytes();
    static final byte[] servicesKey = "\"services\":".getBytes();
    static final byte[] servicesCommaKey = ",\"services\":".getBytes();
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
     * This pair names its comma form KeyAfterComma rather than CommaKey. The bytes follow the same
     * pattern as the other pairs: the comma form is the plain form with ',' in front.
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
    /**
     * Boolean keys come in four forms. The two Key forms are followed by a written value. The two
     * TrueValue forms already end in true and are complete members. There are no false forms, so a
     * false value is written through the Key forms. Alternatively, the member is left out, if the
     * reader treats a missing key as false.
     */
    static final byte[] advertiseUserAgentKey = "\"AdvertiseUserAgent\":".getBytes();
    static final byte[] advertiseUserAgentCommaKey = ",\"AdvertiseUserAgent\":".getBytes();
    /**
     * This is a complete member. Nothing for this key may be written after it.
     */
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
    static final byte[] domainBlacklistKey = "\"DomainBlacklist\":".getBytes();
    static final byte[] domainBlacklistCommaKey = ",\"DomainBlacklist\":".getBytes();
    static final byte[] disableShareAddedSectionsKey = "\"DisableShareAddedSections\":".getBytes();
    static final byte[] disableShareAddedSectionsCommaKey = ",\"DisableShareAddedSections\":".getBytes();
    /**
     * This follows the same four-form boolean pattern as AdvertiseUserAgent: either a Key form
     * followed by a value, or a finished TrueValue member.
     */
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

    static final byte[] childBrickKey = "\"childBrick\":".getBytes();
    static final byte[] childBrickCommaKey = ",\"childBrick\":".getBytes();

    static final byte[] urlKey = "\"url\":".getBytes();
    static final byte[] urlCommaKey = ",\"url\":".getBytes();
    static final byte[] sectionIdKey = "\"sectionID\":".getBytes();
    static final byte[] sectionIdCommaKey = ",\"sectionID\":".getBytes();
    static final byte[] templatePathKey = "\"templatePath\":".getBytes();
    static final byte[] templatePathCommaKey = ",\"templatePath\":".getBytes();
    static final byte[] partnerIdKey = "\"partnerID\":".getBytes();
    static final byte[] partnerIdCommaKey = ",\"partnerID\":".getBytes();
    static final byte[] sectionIdTypeKey = "\"sectionIDType\":".getBytes();
    static final byte[] sectionIdTypeCommaKey = ",\"sectionIDType\":".getBytes();

    static final byte[] versionKey = "\"version\":".getBytes();
    static final byte[] versionCommaKey = ",\"version\":".getBytes();

    /**
     * Here the plain-form and comma-form naming is reversed from most pairs (commaPrivateKey, not
     * privateCommaKey). The bytes still follow the usual pattern.
     */
    static final byte[] privateKey = "\"private\":".getBytes();
    static final byte[] commaPrivateKey = ",\"private\":".getBytes();
    /**
     * The TrueValue forms end in true and close the member. For false, use privateKey or
     * commaPrivateKey followed by a written value.
     */
    static final byte[] privateTrueValue = "\"private\":true".getBytes();
    static final byte[] privateCommaTrueValue = ",\"private\":true".getBytes();

    static final byte[] countKey = "\"count\":".getBytes();
    static final byte[] countCommaKey = ",\"count\":".getBytes();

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
     * These three keys are written with underscores, unlike the camelCase keys around them.
     * Readers match key names byte for byte, so the spelling must stay exactly as it is.
     */
    static final byte[] originalWidthKey = "\"original_width\":".getBytes();
    static final byte[] originalWidthCommaKey = ",\"original_width\":".getBytes();
    static final byte[] originalHeightKey = "\"original_height\":".getBytes();
    static final byte[] originalHeightCommaKey = ",\"original_height\":".getBytes();
    static final byte[] originalHintsKey = "\"original_hints\":".getBytes();
    static final byte[] originalHintsCommaKey = ",\"original_hints\":".getBytes();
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
     * The four boolean keys from here through allowFullscreenImage all have both Key and TrueValue
     * forms. A TrueValue form replaces the key plus its value; it is never followed by a value of
     * its own.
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
     * nsfw has no TrueValue forms, so its value is always written after nsfwKey or nsfwCommaKey.
     */
    static final byte[] nsfwKey = "\"nsfw\":".getBytes();
    static final byte[] nsfwCommaKey = ",\"nsfw\":".getBytes();

    /**
     * The comma form is named commaSourceUrlKey, with the prefix in front as in commaSuccessKey.
     * Its bytes still equal ",\"sourceURL\":".
     */
    static final byte[] sourceUrlKey = "\"sourceURL\":".getBytes();
    static final byte[] commaSourceUrlKey = ",\"sourceURL\":".getBytes();

    static final byte[] allowFullscreenImageKey = "\"allowFullscreenImage\":".getBytes();
    static final byte[] allowFullscreenImageCommaKey = ",\"allowFullscreenImage\":".getBytes();
    static final byte[] allowFullscreenImageTrueValue = "\"allowFullscreenImage\":true".getBytes();
    static final byte[] allowFullscreenImageCommaTrueValue = ",\"allowFullscreenImage\":true".getBytes();

    /**
     * hideOnCover exists only in plain form. It can be written with this constant only as the
     * first member of an object. A later position needs the comma written separately before it.
     */
    static final byte[] hideOnCoverKey = "\"hideOnCover\":".getBytes();
}
