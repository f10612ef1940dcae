package flipboard.json;

import flipboard.model.FeedItem;
import flipboard.model.Link;
import flipboard.model.Style;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Writes objects as JSON by emitting precomputed key byte arrays. Each key has a bare form for the
 * first field of an object and a comma-prefixed form for every later field, so no trailing-comma
 * cleanup is needed.
 */
public final class JsonWriter extends JsonWriter2 {
    /**
     * Keys are encoded with the platform default charset; every key shown is plain ASCII, so the
     * bytes match under any ASCII-compatible default.
     */
    static final byte[] typeKey = "\"type\":".getBytes();
    static final byte[] commaTypeKey = ",\"type\":".getBytes();
    static final byte[] commaSuccessKey = ",\"success\":".getBytes();
    static final byte[] successTrueKey = "\"success\":true".getBytes();
    static final byte[] SUCCESS_TRUE_SEP = ",\"success\":true".getBytes();
    static final byte[] idKey = "\"id\":".getBytes();
    static final byte[] idiomsKey = "\"idioms\":".getBytes();
    static final byte[] idiomsCommaKey = ",\"idioms\":".getBytes();
    static final byte[] appLatestVersionKey = "\"AppLatestVersion\":".getBytes();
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

    /**
     * Writes a Style as a JSON object, or the null literal for a null style. Fields holding their
     * default (null, 0, 0.0 or false) are left out, so a style with every field at its default is
     * written as {}. The fields always appear in this fixed order.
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
            // This is the first field that can be written, so it takes the bare key and starts the
            // count at one; any field added above it must take a comma-prefixed variant chosen by
            // commaCount.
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

        // Only minLaunchesToDisplayUpdate uses a skip value other than zero: it is written
        // whenever it differs from 2, so a value of 0 still appears in the output while a value of
        // 2 is left out.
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

        // From here on, numeric fields are left out when they are zero. A real setting of 0 or 0.0
        // cannot be told apart from an absent one once written.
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

        if (style.refetchBackgroundDuration != 0) {
            writeBytes(commaCount == 0 ? refetchBackgroundDurationKey : refetchBackgroundDurationKeyAfterComma);
            writeInt(style.refetchBackgroundDuration);
            commaCount++;
        }

        // The double fields are compared with != 0.0d; -0.0 equals 0.0 under that test and is left
        // out too, while NaN is not equal to 0.0 and is still written.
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

        // Boolean fields are written only when true, so the written value is always true and false
        // is expressed by leaving the key out.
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

        if (style.sectionPickerFolderIconImageUrlString != null) {
            writeBytes(commaCount == 0 ? sectionPickerFolderIconImageUrlStringKey : sectionPickerFolderIconImageUrlStringCommaKey);
            style.sectionPickerFolderIconImageUrlString.writeTo(this);
            commaCount++;
        }

        if (style.sectionPickerFlipboardIconImageUrlString != null) {
            writeBytes(commaCount == 0 ? sectionPickerFlipboardIconImageUrlStringKey : sectionPickerFlipboardIconImageUrlStringCommaKey);
            style.sectionPickerFlipboardIconImageUrlString.writeTo(this);
            commaCount++;
        }

        if (style.feedTemplateHtmlUrlString != null) {
            writeBytes(commaCount == 0 ? feedTemplateHtmlUrlStringKey : feedTemplateHtmlUrlStringCommaKey);
            style.feedTemplateHtmlUrlString.writeTo(this);
            commaCount++;
        }

        if (style.feedTemplateCssUrlString != null) {
            writeBytes(commaCount == 0 ? feedTemplateCssUrlStringKey : feedTemplateCssUrlStringCommaKey);
            style.feedTemplateCssUrlString.writeTo(this);
            commaCount++;
        }

        if (style.feedTemplateCssUrlStringLarge != null) {
            writeBytes(commaCount == 0 ? feedTemplateCssUrlStringLargeKey : feedTemplateCssUrlStringLargeCommaKey);
            style.feedTemplateCssUrlStringLarge.writeTo(this);
            commaCount++;
        }

        if (style.feedTemplateCssUrlStringXLarge != null) {
            writeBytes(commaCount == 0 ? feedTemplateCssUrlStringXLargeKey : feedTemplateCssUrlStringXLargeCommaKey);
            style.feedTemplateCssUrlStringXLarge.writeTo(this);
            commaCount++;
        }

        if (style.helpUrlString != null) {
            writeBytes(commaCount == 0 ? helpUrlStringKey : helpUrlStringCommaKey);
            style.helpUrlString.writeTo(this);
            commaCount++;
        }

        if (style.termsOfUseUrlString != null) {
            writeBytes(commaCount == 0 ? termsOfUseUrlStringKey : termsOfUseUrlStringCommaKey);
            style.termsOfUseUrlString.writeTo(this);
            commaCount++;
        }

        if (style.privacyPolicyUrlString != null) {
            writeBytes(commaCount == 0 ? privacyPolicyUrlStringKey : privacyPolicyUrlStringCommaKey);
            style.privacyPolicyUrlString.writeTo(this);
            commaCount++;
        }

        if (style.accountHelpUrlString != null) {
            writeBytes(commaCount == 0 ? accountHelpUrlStringKey : accountHelpUrlStringCommaKey);
            style.accountHelpUrlString.writeTo(this);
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

        // domainBlacklist is written through writeApiResponse rather than writeTo, so its form
        // comes from that writer.
        if (style.domainBlacklist != null) {
            writeBytes(commaCount == 0 ? domainBlacklistKey : domainBlacklistCommaKey);
            writeApiResponse(style.domainBlacklist);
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

        // idioms maps each key to a nested Style. Each nested Style is written by calling
        // writeConfig again, so nesting depth follows the data and a Style reachable from its own
        // idioms would never finish writing.
        if (style.idioms != null) {
            writeBytes(commaCount == 0 ? idiomsKey : idiomsCommaKey);
            Map<Element, Style> map = style.idioms;
            // The enclosing check already excludes null, so this branch is not reached from here.
            if (map == null) {
                writeBytes(nullBytes);
            } else {
                writeChar('{');
                int commaCount2 = 0;
                // Entries come out in the map's own iteration order, so the output order depends
                // on the Map implementation. A separate commaCount2 keeps the inner object's
                // commas apart from the outer field count.
                for (Map.Entry<Element, Style> entry : map.entrySet()) {
                    if (commaCount2 > 0) {
                        writeChar(',');
                    }
                    commaCount2++;
                    ((Element) entry.getKey()).writeTo(this);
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

        if (style.adManagerJsUrlString != null) {
            writeBytes(commaCount == 0 ? adManagerJsUrlStringKey : adManagerJsUrlStringCommaKey);
            style.adManagerJsUrlString.writeTo(this);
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

        // This is the last field, so the count is not updated after it. A field added below must
        // increment commaCount here, or it may be written with a bare key after a prior field.
        if (style.allowRetinaPadFlipmagPreloadedSnapshots) {
            writeBytes(commaCount == 0 ? allowRetinaPadFlipmagPreloadedSnapshotsKey : allowRetinaPadFlipmagPreloadedSnapshotsCommaKey);
            writeBoolean(style.allowRetinaPadFlipmagPreloadedSnapshots);
        }

        writeChar('}');
    }

    /**
     * Writes a Link as a JSON object, or the null literal for a null link. It uses the same
     * bare-key/comma-key scheme as writeConfig, with url first, and a link with every field null
     * is written as {}.
     */
    private void writeSettings(Link link) throws IOException {
        if (link == null) {
            writeBytes(nullBytes);
            return;
        }
        writeChar('{');
        int commaCount = 0;
        if (link.url != null) {
            // url is the first field, so it always uses the bare key.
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
        // partnerId is the last field, so the count is not updated; any field added after it needs
        // the increment restored.
        if (link.partnerId != null) {
            writeBytes(commaCount == 0 ? partnerIdKey : partnerIdCommaKey);
            link.partnerId.writeTo(this);
        }
        writeChar('}');
    }

    /**
     * Serializes one item to a fresh byte array. The 600-byte starting capacity is only a sizing
     * hint, and the stream grows as needed.
     */
    public static byte[] serialize(FeedItem feedItem) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(600);
        new JsonWriter(baos).writeItem(feedItem);
        return baos.toByteArray();
    }

    /**
     * The buffer is presized at 600 bytes per item. Example: 50 items reserve 30,000 bytes up
     * front. An empty list starts at capacity 0, which the stream still grows from. A null list
     * fails on size() before anything is written, and a very large list can overflow the int
     * product.
     */
    public static byte[] serializeList(List items) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(items.size() * 600);
        new JsonWriter(baos).writeListItems(items);
        return baos.toByteArray();
    }
}
