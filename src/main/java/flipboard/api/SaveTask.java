/*
 * Saves a FeedItem to a service on a background thread. On success it records a "save" analytics
 * event. save stores the service, section, item and callback, then starts the thread. execute
 * sends the item's source URL, title and id with the service. It expects HTTP 200 and one response
 * object, and branches on its "success" field.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.json.AvailabilityResponse;
import flipboard.model.FeedItem;
import flipboard.core.Analytics;
import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.util.Logger;

final class SaveTask extends ApiTask {

    String service;
    FeedItem item;
    Section store;
    ResultCallback callback;
    final FlapApi api;

    SaveTask(FlapApi api, User request) {
        super(api, request);
        this.api = api;
    }

    /**
     * Call once per task, since it starts the thread. All fields are assigned before start() so
     * execute sees them.
     */
    public final SaveTask save(String service, Section store, FeedItem item, ResultCallback callback) {
        this.service = service;
        this.item = item;
        this.store = store;
        this.callback = callback;
        start();
        return this;
    }

    protected final void execute() {
        long start = System.currentTimeMillis();
        // item.id is passed as is here, while the other tasks pass item.id.toString().
        String url = api.buildRequestUrl("/v1/social/save", request,
                "url", item.sourceUrl, "service", service, "title", item.title, "oid", item.id);
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.execute(get, api.httpContext);
            StatusLine status = resp.getStatusLine();
            if (status.getStatusCode() != 200) {
                // A non-200 status is both logged as a warning and reported to the callback.
                FlapApi.log.warn("Unexpected response from flap: " + status);
                callback.onError("Unexpected response from flap: " + status);
                return;
            }

            InputStream responseStream = NetworkManager.instance.wrapContent(get, resp);
            ResponseReader reader = new ResponseReader(api, responseStream);
            try {
                AvailabilityResponse response = (AvailabilityResponse) reader.readNext();
                if (response == null) {
                    callback.onError("Unexpected null response from flap");
                } else if (response.getBoolean("success")) {
                    // No Key is passed for the save action.
                    Analytics.recordSocialAction("save", System.currentTimeMillis() - start, store, item, null);
                    callback.onSuccess(response);
                } else {
                    callback.onError(response.getString("errormessage"));
                }
            } finally {
                reader.close();
            }
        } catch (NetworkException e) {
            FlapApi.log.info(e.getMessage());
        } catch (IOException e) {
            Logger.MAIN.error(e);
            callback.onError("unexpected exception: " + e);
        }
    }
}
