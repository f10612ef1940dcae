/*
 * Fetches one page of a section on a background thread and hands the first parsed group to a
 * SectionCallback. fetchSection stores the section id, optional page key and callback before
 * start(), because execute reads them on the new thread. The response must be HTTP 200. Its body
 * is read through a SectionReader and the reader is always closed.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.json.JsonValue;
import flipboard.model.FlatItemGroup;
import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.util.Logger;
import flipboard.util.UrlUtil;

final class FetchSectionTask extends ApiTask {

    JsonValue pageKey;
    SectionCallback callback;
    JsonValue sectionId;
    final FlapApi api;

    FetchSectionTask(FlapApi api, User request) {
        super(api, request);
        this.api = api;
    }

    /**
     * Call only once per task: it calls Thread.start, which cannot be run twice.
     */
    public final FetchSectionTask fetchSection(JsonValue sectionUrl, JsonValue pageKey, SectionCallback callback) {
        this.sectionId = sectionUrl;
        this.pageKey = pageKey;
        this.callback = callback;
        start();
        return this;
    }

    protected final void execute() {
        String url = api.buildRequestUrl("/" + this.sectionId.toString(), request);
        // A null pageKey requests the first page. Otherwise the key is URL-encoded and appended,
        // since the built URL already carries query parameters.
        if (this.pageKey != null) {
            url = url + "&pageKey=" + UrlUtil.urlEncode(this.pageKey.toString());
        }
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
            SectionReader reader = new SectionReader(api, responseStream);
            try {
                // Only the first item from the stream is read and cast to FlatItemGroup. A null
                // from the reader reaches onResult as null.
                callback.onResult((FlatItemGroup) reader.readNext());
            } finally {
                reader.close();
            }
        } catch (NetworkException e) {
            FlapApi.log.info(e.getMessage());
        } catch (IOException e) {
            Logger.MAIN.error(e);
            callback.onError("Unexpected exception: " + e);
        }
    }
}
