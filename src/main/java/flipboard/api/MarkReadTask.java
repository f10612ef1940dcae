package flipboard.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.json.AvailabilityResponse;
import flipboard.model.FeedItem;
import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.util.UrlUtil;

final class MarkReadTask extends ApiTask {

    String action;
    String sectionId;
    Collection items;
    ResultCallback callback;
    final FlapApi api;

    MarkReadTask(FlapApi api, User request) {
        super(api, request);
        this.api = api;
    }

    public final void markRead(String sectionId, Collection items, ResultCallback callback) {
        this.action = "read";
        this.sectionId = sectionId;
        this.items = items;
        this.callback = callback;
        start();
    }

    public final void markUnread(String sectionId, Collection items, ResultCallback callback) {
        this.action = "unread";
        this.sectionId = sectionId;
        this.items = items;
        this.callback = callback;
        start();
    }

    @Override
    protected final void execute() {
        String url = api.buildRequestUrl("/v1/social/" + action, request);

        StringBuilder data = new StringBuilder();
        if (sectionId != null) {
            data.append("sectionid=").append(sectionId);
        }
        if (items != null) {
            FeedItem item;
            for (Object obj : this.items) {
                item = (FeedItem) obj;
                if (data.length() > 0) {
                    data.append("&");
                }
                data.append("oid=").append(UrlUtil.urlEncode(item.id.toString()));
            }
        }
        String dataString = data.toString();
        try {
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpEntity dataEntity = new ByteArrayEntity(dataString.getBytes());
            post.setEntity(dataEntity);
            HttpResponse resp = NetworkManager.instance.execute(post, api.httpContext);
            StatusLine status = resp.getStatusLine();
            if (status.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + status);
                return;
            }

            InputStream responseStream = NetworkManager.instance.wrapContent(post, resp);
            ResponseReader reader = new ResponseReader(api, responseStream);
            try {
                AvailabilityResponse response = (AvailabilityResponse) reader.readNext();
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
