package flipboard.app;

/** Drawable resources by the names the code reads; the values are R's. */
public final class DrawableIds {
  public static final int dialog_close = R.drawable.dialog_close;
  public static final int HEART_COMPACT = R.drawable.heart_compact;
  public static final int HEART_COMPACT_HIGHLIGHTED = R.drawable.heart_compact_highlighted;
  public static final int HEART_HIGHLIGHTED = R.drawable.heart_highlighted;
  public static final int HEART_PLAIN = R.drawable.heart_plain;
  public static final int REBLOG = R.drawable.reblog;
  public static final int REBLOG_ACTIVE = R.drawable.reblog_active;
  public static final int REBLOG_COMPACT = R.drawable.reblog_compact;
  public static final int RETWEET = R.drawable.retweet;
  public static final int RETWEET_ACTIVE = R.drawable.retweet_active;
  public static final int RETWEET_COMPACT = R.drawable.retweet_compact;
  public static final int settingsIcon = R.drawable.settings_icon;
  public static final int STAR_COMPACT = R.drawable.star_compact;
  public static final int STAR_COMPACT_HIGHLIGHTED = R.drawable.star_compact_highlighted;
  public static final int STAR_HIGHLIGHTED = R.drawable.star_highlighted;
  public static final int STAR_PLAIN = R.drawable.star_plain;
  public static final int THUMBS_UP_COMPACT = R.drawable.thumbs_up_compact;
  public static final int THUMBS_UP_COMPACT_HIGHLIGHTED = R.drawable.thumbs_up_compact_highlighted;
  public static final int THUMBS_UP_HIGHLIGHTED = R.drawable.thumbs_up_highlighted;
  public static final int THUMBS_UP_PLAIN = R.drawable.thumbs_up_plain;
  public static final int V = R.drawable.toast_info_icon;
  public static final int W = R.drawable.toast_error_icon;
  public static final int z = R.drawable.z;
}
