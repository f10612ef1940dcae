/*
 * Callback given the notifying source and two caller-defined arguments.
 */
package flipboard.util;

public interface Observer {
    void update(Object obj, Object arg1, Object arg2);
}
