package flipboard.app;

/** View ids by the names the code reads; the values are R's. */
public final class ViewIds {
  public static final int title = R.id.title;
}
