/*
 * Callback with no arguments that FeedItem calls when its selection changes.
 */
package flipboard.model;

public interface ChangeListener {
    void onChanged();
}
