/*
 * Signals that the manager considers the network offline; used in place of the underlying I/O
 * error whenever connectivity is gone.
 */
package flipboard.core;

import java.io.IOException;

public final class NetworkUnavailableException extends IOException {
    public NetworkUnavailableException() {
        super("network not available");
    }
}
