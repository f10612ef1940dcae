package flipboard.app;

/** Dimension resources by the names the code reads; the values are R's. */
public final class Dimens {
  public static final int badge_touch_padding = R.dimen.badge_touch_padding;
}
