/*
 * Static int colour ids read once at class initialisation, each field mapped to the resource of
 * the same name; the fields keep the resources' mix of camelCase, snake_case and upper-case names,
 * so a rename must change both.
 */
package flipboard.app;

/** Colour resources by the names the code reads; the values are R's. */
public final class ColorIds {
  public static final int altTextColor = R.color.altTextColor;
  public static final int background = R.color.background;
  public static final int emptyPage = R.color.emptyPage;
  public static final int header_background = R.color.header_background;
  /**
   * header_background_full_bleed is a separate colour from header_background; changing one does
   * not affect the other.
   */
  public static final int header_background_full_bleed = R.color.header_background_full_bleed;
  public static final int image_background = R.color.image_background;
  public static final int linkColor = R.color.linkColor;
  public static final int listBackground = R.color.listBackground;
  public static final int overlayBackground = R.color.overlayBackground;
  public static final int page_background = R.color.page_background;
  public static final int popup_highlight = R.color.popup_highlight;
  /**
   * popupBackground, popupTextColor and popup_highlight are three separate colours despite the
   * mixed naming.
   */
  public static final int popupBackground = R.color.popupBackground;
  public static final int popupTextColor = R.color.popupTextColor;
  public static final int search_suggestion_text = R.color.search_suggestion_text;
  public static final int search_suggestion_title = R.color.search_suggestion_title;
  /**
   * SELECTED_TEXT and UNSELECTED_TEXT keep upper-case resource names, so the fields do too.
   */
  public static final int SELECTED_TEXT = R.color.SELECTED_TEXT;
  public static final int settings_background = R.color.settings_background;
  public static final int subtitleColor = R.color.subtitleColor;
  public static final int summaryColor = R.color.summaryColor;
  public static final int text_shadow = R.color.text_shadow;
  public static final int textColor = R.color.textColor;
  public static final int toc_background = R.color.toc_background;
  /**
   * toc_more_background and toc_more_text are separate from toc_background.
   */
  public static final int toc_more_background = R.color.toc_more_background;
  public static final int toc_more_text = R.color.toc_more_text;
  public static final int UNSELECTED_TEXT = R.color.UNSELECTED_TEXT;
}
