/*
 * Owns the single HTTP client for the process and tracks connectivity, traffic and idleness around
 * it. The constructor publishes itself as the static instance and registers a connectivity
 * receiver that drives setConnected. execute sends requests and wrapContent turns their bodies
 * into counted, throttled streams. Those streams and countBytes add to bytesTransferred, and once
 * startStats has run, a StatsTask samples that total each second to compute speed, apply the
 * simulated reliability and count idle ticks. Listeners hear about connectivity changes, and
 * secondary listeners hear when the network goes idle.
 */
package flipboard.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.SourcedObservable;
import flipboard.util.Strings;

public final class NetworkManager {
    private final ExecutorService executor;
    private final Map pending;
    public final HttpClient client;
    AtomicInteger activeRequests;
    AtomicInteger openConnections;
    /**
     * Consecutive one-second ticks with no traffic, no open streams and no requests in flight
     * while connected; reset by any activity or a reconnect.
     */
    int idleTicks;
    /**
     * Running total fed by stream reads and countBytes; reset to 0 on reconnect.
     */
    long bytesTransferred;
    int bytesPerSecond;
    long lastSampleTime;
    /**
     * Snapshot of bytesTransferred at the last stats tick; the difference is both the speed sample
     * and the throttle's budget.
     */
    long lastSampleBytes;
    private final Timer timer;
    /**
     * Percentage; below 100, each stats tick randomly sets connected, e.g. 70 makes about 70% of
     * ticks connected.
     */
    int reliability;
    /**
     * Bytes per second cap for stream reads; 0 disables throttling.
     */
    int maxBytesPerSecond;
    public final ConnectivityManager connectivityManager;
    public static NetworkManager instance;
    /**
     * Gate checked by execute, wrapContent and every stream read.
     */
    public boolean connected;
    private final SourcedObservable listeners;
    /**
     * Notified by StatsTask with a null argument on the tick where idleTicks reaches 20.
     */
    final SourcedObservable secondaryListeners;
    public static final Logger log;

    static {
        instance = null;
        log = Logger.getLogger("network");
    }

    public NetworkManager(Context context) {
        this.reliability = 100;
        this.maxBytesPerSecond = 0;
        instance = this;
        // The user agent is the system one with a proxy token appended. The download threads and
        // the api tasks share this client, so its connections come from a thread-safe pool.
        this.client = new DefaultHttpClient(new PoolingClientConnectionManager());
        HttpProtocolParams.setUserAgent(this.client.getParams(), System.getProperty("user.agent") + " (ReaderProxy/1.1; +http://reader.example/browserproxy)");
        this.executor = Executors.newFixedThreadPool(10);
        this.pending = new HashMap();
        this.activeRequests = new AtomicInteger();
        this.openConnections = new AtomicInteger();
        this.bytesTransferred = 0;
        this.timer = new Timer("network");
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
        // A null active network counts as disconnected.
        this.connected = networkInfo != null && networkInfo.isAvailable();
        this.listeners = new SourcedObservable(this);
        this.secondaryListeners = new SourcedObservable(this);
        HttpParams params = this.client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        // The socket timeout is what makes a stalled body read throw SocketTimeoutException, so a
        // stream waits about 20 s per try and at most two tries.
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpClientParams.setRedirecting(params, true);
        IntentFilter connectivityIntentFilter = new IntentFilter();
        connectivityIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new ConnectivityReceiver(this), connectivityIntentFilter);
    }

    public final int getConnectionCount() {
        return this.openConnections.get();
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final boolean isIdle() {
        // Twenty ticks of the one-second stats timer, so about 20 s without traffic.
        return this.connected && this.idleTicks >= 20;
    }

    public final void startStats() {
        this.lastSampleTime = System.currentTimeMillis();
        this.lastSampleBytes = 0;
        // The first sample is taken 1 s after start, then every second; lastSampleBytes is reset
        // so the first delta counts only new bytes.
        this.timer.schedule(new StatsTask(this), 1000, 1000);
    }

    /**
     * Does nothing unless the state changes. A reconnect clears idle ticks and byte counters so
     * speed and idleness start fresh, then listeners receive the new state as a Boolean.
     */
    final synchronized void setConnected(boolean available) {
        if (this.connected != available) {
            this.connected = available;
            if (available) {
                this.idleTicks = 0;
                this.bytesTransferred = 0;
                this.lastSampleBytes = 0;
            }
            if (log.isEnabled()) {
                logStats("network status");
            }
            listeners.notifyObservers(Boolean.valueOf(available), null);
        }
    }

    public final void addListener(Observer observer) {
        this.listeners.addObserver(observer);
    }

    public final void removeListener(Observer observer) {
        this.listeners.removeObserver(observer);
    }

    public final void addSecondaryListener(Observer observer) {
        this.secondaryListeners.addObserver(observer);
    }

    public final void countBytes(String url) {
        // every request except beacon pings is counted as a fixed 10 KB
        if (!url.startsWith("https://beacon.reader.example/")) {
            // The fixed amount feeds the same total as stream reads, so it also counts toward the
            // speed and the throttle.
            this.bytesTransferred += 10240L;
        }
    }

    public final HttpResponse execute(HttpRequest httpRequest) throws IOException {
        return execute(httpRequest, null);
    }

    /**
     * activeRequests covers the whole call, including failures, through the finally block. The
     * request must be an HttpUriRequest; the gzip and deflate header is added before the
     * connectivity check, so it is on the request even when the call throws.
     */
    public final HttpResponse execute(HttpRequest httpRequest, HttpContext httpContext) throws IOException {
        this.activeRequests.incrementAndGet();
        try {
            httpRequest.addHeader("Accept-Encoding", "gzip, deflate");
            if (!this.connected) {
                throw new NetworkUnavailableException();
            }
            return this.client.execute((HttpUriRequest) httpRequest, httpContext);
        } catch (IllegalStateException e) {
            // The URI is included in the message because the client's IllegalStateException does
            // not say which request failed.
            throw new IOException("invalid url: " + httpRequest.getRequestLine().getUri());
        } catch (IOException e) {
            if (!this.connected) {
                e = new NetworkUnavailableException();
            }
            throw e;
        } catch (Exception e) {
            // a URISyntaxException at this point comes from a bad redirect
            if (e instanceof URISyntaxException) {
                throw new IOException("invalid redirect");
            }
            throw e;
        } finally {
            this.activeRequests.decrementAndGet();
        }
    }

    /**
     * The decoder is chosen from Content-Encoding: none leaves the body raw, gzip and deflate are
     * matched without regard to case, and anything else throws. The caller owns the returned
     * stream and must close it to release its connection count.
     */
    public final InputStream wrapContent(HttpRequest httpRequest, HttpResponse httpResponse) throws IOException {
        if (this.connected) {
            InputStream content = httpResponse.getEntity().getContent();
            Header firstHeader = httpResponse.getFirstHeader("Content-Encoding");
            if (firstHeader != null) {
                String encoding = firstHeader.getValue();
                if (encoding.equalsIgnoreCase("gzip")) {
                    content = new GZIPInputStream(content);
                } else if (encoding.equalsIgnoreCase("deflate")) {
                    content = new InflaterInputStream(content);
                } else {
                    throw new IOException("unknown content encoding: " + encoding);
                }
            }
            MonitoredInputStream monitoredInputStream = new MonitoredInputStream(this, httpRequest, httpResponse, content);
            return monitoredInputStream;
        }
        throw new NetworkUnavailableException();
    }

    public final void setReliability(int reliability) {
        if (this.reliability != reliability) {
            this.reliability = reliability;
        }
    }

    public final void setMaxBytesPerSecond(int maxBytesPerSecond) {
        if (this.maxBytesPerSecond != maxBytesPerSecond) {
            this.maxBytesPerSecond = maxBytesPerSecond;
        }
    }

    public final void logNetworkInfo() {
        logStats("network info");
    }

    public final void logStats(String label) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.connected ? "connected" : "disconnected");
        // Tests for exactly 20 because StatsTask keeps incrementing idleTicks past 20, so later
        // ticks fall through to the idle=N form instead.
        if (this.connected && this.idleTicks == 20) {
            stringBuilder.append(", idle");
        }
        if (this.activeRequests.get() > 0) {
            stringBuilder.append(", requests=" + this.activeRequests.get());
        }
        if (this.openConnections.get() > 0) {
            stringBuilder.append(", connections=" + this.openConnections.get());
        }
        if (this.bytesPerSecond > 0) {
            stringBuilder.append(Strings.format(", bytes=%,d", Long.valueOf(this.bytesTransferred)));
            stringBuilder.append(Strings.format(", speed=%,dbps", Integer.valueOf(this.bytesPerSecond)));
            if (this.maxBytesPerSecond > 0) {
                // The percentage is speed over cap, e.g. 25000 against 50000 gives 50.
                stringBuilder.append(Strings.format(", max=%,dbps (%d%%)", Integer.valueOf(this.bytesPerSecond), Integer.valueOf((this.bytesPerSecond * 100) / this.maxBytesPerSecond)));
            }
            if (this.reliability < 100) {
                stringBuilder.append(Strings.format(", reliability=%d%%", Integer.valueOf(this.reliability)));
            }
        } else if (this.idleTicks > 0) {
            stringBuilder.append(", idle=" + this.idleTicks);
        }
        Logger.MAIN.info("%s: %s", label, stringBuilder);
    }
}
