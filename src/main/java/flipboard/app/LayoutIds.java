package flipboard.app;

/** Layout resources by the names the code reads; the values are R's. */
public final class LayoutIds {
  public static final int af = R.layout.af;
  public static final int L = R.layout.l;
}
