/*
 * Callback type for section fetches, adding nothing to ResultListener.
 */
package flipboard.api;

public interface SectionCallback extends ResultListener {
}
