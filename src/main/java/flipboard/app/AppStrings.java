package flipboard.app;

/** String resources by the names the code reads; the values are R's. */
public final class AppStrings {
  public static final int app_name = R.string.app_name;
  public static final int hardwareAccelerationMessage = R.string.hardwareAccelerationMessage;
  public static final int okLabel = R.string.okLabel;
  public static final int oldDeviceMessage = R.string.oldDeviceMessage;
  public static final int reportBugLabel = R.string.reportBugLabel;
  public static final int settingsLabel = R.string.settingsLabel;
  public static final int SHARE_ALBUM = R.string.SHARE_ALBUM;
  public static final int SHARE_FOOTER = R.string.SHARE_FOOTER;
  public static final int SHARE_IMAGE = R.string.SHARE_IMAGE;
  public static final int SHARE_POST = R.string.SHARE_POST;
  public static final int SHARE_STATUS = R.string.SHARE_STATUS;
  public static final int SHARE_TWITTER_STATUS = R.string.SHARE_TWITTER_STATUS;
  public static final int SHARE_VIDEO = R.string.SHARE_VIDEO;
  public static final int timeAgoSuffix = R.string.timeAgoSuffix;
  public static final int timeDay = R.string.timeDay;
  public static final int timeDays = R.string.timeDays;
  public static final int timeHour = R.string.timeHour;
  public static final int timeHours = R.string.timeHours;
  public static final int timeMinute = R.string.timeMinute;
  public static final int timeMinutes = R.string.timeMinutes;
  public static final int timeSecond = R.string.timeSecond;
  public static final int timeSeconds = R.string.timeSeconds;
  public static final int timeUnderOneSecond = R.string.timeUnderOneSecond;
  public static final int unsupportedMessage = R.string.unsupportedMessage;
  public static final int xlargeScreenMessage = R.string.xlargeScreenMessage;
}
