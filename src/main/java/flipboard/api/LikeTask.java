/*
 * Likes or unlikes a FeedItem on a background thread and reports through a ResultCallback. The
 * liked flag picks both the endpoint and the analytics action name. execute sends the item id,
 * expects HTTP 200 and one response object, and branches on its "success" field.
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

public final class LikeTask extends ApiTask {

    final Section store;
    final FeedItem item;
    boolean liked;
    ResultCallback callback;
    final FlapApi api;

    LikeTask(FlapApi api, User request, Section store, FeedItem item) {
        super(api, request);
        this.store = store;
        this.item = item;
        this.api = api;
    }

    /**
     * true sends a like and false an unlike. It starts the thread, so it can be called only once
     * per task.
     */
    public final LikeTask like(boolean liked, ResultCallback callback) {
        this.liked = liked;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        long start = System.currentTimeMillis();
        // The flag picks the endpoint path, so true calls "/v1/social/like" and false calls
        // "/v1/social/unlike".
        String action = this.liked ? "like" : "unlike";
        String url = api.buildRequestUrl("/v1/social/" + action, request, "oid", this.item.id.toString());
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.execute(get, this.api.httpContext);
            StatusLine status = resp.getStatusLine();
            if (status.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + status);
                return;
            }

            InputStream responseStream = NetworkManager.instance.wrapContent(get, resp);
            ResponseReader reader = new ResponseReader(this.api, responseStream);
            try {
                AvailabilityResponse response = (AvailabilityResponse) reader.readNext();
                if (response == null) {
                    callback.onError("Unexpected null response from flap");
                } else if (response.getBoolean("success")) {
                    // The analytics name ("liked"/"unliked") differs from the endpoint name. No
                    // Key is passed for this action.
                    Analytics.recordSocialAction(this.liked ? "liked" : "unliked", System.currentTimeMillis() - start, this.store, this.item, null);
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
