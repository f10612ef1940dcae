/*
 * Runs a section search on a background thread and streams each result to a SearchListener before
 * calling onEnd. search stores the query and listener, then starts the thread. execute reads
 * results until the reader returns null. It then submits a "search" analytics event with the query
 * and duration.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.model.StatusItem;
import flipboard.core.Analytics;
import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.util.Logger;

/** Searches Flipboard. */
public final class SearchTask extends ApiTask {

    private String query;

    private SearchListener listener;

    private Analytics stats;
    final FlapApi api;

    SearchTask(FlapApi api, User request) {
        super(api, request);
        this.api = api;
    }

    /**
     * Starts the thread, so it can be called only once per task.
     */
    final SearchTask search(String query, SearchListener callback) {
        this.query = query;
        this.listener = callback;
        start();
        return this;
    }

    protected final void execute() {
        // The Analytics object is created at the start of execute, and the elapsed time is later
        // measured from its timeMillis.
        stats = new Analytics("search");
        String url = api.buildRequestUrl("/v1/social/sectionSearch", request,
                "q", query);
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.execute(get, api.httpContext);
            StatusLine status = resp.getStatusLine();
            if (status.getStatusCode() != 200) {
                listener.onError(new IOException("Unexpected response from flap: " + status));
                // This early return also skips the analytics submission below, so a non-200 search
                // is not recorded.
                return;
            }

            InputStream responseStream = NetworkManager.instance.wrapContent(get, resp);
            SearchResultReader reader = new SearchResultReader(api, responseStream);
            try {
                Object result;
                // A null from readNext marks the end of the results, so an empty result set goes
                // straight to onEnd.
                while (true) {
                    result = reader.readNext();
                    if (result == null) {
                        break;
                    }
                    try {
                        listener.onResult((StatusItem) result);
                    } catch (Throwable th) {
                        Logger.MAIN.warn("error in flap notify: %3E", th);
                    }
                }
                listener.onEnd();
            } finally {
                reader.close();
            }
        } catch (NetworkException e) {
            // Only logged. The listener gets neither onError nor onEnd, but stats are still
            // submitted.
            FlapApi.log.info(e.getMessage());
        } catch (IOException e) {
            listener.onError(e);
        }

        // Reached after success, a NetworkException or an IOException, but not after the non-200
        // return.
        stats.addField("query", query);
        stats.durationMillis = System.currentTimeMillis() - stats.timeMillis;
        stats.submit();

    }
}
