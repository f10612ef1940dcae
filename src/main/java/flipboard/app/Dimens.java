/*
 * Static int dimension ids read once at class initialisation, each field mapped to the resource of
 * the same name; most come in width and height pairs for icons, thumbs and popups.
 */
package flipboard.app;

/** Dimension resources by the names the code reads; the values are R's. */
public final class Dimens {
  public static final int badge_touch_padding = R.dimen.badge_touch_padding;
  public static final int excerptRightMargin = R.dimen.excerptRightMargin;
  public static final int header_icon_height = R.dimen.header_icon_height;
  public static final int header_icon_width = R.dimen.header_icon_width;
  public static final int icon_height = R.dimen.icon_height;
  public static final int icon_width = R.dimen.icon_width;
  public static final int pinned_icon_height = R.dimen.pinned_icon_height;
  public static final int pinned_icon_width = R.dimen.pinned_icon_width;
  /**
   * popup_width/popup_height and popupWidth/popupHeight are two distinct resource pairs; code
   * using one pair is not affected by edits to the other.
   */
  public static final int popup_height = R.dimen.popup_height;
  public static final int popup_width = R.dimen.popup_width;
  public static final int popupHeight = R.dimen.popupHeight;
  public static final int popupWidth = R.dimen.popupWidth;
  public static final int section_icon_height = R.dimen.section_icon_height;
  public static final int section_icon_margin = R.dimen.section_icon_margin;
  public static final int section_icon_width = R.dimen.section_icon_width;
  public static final int statusMarginRight = R.dimen.statusMarginRight;
  public static final int thumbHeight = R.dimen.thumbHeight;
  public static final int thumbMarginRight = R.dimen.thumbMarginRight;
  public static final int thumbWidth = R.dimen.thumbWidth;
  public static final int toc_more_icon_height = R.dimen.toc_more_icon_height;
  public static final int toc_more_icon_width = R.dimen.toc_more_icon_width;
  /**
   * badge_touch_padding, touchAreaPadding and toggleAreaPadding are three independent padding
   * values.
   */
  public static final int toggleAreaPadding = R.dimen.toggleAreaPadding;
  public static final int touchAreaPadding = R.dimen.touchAreaPadding;
}
