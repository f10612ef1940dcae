/*
 * Holds four integer constants that are assigned exactly once, in a static initializer, when the
 * class is first initialized.
 */
package flipboard.app;

public final class DefaultStyles {
  public static final int resIdPrimary;
  public static final int resIdSecondary;
  public static final int resIdTertiary;
  public static final int resIdQuaternary;

  static {
    resIdPrimary = 2131361810;
    resIdSecondary = 2131361811;
    resIdTertiary = 2131361809;
    resIdQuaternary = 2131361804;
  }
}
