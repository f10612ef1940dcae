/*
 * An IOException subtype that adds no members of its own.
 */
package flipboard.core;

import java.io.IOException;

public final class NetworkException extends IOException {
}
