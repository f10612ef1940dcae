package flipboard.app;

/** Drawable resources by the names the code reads; the values are R's. */
public final class DrawableIds {
  public static final int action_button = R.drawable.action_button;
  public static final int action_button_unread = R.drawable.action_button_unread;
  public static final int avatar_placeholder = R.drawable.avatar_placeholder;
  public static final int default_avatar = R.drawable.default_avatar;
  public static final int dialog_close = R.drawable.dialog_close;
  public static final int header_background_attached = R.drawable.header_background_attached;
  public static final int HEART_COMPACT = R.drawable.heart_compact;
  public static final int HEART_COMPACT_HIGHLIGHTED = R.drawable.heart_compact_highlighted;
  public static final int HEART_HIGHLIGHTED = R.drawable.heart_highlighted;
  public static final int HEART_PLAIN = R.drawable.heart_plain;
  public static final int r = R.drawable.r;
  public static final int REBLOG = R.drawable.reblog;
  public static final int REBLOG_ACTIVE = R.drawable.reblog_active;
  public static final int REBLOG_COMPACT = R.drawable.reblog_compact;
  public static final int RETWEET = R.drawable.retweet;
  public static final int RETWEET_ACTIVE = R.drawable.retweet_active;
  public static final int RETWEET_COMPACT = R.drawable.retweet_compact;
  public static final int secondary_button = R.drawable.secondary_button;
  public static final int secondary_button_unread = R.drawable.secondary_button_unread;
  public static final int settings_icon_about = R.drawable.settings_icon_about;
  public static final int settings_icon_first_launch = R.drawable.settings_icon_first_launch;
  public static final int settings_icon_fullscreen = R.drawable.settings_icon_fullscreen;
  public static final int settings_icon_log = R.drawable.settings_icon_log;
  public static final int settings_icon_network = R.drawable.settings_icon_network;
  public static final int settings_icon_orientation = R.drawable.settings_icon_orientation;
  public static final int settings_icon_server = R.drawable.settings_icon_server;
  public static final int settings_icon_volume = R.drawable.settings_icon_volume;
  public static final int settingsIcon = R.drawable.settings_icon;
  public static final int STAR_COMPACT = R.drawable.star_compact;
  public static final int STAR_COMPACT_HIGHLIGHTED = R.drawable.star_compact_highlighted;
  public static final int STAR_HIGHLIGHTED = R.drawable.star_highlighted;
  public static final int STAR_PLAIN = R.drawable.star_plain;
  public static final int THUMBS_UP_COMPACT = R.drawable.thumbs_up_compact;
  public static final int THUMBS_UP_COMPACT_HIGHLIGHTED = R.drawable.thumbs_up_compact_highlighted;
  public static final int THUMBS_UP_HIGHLIGHTED = R.drawable.thumbs_up_highlighted;
  public static final int THUMBS_UP_PLAIN = R.drawable.thumbs_up_plain;
  public static final int usernameAvailable = R.drawable.username_available;
  public static final int usernameUnavailable = R.drawable.username_unavailable;
  public static final int V = R.drawable.toast_info_icon;
  public static final int W = R.drawable.toast_error_icon;
  public static final int widget_refresh = R.drawable.widget_refresh;
  public static final int z = R.drawable.z;
}
