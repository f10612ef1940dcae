package flipboard.app;

/** Layout resources by the names the code reads; the values are R's. */
public final class LayoutIds {
  public static final int af = R.layout.af;
  public static final int avatarListItem = R.layout.avatarlistitem;
  public static final int CATEGORY_ITEM = R.layout.category_item;
  public static final int CATEGORY_PAGE = R.layout.category_page;
  public static final int contentGuideHeaderRow = R.layout.contentguideheaderrow;
  public static final int contentGuideRow = R.layout.contentguiderow;
  public static final int create_account = R.layout.create_account;
  public static final int email_dropdown_item = R.layout.email_dropdown_item;
  public static final int emptyMuteLayout = R.layout.emptymutelayout;
  public static final int FIRST_RUN_FOOTER = R.layout.first_run_footer;
  public static final int FIRST_RUN_HEADER = R.layout.first_run_header;
  public static final int L = R.layout.l;
  public static final int loginLayout = R.layout.loginlayout;
  public static final int muteListHeader = R.layout.mutelistheader;
  public static final int muteListItem = R.layout.mutelistitem;
  public static final int no_content = R.layout.no_content;
  public static final int readLaterItem = R.layout.readlateritem;
  public static final int report_issue = R.layout.report_issue;
  public static final int section_header = R.layout.section_header;
  public static final int service_login_native = R.layout.service_login_native;
  public static final int service_login_web = R.layout.service_login_web;
  public static final int service_settings = R.layout.service_settings;
  public static final int setting_row = R.layout.setting_row;
  public static final int settingsHeaderRow = R.layout.settingsheaderrow;
  public static final int settingsRow = R.layout.settingsrow;
  public static final int update_account = R.layout.update_account;
  public static final int widgetMediumEmpty = R.layout.widget_medium_empty;
  public static final int widgetMediumFull = R.layout.widget_medium_full;
  public static final int widgetSmallEmpty = R.layout.widget_small_empty;
  public static final int widgetSmallFull = R.layout.widget_small_full;
}
