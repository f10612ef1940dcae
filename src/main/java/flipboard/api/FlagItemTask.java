/*
 * Flags one item on a background thread and reports the outcome to a ResultCallback. flagItem
 * stores the section, object id, URL and flag type, then starts the thread. execute sends them as
 * query parameters and expects HTTP 200 and one response object. That object's "success" field
 * picks onSuccess or onError.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.json.AvailabilityResponse;
import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;

final class FlagItemTask extends ApiTask {

    String oid;
    String section;
    ResultCallback callback;
    String url;
    String type;
    final FlapApi api;

    FlagItemTask(FlapApi api, User request) {
        super(api, request);
        this.api = api;
    }

    /**
     * Must be called once per task because it starts the thread. Every argument must be set before
     * start(), since execute reads the fields.
     */
    public final void flagItem(String section, String oid, String url, String flagType, ResultCallback callback) {
        this.section = section;
        this.oid = oid;
        this.url = url;
        this.type = flagType;
        this.callback = callback;
        start();
    }

    protected final void execute() {
        // The trailing arguments are name/value pairs, so "oid" is paired with oid, "section" with
        // section, and so on.
        String url = api.buildRequestUrl("/v1/social/flagItem", request,
                "oid", oid, "section", section, "url", this.url, "type", type);
        try {
            HttpGet req = new HttpGet(url);
            req.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.execute(req, api.httpContext);
            StatusLine status = resp.getStatusLine();
            if (status.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + status);
                return;
            }

            InputStream responseStream = NetworkManager.instance.wrapContent(req, resp);
            ResponseReader reader = new ResponseReader(api, responseStream);
            try {
                AvailabilityResponse response = (AvailabilityResponse) reader.readNext();
                // A response with no object counts as a failure, not as success.
                if (response == null) {
                    callback.onError("Unexpected null response from flap");
                } else if (response.getBoolean("success")) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response.getString("errormessage"));
                }
            } finally {
                reader.close();
            }
        } catch (NetworkException e) {
            callback.onError(e.getMessage());
        } catch (IOException e) {
            callback.onError(e.getMessage());
        }
    }
}
