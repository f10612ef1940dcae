/*
 * Holds the app configuration as plain fields: URLs and messages as JSON values, intervals as
 * floats, counts as ints and feature switches as booleans. Only minLaunchesToDisplayUpdate has a
 * starting value, 2; idioms maps each idiom to a nested Style of the same shape.
 */
package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;
import java.util.Map;

/**
 * App configuration (config.json, ConfigSetting on the wire); unset numbers are zero.
 */
public final class Style extends ModelBase {

    public JsonValue accountHelpUrl;
    public JsonValue adManagerJsUrl;
    public JsonValue appDownloadUrl;
    /**
     * Version strings are kept as JSON text; nothing in this class compares them.
     */
    public JsonValue appLatestVersion;
    public JsonValue appMinimumVersion;
    public float feedFetchTimeoutInterval;
    public float forcedTocReloadInterval;
    public JsonValue appUpdateAlertMessage;
    public JsonValue appUpdateAlertTitle;

    /**
     * Per-idiom (device class) overrides, each a nested configuration.
     */
    public Map<JsonValue, Style> idioms;

    /**
     * Paired with appUpdateRequiredAlertTitle further down, as the plain update alert pairs the
     * two fields above.
     */
    public JsonValue appUpdateRequiredAlertMessage;
    public float inactiveAutomaticReloadInterval;
    public float markLastPageReadDelay;
    public float minTimeToDisplayRateMe;
    public float minTimeToDisplayRateMeAfterRateLater;
    /**
     * Counts here are ints, while the intervals above are floats.
     */
    public int activityRequestMaxItemsCount;
    public int feedFetchInitialItemCount;
    public JsonValue appUpdateRequiredAlertTitle;
    public int feedFetchLoadMoreItemCount;
    public int feedFetchLoadMorePagesFromEndCount;
    public int flipboardAccountPullInterval;
    public int googleReaderMaxDisplayedUnreadCount;
    public int infoPageMaxCount;
    /**
     * A float like the other intervals, even though it sits among the counts.
     */
    public float usageSendFirstInterval;
    public int infoPageVersion;
    public JsonValue coverStoriesFeedIdentifier;
    /**
     * Format string for embedded video; the Vimeo and YouTube variants follow below.
     */
    public JsonValue embeddedHtml5VideoFormatString;

    /**
     * Boolean switches start false when unset.
     */
    public boolean advertiseReferer;
    public boolean advertiseUserAgent;
    public boolean allowMultiCoreRetinaSnapshots;
    public boolean allowRetinaPadFlipmagPreloadedSnapshots;

    public JsonValue embeddedVimeoHtmlFormatString;
    public JsonValue embeddedYoutubeHtmlFormatString;
    public JsonValue facebookSingleSignOnPermissions;
    /**
     * Three CSS URL variants by size, beside the single HTML template URL.
     */
    public JsonValue feedTemplateCssUrl;
    public JsonValue feedTemplateCssUrlLarge;
    public JsonValue feedTemplateCssUrlXLarge;
    public JsonValue feedTemplateHtmlUrl;

    public int minLaunchesToDisplayRateMe;
    public int refetchSectionsAndConfigJsonBackgroundDuration;
    public int topLevelAccountSubsectionMaximumAge;
    public int topStoriesLayoutFrequency;

    public int topStoriesRequestCount;

    /**
     * Starts at 2, the one field in this class whose starting value is not the Java default.
     */
    public int minLaunchesToDisplayUpdate = 2;
    public JsonValue flipItLaterFeedIdentifier;

    public float usageSendRepeatInterval;
    public float usageSessionRefreshInterval;
    public boolean allowRetinaPadFlipmagSnapshots;
    public boolean allowRetinaPadSnapshots;
    public JsonValue helpUrl;


    public boolean allowSingleCoreFlipmagRetinaSnapshots;
    public JsonValue inStoreDemoImageUrl;

    public boolean disableShareAddedSections;

    /**
     * Raw list; its element type is not fixed here.
     */
    public List domainBlacklist;

    public JsonValue infoPageHtml;

    public JsonValue infoPageLandscapeHtml;
    public JsonValue privacyPolicyUrl;
    public JsonValue sectionPickerFlipboardIconImageUrl;
    public JsonValue sectionPickerFolderIconImageUrl;

    public JsonValue termsOfUseUrl;

    /**
     * Pattern text held as a JSON value; no matching is done in this class.
     */
    public JsonValue trustedWebViewDomainPattern;

    public boolean nanoInlineAml;
    public JsonValue usageHost;

    public JsonValue webViewRefererString;
}
