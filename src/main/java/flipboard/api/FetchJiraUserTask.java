/*
 * Thread that looks up the JIRA user and holds the HTTP helpers that the later report steps share.
 * fetchUser stores the email and callback and starts the thread, so it can be called only once per
 * instance. run reads the base URL, queries the user search and passes the first match's name, or
 * null, to the callback. baseUrl and send are static, so IssueReportCallback and
 * AttachmentUploadTask use the same server setting and status check.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import flipboard.core.NetworkManager;
import flipboard.json.FlipboardJsonParser;
import flipboard.util.Logger;
import flipboard.util.UrlUtil;

/**
 * First step of an issue report: looks up the JIRA user whose email the reporter entered, on the
 * JIRA server named by the "jira_url" setting (REST API v2), then hands the user name (or null
 * when none matches) to the report callback.
 */
final class FetchJiraUserTask extends Thread {
    static final Logger log = Logger.getLogger("jira");
    final FlipboardManager manager;
    private String email;
    private IssueReportCallback callback;

    FetchJiraUserTask(FlipboardManager manager) {
        super("jira-user");
        this.manager = manager;
    }

    final void fetchUser(String email, IssueReportCallback callback) {
        // Both fields are set before start(), so run sees them.
        this.email = email;
        this.callback = callback;
        start();
    }

    /** The JIRA server's base URL, or null when none is configured. */
    static String baseUrl(FlipboardManager manager) {
        return manager.settings.getString("jira_url", null);
    }

    /** Sends a request and returns the parsed JSON reply; a status other than 2xx throws. */
    static Object send(HttpUriRequest request) throws IOException {
        // Every request asks for JSON, because every reply is parsed as JSON.
        request.setHeader("Accept", "application/json");
        HttpResponse response = NetworkManager.instance.client.execute(request);
        int status = response.getStatusLine().getStatusCode();
        InputStream in = response.getEntity().getContent();
        try {
            // The status is checked after the stream is opened, so the finally block closes it on
            // failure too; for example, 404 gives 4 and throws, while 201 passes.
            if (status / 100 != 2) {
                throw new IOException("JIRA replied " + response.getStatusLine());
            }
            // Returns whatever JSON value the body holds, and callers cast it to a List or a Map.
            return new FlipboardJsonParser(in).readValue();
        } finally {
            in.close();
        }
    }

    @Override
    public final void run() {
        String base = baseUrl(manager);
        if (base == null) {
            // Without a server the lookup fails at once and the report goes no further.
            callback.onError("no JIRA server configured (jira_url)");
            return;
        }
        try {
            // The email is URL-encoded into the username query, and the reply is a JSON array of
            // users.
            List users = (List) send(new HttpGet(base + "/rest/api/2/user/search?username=" + UrlUtil.urlEncode(email)));
            // Only the first match is used, and an empty array gives null.
            String name = users.isEmpty() ? null : String.valueOf(((Map) users.get(0)).get("name"));
            log.info("jira user for %s: %s", email, name);
            callback.onResult(name);
        } catch (Exception e) {
            callback.onError("looking up the JIRA user failed: " + e);
        }
    }
}
