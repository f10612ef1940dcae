package flipboard.app;

/** View ids by the names the code reads; the values are R's. */
public final class ViewIds {
  public static final int am = R.id.am;
  public static final int cq = R.id.cq;
  public static final int P = R.id.P;
  public static final int title = R.id.title;
}
