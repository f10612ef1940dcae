/*
 * Shares a feed item through the social share endpoint, identified by the item's id and its
 * via-service, and reports the result through a ResultCallback. shareAsync stores the callback and
 * starts the task. execute then sends a GET and reads a single response object. onSuccess is
 * called only when that object's success field is true, after a timed "shared" social action is
 * recorded. A non-200 status, a false success flag, an empty body or an IOException go to onError,
 * while a NetworkException is only logged.
 */
package flipboard.api;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.core.Analytics;
import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.json.AvailabilityResponse;
import flipboard.model.FeedItem;
import flipboard.util.Logger;

public final class ShareTask extends ApiTask {
    final FlapApi service;
    final FeedItem item;
    final Section section;
    ResultCallback callback;

    ShareTask(FlapApi service, User session, Section section, FeedItem item) {
        super(service, session);
        this.service = service;
        this.item = item;
        this.section = section;
    }

    /**
     * The callback is set before start because execute calls it.
     */
    public final ShareTask shareAsync(ResultCallback callback) {
        this.callback = callback;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        // The elapsed time recorded for the share runs from here to the successful reply.
        long t0 = System.currentTimeMillis();
        String url = service.buildRequestUrl("/v1/social/share", request, "oid",
                item.id.toString(), "service", item.viaService);
        try {
            HttpGet post = new HttpGet(url);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = NetworkManager.instance.execute(post, service.httpContext);
            StatusLine status = response.getStatusLine();
            int code = status.getStatusCode();
            if (code != HttpStatus.SC_OK) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
                ResponseReader reader = new ResponseReader(service, NetworkManager.instance.wrapContent(post, response));
                try {
                    // Only the first record of the reply is read.
                    AvailabilityResponse obj = (AvailabilityResponse) reader.readNext();
                    if (obj != null) {
                        if (obj.getBoolean("success")) {
                            Analytics.recordSocialAction("shared", System.currentTimeMillis() - t0, section, item, null);
                            callback.onSuccess(obj);
                        } else {
                            // The server's errormessage field is passed on as the error text.
                            callback.onError(obj.getString("errormessage"));
                        }
                    } else {
                        callback.onError("Unexpected null response from flap");
                    }
                } finally {
                    // Runs after either callback, so listeners are called while the reader is
                    // still open.
                    reader.close();
                }
            }
        } catch (NetworkException e) {
            FlapApi.log.info(e.getMessage());
        } catch (IOException e) {
            Logger.MAIN.error(e);
            callback.onError("unexpected exception: " + e);
        }
    }
}
