/*
 * Fetches the user's info with a GET to the userInfo endpoint and hands the result to a
 * ResultListener. fetch stores the listener and calls start. execute parses a 200 reply with
 * UserInfoParser and reads one SectionHolder. When the last item carries a tocSectionPages list,
 * it loads that list into the holder before onResult.
 */
package flipboard.api;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.model.SectionHolder;
import flipboard.util.Logger;

final class UserInfoFetchTask extends ApiTask {
    protected ResultListener listener;

    final FlapApi flapApi;

    UserInfoFetchTask(FlapApi client, User user) {
        super(client, user);
        this.flapApi = client;
    }

    public final UserInfoFetchTask fetch(ResultListener listener) {
        this.listener = listener;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        // The extra arguments ask for the user state along with the user info.
        String url = this.flapApi.buildRequestUrl("/v1/flipboard/userInfo", this.request, "states", "user");
        FlapApi.log.info("userInfo url: %s", url);
        try {
            HttpRequest httpGet = new HttpGet(url);
            httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = NetworkManager.instance.execute(httpGet, this.flapApi.httpContext);
            StatusLine statusLine = response.getStatusLine();
            // Any status other than 200 goes to onError with the status line, and the body is
            // never read.
            if (statusLine.getStatusCode() != 200) {
                this.listener.onError("Unexpected response from flap: " + statusLine);
                return;
            }
            LineItemInputStream lineItemInputStream = new UserInfoParser(this, NetworkManager.instance.wrapContent(httpGet, response));
            try {
                SectionHolder sectionHolder = (SectionHolder) lineItemInputStream.readNext();
                // A null first item is only logged as a warning; the listener hears nothing in
                // this case.
                if (sectionHolder == null) {
                    FlapApi.log.warn("NULL result from flap: %T", Integer.valueOf(1));
                    return;
                }
                // lastItem is read only after readNext has run. The page list is optional; when it
                // is absent, the holder is passed on as parsed.
                List list = (List) lineItemInputStream.lastItem.getValue("state.data.tocSectionPages");
                if (list != null) {
                    sectionHolder.loadContent(list);
                }
                this.listener.onResult(sectionHolder);
            } finally {
                lineItemInputStream.close();
            }
        } catch (NetworkException e) {
            FlapApi.log.info(e.getMessage(), new Object[0]);
            this.listener.onError("timeout looking up host: " + this.flapApi.baseUrl);
        } catch (IOException e2) {
            Logger.MAIN.error(e2);
            this.listener.onError("unexpected exception: " + e2);
        }
    }
}
