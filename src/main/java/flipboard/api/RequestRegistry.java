/*
 * Holds one concurrent map of raw-typed entries shared across threads.
 */
package flipboard.api;

import java.util.concurrent.ConcurrentHashMap;

public final class RequestRegistry {
    final ConcurrentHashMap entries = new ConcurrentHashMap<>();
}
