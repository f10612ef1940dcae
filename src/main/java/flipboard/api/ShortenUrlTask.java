/*
 * Asks the server to shorten a URL and reports the reply through a ResultCallback. shortenAsync
 * stores the URL and callback, then starts the task. execute sends a POST with no body, with the
 * URL as a query parameter, and reads one response object. onSuccess receives that object when its
 * success field is true. A non-200 status, a false flag, an empty body or an IOException produce
 * onError, and a NetworkException is only logged.
 */
package flipboard.api;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.json.AvailabilityResponse;
import flipboard.util.Logger;

final class ShortenUrlTask extends ApiTask {
    final FlapApi service;
    ResultCallback callback;

    private String url = null;

    ShortenUrlTask(FlapApi service, User session) {
        super(service, session);
        this.service = service;
    }

    /**
     * The URL and callback are assigned before start because execute reads both.
     */
    public final ShortenUrlTask shortenAsync(String url, ResultCallback callback) {
        this.url = url;
        this.callback = callback;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        // The address to shorten travels as the url query parameter, not in the body.
        String getUrl = service.buildRequestUrl("/v1/social/shortenURL", request, "url", url);
        try {
            HttpPost post = new HttpPost(getUrl);
            HttpResponse response = NetworkManager.instance.execute(post, service.httpContext);
            StatusLine status = response.getStatusLine();
            int code = status.getStatusCode();
            if (code != HttpStatus.SC_OK) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
                ResponseReader reader = new ResponseReader(service, NetworkManager.instance.wrapContent(post, response));
                try {
                    // Only the first record of the reply is examined.
                    AvailabilityResponse obj = (AvailabilityResponse) reader.readNext();
                    if (obj != null) {
                        if (obj.getBoolean("success")) {
                            callback.onSuccess(obj);
                        } else {
                            // A false success flag surfaces the server's errormessage text.
                            callback.onError(obj.getString("errormessage"));
                        }
                    } else {
                        callback.onError("Unexpected null response from flap");
                    }
                } finally {
                    // Closed after the callback, whichever branch ran.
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
