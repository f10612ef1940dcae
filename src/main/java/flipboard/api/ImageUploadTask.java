/*
 * Uploads an image file with its width and height and reports the server's reply through a
 * ResultCallback. upload stores the file, MIME type, size, dimensions and callback, then calls
 * start. execute POSTs the file to the imageURL endpoint, with width and height in the URL. A 200
 * reply is read as one AvailabilityResponse, whose success flag picks onSuccess or onError.
 */
package flipboard.api;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.json.AvailabilityResponse;
import flipboard.util.Logger;

public final class ImageUploadTask extends ApiTask {
    ResultCallback callback;
    private File file;
    private String mimeType;
    private long length;

    private int height;
    private int width;

    final FlapApi flapApi;

    ImageUploadTask(FlapApi client, User user) {
        super(client, user);
        this.flapApi = client;
    }

    /**
     * Fields are set before start is called, so the work it begins sees the file, type, size and
     * callback.
     */
    public final ImageUploadTask upload(File file, String mimeType, long length, int width, int height, ResultCallback callback) {
        Logger log = FlapApi.log;
        Object[] objArr = new Object[1];
        objArr[0] = mimeType;
        this.file = file;
        this.mimeType = mimeType;
        this.length = length;
        this.callback = callback;
        this.width = width;
        this.height = height;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        String url = this.flapApi.buildRequestUrl("/v1/social/imageURL", this.request, "width", Integer.valueOf(this.width), "height", Integer.valueOf(this.height));
        Logger log = FlapApi.log;
        Object[] objArr = new Object[1];
        objArr[0] = url;
        try {
            HttpPost post = new HttpPost(url);
            // FileEntity streams the body from the file, so the whole image is never held in
            // memory here.
            FileEntity entity = new FileEntity(this.file, this.mimeType);
            // Chunked transfer encoding sends the body without a Content-Length header.
            entity.setChunked(true);
            post.setEntity(entity);
            HttpResponse response = NetworkManager.instance.execute(post, this.flapApi.httpContext);
            StatusLine statusLine = response.getStatusLine();
            // Only status 200 counts as success; any other code goes to onError with the status
            // line text, and the body is left unread.
            if (statusLine.getStatusCode() != 200) {
                this.callback.onError("Unexpected response from flap: " + statusLine);
                return;
            }
            ResponseReader reader = new ResponseReader(this.flapApi, NetworkManager.instance.wrapContent(post, response));
            try {
                // Only the first item of the response is read; a null item is reported as its own
                // error.
                AvailabilityResponse availabilityResponse = (AvailabilityResponse) reader.readNext();
                if (availabilityResponse != null) {
                    if (availabilityResponse.getBoolean("success")) {
                        this.callback.onSuccess(availabilityResponse);
                    } else {
                        this.callback.onError(availabilityResponse.getString("errormessage"));
                    }
                } else {
                    this.callback.onError("Unexpected null response from flap");
                }
            } finally {
                // The reader is closed on every path once built, including when the cast or a
                // callback throws.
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
