/*
 * Receives search results one at a time, then either an end signal or an error.
 */
package flipboard.api;

import flipboard.model.StatusItem;

public interface SearchListener {
    void onResult(StatusItem result);
    void onError(Throwable t);
    void onEnd();
}
