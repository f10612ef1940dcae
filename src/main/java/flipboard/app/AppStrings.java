package flipboard.app;

/** String resources by the names the code reads; the values are R's. */
public final class AppStrings {
  public static final int app_name = R.string.app_name;
}
