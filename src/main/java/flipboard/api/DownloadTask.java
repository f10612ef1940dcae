/*
 * Fetches a static server resource into a local file. When the file already exists, its
 * modification time goes out as If-Modified-Since, so the server can answer 304 when the copy is
 * current. downloadAsync stores the resource path, target and callback, then starts the task.
 * execute reads those fields and reports the outcome through the callback. It calls
 * onComplete(false) on 304 and onComplete(true) after a full copy. Any other status, or an I/O
 * error, goes to onError.
 */
package flipboard.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;

final class DownloadTask extends ApiTask {
    final FlapApi service;
    String resourcePath;
    File target;
    DownloadCallback callback;

    DownloadTask(FlapApi service, User session) {
        super(service, session);
        this.service = service;
    }

    /**
     * The three fields are assigned before start because execute reads them. The task itself is
     * returned so the caller keeps a handle.
     */
    public final DownloadTask downloadAsync(String resourcePath, File target,
                                            DownloadCallback callback) {
        this.resourcePath = resourcePath;
        this.target = target;
        this.callback = callback;
        this.start();
        return this;
    }

    @Override
    protected final void execute() {
        // The path is appended directly, so "a.json" requests /v1/static/a.json.
        String url = service.buildQueryUrl("/v1/static/" + resourcePath, request);
        try {
            HttpGet post = new HttpGet(url);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            // File.lastModified returns 0 for a missing file, so a first download sends no
            // condition. A partial file reset to time 0 below is also fetched unconditionally.
            long modified = target.lastModified();
            if (modified > 0) {
                post.setHeader("If-Modified-Since",
                        new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z").format(new Date(modified)));
            }

            HttpResponse response = NetworkManager.instance.execute(post, service.httpContext);
            int i = response.getStatusLine().getStatusCode();
            // A 304 leaves the file untouched and reports that no new version arrived.
            if (i == HttpStatus.SC_NOT_MODIFIED) {
                callback.onComplete(false);
            } else if (i != HttpStatus.SC_OK) {
                callback.onError("unexpected http response: " + i);
            } else {
                byte[] buf = new byte[1024];
                int n;

                InputStream in = NetworkManager.instance.wrapContent(post, response);
                try {
                    // The target is truncated before the copy, so a failure partway through leaves
                    // a partial file behind; its time is reset so the next fetch is unconditional.
                    FileOutputStream fos = new FileOutputStream(target);
                    boolean complete = false;
                    try {
                        // Copies in chunks of up to 1024 bytes until read reports end of stream.
                        while ((n = in.read(buf, 0, buf.length)) > 0) {
                            fos.write(buf, 0, n);
                        }
                        complete = true;
                    } finally {
                        fos.close();
                        if (!complete) {
                            target.setLastModified(0);
                        }
                    }
                } finally {
                    in.close();
                }
                // Reached only after the whole body was written and both streams were closed.
                callback.onComplete(true);
            }
        } catch (NetworkException e) {
            // A NetworkException is only logged, and the callback is not called.
            FlapApi.log.info(e.getMessage());
        } catch (IOException e) {
            FlapApi.log.error(e);
            callback.onError("unexpected exception: " + e);
        }
    }
}
