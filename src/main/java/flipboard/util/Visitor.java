/*
 * Callback that forEachInstance calls once for each matching view.
 */
package flipboard.util;

public interface Visitor {
    public void visit(Object o);

}
