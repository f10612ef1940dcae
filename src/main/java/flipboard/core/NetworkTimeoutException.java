package flipboard.core;

import java.io.IOException;

/**
 * A network operation that gave up waiting for the other side.
 */
public final class NetworkTimeoutException extends IOException {
}
