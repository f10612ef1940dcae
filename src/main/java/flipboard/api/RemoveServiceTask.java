/*
 * Removes a linked service from the account on a background thread. removeService stores the
 * service name, clears the callback and starts the thread. Every callback use in execute is
 * guarded by a null check. So with this entry point the response is requested but its body is
 * never parsed.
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
import flipboard.util.Logger;

final class RemoveServiceTask extends ApiTask {

    String service;
    ResultCallback callback;
    final FlapApi api;

    RemoveServiceTask(FlapApi api, User request) {
        super(api, request);
        this.api = api;
    }

    /**
     * Callable once per task, since it starts the thread. Because callback is set to null here,
     * all outcomes go unreported.
     */
    public final RemoveServiceTask removeService(String service) {
        this.service = service;
        this.callback = null;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        long start = System.currentTimeMillis();
        String url = api.buildRequestUrl("/v1/flipboard/removeService", request, "service", this.service);
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse resp = NetworkManager.instance.execute(get, api.httpContext);
            StatusLine status = resp.getStatusLine();
            if (status.getStatusCode() != 200) {
                // The null check keeps a non-200 response from throwing a NullPointerException
                // when no callback was given.
                if (callback != null) {
                    callback.onError("Unexpected response from flap: " + status);
                }
                return;
            }

            InputStream responseStream = NetworkManager.instance.wrapContent(get, resp);
            ResponseReader reader = new ResponseReader(api, responseStream);
            try {
                // The response object is read only when someone will receive it. The reader is
                // still closed in the finally block either way.
                if (callback != null) {
                    AvailabilityResponse response = (AvailabilityResponse) reader.readNext();
                    if (response == null) {
                        callback.onError("Unexpected null response from flap");
                    } else if (response.getBoolean("success")) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response.getString("errormessage"));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (NetworkException e) {
            FlapApi.log.info(e.getMessage());
        } catch (IOException e) {
            // I/O failures are always logged, and reported only if a callback exists.
            Logger.MAIN.error(e);
            if (callback != null) {
                callback.onError("unexpected exception: " + e);
            }
        }
    }
}
