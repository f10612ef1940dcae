package flipboard.api;

/**
 * Called to signal return a list of child items
 * errors with {@link #onError(String)}.
 */
public interface ItemCallback extends ResultListener {
}
