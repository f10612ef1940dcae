/*
 * Uploads in-memory image bytes as the user's avatar and reports the outcome through a
 * ResultCallback. upload stores the bytes, content type and callback in fields and then calls
 * start. execute POSTs the bytes to the uploadImage endpoint with type set to Avatar. It then
 * reads one AvailabilityResponse from a 200 reply, whose success flag picks onSuccess or onError.
 */
package flipboard.api;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.json.AvailabilityResponse;
import flipboard.util.Logger;

final class AvatarUploadTask extends ApiTask {
    private byte[] body;
    ResultCallback callback;
    private String contentType;
    private long contentLength;

    final FlapApi flapApi;

    AvatarUploadTask(FlapApi client, User user) {
        super(client, user);
        this.flapApi = client;
    }

    /**
     * All fields are assigned before start is called, so whatever work start begins finds the
     * body, type and callback already in place; the task itself is returned to the caller.
     */
    public final AvatarUploadTask upload(byte[] body, String contentType, long contentLength, ResultCallback callback) {
        Logger log = FlapApi.log;
        Object[] objArr = new Object[1];
        objArr[0] = contentType;
        this.body = body;
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.callback = callback;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        String url = this.flapApi.buildRequestUrl("/v1/flipboard/uploadImage", this.request, "type", "Avatar");
        Logger log = FlapApi.log;
        Object[] objArr = new Object[1];
        objArr[0] = url;
        try {
            HttpPost post = new HttpPost(url);
            ByteArrayEntity entity = new ByteArrayEntity(this.body);
            entity.setContentType(this.contentType);
            // Chunked transfer encoding sends the body without a Content-Length header.
            entity.setChunked(true);
            post.setEntity(entity);
            HttpResponse response = NetworkManager.instance.execute(post, this.flapApi.httpContext);
            StatusLine statusLine = response.getStatusLine();
            // Only status 200 counts as success; any other code, even another 2xx, goes to onError
            // with the status line text, and the body is never read.
            if (statusLine.getStatusCode() != 200) {
                this.callback.onError("Unexpected response from flap: " + statusLine);
                return;
            }
            ResponseReader reader = new ResponseReader(this.flapApi, NetworkManager.instance.wrapContent(post, response));
            try {
                // Only the first item of the response is read; a null item is reported as a
                // separate error.
                AvailabilityResponse availabilityResponse = (AvailabilityResponse) reader.readNext();
                if (availabilityResponse != null) {
                    // When success is false, the server's errormessage text is what the callback
                    // receives.
                    if (availabilityResponse.getBoolean("success")) {
                        this.callback.onSuccess(availabilityResponse);
                    } else {
                        this.callback.onError(availabilityResponse.getString("errormessage"));
                    }
                } else {
                    this.callback.onError("Unexpected null response from flap");
                }
            } finally {
                reader.close();
            }
        } catch (NetworkException e) {
            FlapApi.log.info(e.getMessage(), new Object[0]);
        } catch (IOException e2) {
            Logger.MAIN.error(e2);
            this.callback.onError("unexpected exception: " + e2);
        }
    }
}
