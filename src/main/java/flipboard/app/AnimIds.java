/*
 * Six static int animation ids, read once at class initialisation: enter and exit pairs for back,
 * forward and detail transitions.
 */
package flipboard.app;

/** Animation resources by the names the code reads; the values are R's. */
public final class AnimIds {
  public static final int backEnter = R.anim.back_enter;
  public static final int backExit = R.anim.back_exit;
  /**
   * The detail pair keeps the resource's underscore names.
   */
  public static final int detail_enter = R.anim.detail_enter;
  public static final int detail_exit = R.anim.detail_exit;
  public static final int forwardEnter = R.anim.forward_enter;
  public static final int forwardExit = R.anim.forward_exit;
}
