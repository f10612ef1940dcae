/*
 * Reads or writes one named piece of user state on the server. getAsync leaves data unset and
 * issues a GET to getState. putAsync sets data and POSTs it, deflated, to putState. Because
 * execute picks the operation solely from whether data is null, the two entry points differ only
 * in that field. Subclasses supply parseResponse to turn the body into a BaseItem, which goes to
 * onResult. Non-200 statuses, network failures and I/O errors go to onError.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.model.BaseItem;
import flipboard.util.Logger;
import flipboard.util.StringUtils;
import flipboard.util.UrlUtil;

abstract class StateTask extends ApiTask {
    final FlapApi service;
    protected ResultListener callback;

    protected String type;
    protected int revision;
    protected String data;

    StateTask(FlapApi service, User session) {
        super(service, session);
        this.service = service;
    }

    public final StateTask getAsync(String type, int revision, ResultListener callback) {
        this.type = type;
        this.revision = revision;
        this.callback = callback;
        super.start();
        return this;
    }

    public final StateTask putAsync(String type, String data, int revision, ResultListener callback) {
        this.type = type;
        this.callback = callback;
        this.data = data;
        this.revision = revision;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        // A non-null data field alone makes the request a put.
        boolean isPut = data != null;
        String url = service.buildRequestUrl("/v1/social/" + (isPut ? "put" : "get") + "State",
                request, "type", type, isPut || revision > 0, "revision", revision);
        try {
            HttpRequest httpRequest;
            if (isPut) {
                httpRequest = new HttpPost(url);
            } else {
                httpRequest = new HttpGet(url);
            }
            httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            if (isPut) {
                httpRequest.setHeader("Content-Encoding", "deflate");
                ((HttpPost) httpRequest).setEntity(
                        new ByteArrayEntity(StringUtils.deflate(("data=" + UrlUtil.urlEncode(data)).getBytes())));
            }
            HttpResponse httpResponse = NetworkManager.instance.execute(httpRequest, service.httpContext);
            StatusLine status = httpResponse.getStatusLine();
            int code = status.getStatusCode();
            if (code != HttpStatus.SC_OK) {
                callback.onError("Unexpected response from flap: " + status);
            } else {
                InputStream in = NetworkManager.instance.wrapContent(httpRequest, httpResponse);
                try {
                    BaseItem obj = parseResponse(in);
                    // A null parse result is logged, and neither callback method is called.
                    if (obj == null) {
                        FlapApi.log.warn("NULL result from flap: %T", 1);
                    } else {
                        callback.onResult(obj);
                    }
                } finally {
                    in.close();
                }
            }
        } catch (NetworkException e) {
            FlapApi.log.info(e.getMessage());
            // Unlike the other tasks, a network failure is also reported to the callback, naming
            // the service's base URL.
            callback.onError("timeout looking up host: " + service.baseUrl);
        } catch (IOException e) {
            Logger.MAIN.error(e);
            callback.onError("unexpected exception: " + e);
        }
    }

    protected abstract BaseItem parseResponse(InputStream in) throws IOException;
}
