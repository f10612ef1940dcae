/*
 * Closes a line-item stream inside a posted Runnable, logging any IOException as a warning instead
 * of throwing it.
 */
package flipboard.api;

import java.io.IOException;

final class AsyncCloser implements Runnable {
    final LineItemInputStream stream;

    AsyncCloser(LineItemInputStream stream) {
        this.stream = stream;
    }

    @Override
    public final void run() {
        try {
            stream.close();
        } catch (IOException e) {
            FlapApi.log.warn("error closing stream: %-E", e);
        }
    }
}
