/*
 * Wraps an HTTP response body so that every read is gated on the manager's connectivity flag,
 * counted into its byte total and held back while the current one-second budget is used up. Both
 * read methods share the same loop: they throttle, read, record end of stream, and retry one
 * socket timeout before giving up. Any IOException that surfaces after the manager has gone
 * offline is replaced by NetworkUnavailableException. Construction counts an open connection on
 * the manager, and close undoes it, so every instance must be closed.
 */
package flipboard.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

import flipboard.util.Logger;

final class MonitoredInputStream extends FilterInputStream {
    /**
     * Set once a read returns -1; close uses it to decide between a normal close and aborting the
     * request.
     */
    boolean endReached;
    final HttpRequest request;
    final HttpResponse response;
    /**
     * Fixed at 20000 ms; with the 20000 step in the timeout check this allows exactly one retry:
     * the first timeout tests 0 >= 20000 and retries, the second tests 20000 >= 20000 and throws.
     */
    final long timeoutMillis;
    final NetworkManager manager;
    /**
     * Set by close; finalize checks it to detect streams that were dropped without closing.
     */
    boolean closed;

    MonitoredInputStream(NetworkManager networkManager, HttpRequest httpRequest, HttpResponse httpResponse, InputStream inputStream) {
        super(inputStream);
        this.manager = networkManager;
        this.request = httpRequest;
        this.response = httpResponse;
        this.timeoutMillis = 20000;
        networkManager.openConnections.incrementAndGet();
    }

    @Override
    public final int read() throws IOException {
        if (this.manager.connected) {
            try {
                int timeouts = 0;
                while (true) {
                    try {
                        // Sleeps in 100 ms steps while the bytes since the last stats sample
                        // exceed the cap. Only StatsTask moves lastSampleBytes forward, so
                        // startStats must have run before a capped read can ever continue.
                        while (this.manager.maxBytesPerSecond > 0 && this.manager.bytesTransferred - this.manager.lastSampleBytes > ((long) this.manager.maxBytesPerSecond)) {
                            Thread.sleep(100);
                        }
                        int read = super.read();
                        if (read >= 0) {
                            NetworkManager networkManager = this.manager;
                            // A single-byte read adds exactly one byte to the shared total.
                            networkManager.bytesTransferred++;
                        }
                        if (read < 0) {
                            this.endReached = true;
                        }
                        return read;
                    } catch (InterruptedException e) {
                        throw new IOException("interrupted");
                    } catch (SocketTimeoutException timeout) {
                        // retry timed-out reads until timeoutMillis has been used up
                        if (timeouts * 20000 >= this.timeoutMillis || !this.manager.connected) {
                            throw timeout;
                        }
                        timeouts++;
                    }
                }
            } catch (IOException e) {
                // Checked after the failure, so a drop in connectivity during the read changes
                // even the interrupted or timeout error into NetworkUnavailableException.
                if (!this.manager.connected) {
                    e = new NetworkUnavailableException();
                }
                throw e;
            }
        }
        throw new NetworkUnavailableException();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (this.manager.connected) {
            try {
                int timeouts = 0;
                while (true) {
                    try {
                        while (this.manager.maxBytesPerSecond > 0 && this.manager.bytesTransferred - this.manager.lastSampleBytes > ((long) this.manager.maxBytesPerSecond)) {
                            Thread.sleep(100);
                        }
                        int read = super.read(buffer, offset, length);
                        // Only a positive count is added; 0 or -1 leaves the total unchanged.
                        if (read > 0) {
                            NetworkManager networkManager = this.manager;
                            networkManager.bytesTransferred += (long) read;
                        }
                        if (read < 0) {
                            this.endReached = true;
                        }
                        return read;
                    } catch (InterruptedException e) {
                        throw new IOException("interrupted");
                    } catch (SocketTimeoutException timeout) {
                        if (timeouts * 20000 >= this.timeoutMillis || !this.manager.connected) {
                            throw timeout;
                        }
                        timeouts++;
                    }
                }
            } catch (IOException e) {
                if (!this.manager.connected) {
                    e = new NetworkUnavailableException();
                }
                throw e;
            }
        }
        throw new NetworkUnavailableException();
    }

    @Override
    public final void finalize() {
        // A stream collected while still open is logged as leaked and closed here, so its
        // connection count is still released.
        if (!this.closed) {
            Logger.MAIN.error("leaked connection: %s", this.response);
            try {
                close();
            } catch (IOException e) {
                NetworkManager.log.warn(e);
            }
        }
    }

    @Override
    public final void close() throws IOException {
        // The request is aborted rather than drained when the body was not read to the end, which
        // requires it to be an HttpUriRequest.
        this.closed = true;
        this.manager.openConnections.decrementAndGet();
        try {
            if (this.endReached) {
                super.close();
            } else {
                NetworkManager.log.warn("end of file not reached, aborting connection: %s", this.request);
                ((HttpUriRequest) this.request).abort();
            }
        } catch (IOException e) {
            if (!this.manager.connected) {
                e = new NetworkUnavailableException();
            }
            throw e;
        } catch (Throwable e) {
            Logger.MAIN.warn(e);
        }
    }
}
