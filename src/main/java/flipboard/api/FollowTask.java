/*
 * Follows the author of a FeedItem on a background thread. On success it records a "follow"
 * analytics event. The target user and section are fixed at construction and the callback is given
 * in followUser. execute builds the request from the user's author name, service user id and
 * service, and expects HTTP 200. The single response object's "success" field decides between
 * onSuccess and onError.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.json.AvailabilityResponse;
import flipboard.model.FeedItem;
import flipboard.model.Key;
import flipboard.core.Analytics;
import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.util.Logger;

/** Follows a particular user. */
public final class FollowTask extends ApiTask {

    final FeedItem user;
    final Section store;
    ResultCallback callback;
    final FlapApi api;

    FollowTask(FlapApi api, User request, Section store, FeedItem user) {
        super(api, request);
        this.api = api;
        this.user = user;
        this.store = store;
    }

    /**
     * Starts the thread, so it can be called only once per task. It returns this so the caller can
     * keep the task.
     */
    public final FollowTask followUser(ResultCallback callback) {
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        // Taken before the request so the analytics event can carry the whole round-trip time, for
        // example start 1000 and finish 1350 record 350 ms.
        long start = System.currentTimeMillis();
        String url = api.buildRequestUrl("/v1/social/follow", request,
                "username", user.authorUsername, "serviceUserid", user.userId, "service", user.service);
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.execute(get, api.httpContext);
            StatusLine status = resp.getStatusLine();
            if (status.getStatusCode() != 200) {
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
                    // The analytics key names the followed author by user id and service name.
                    Key key = new Key();
                    key.authorId = user.userId;
                    key.serviceName = user.service;
                    Analytics.recordSocialAction("follow", System.currentTimeMillis() - start, store, user, key);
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
            // Other I/O failures are logged and then passed to onError.
            Logger.MAIN.error(e);
            callback.onError("unexpected exception: " + e);
        }
    }
}
