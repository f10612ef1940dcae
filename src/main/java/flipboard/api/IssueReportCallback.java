/*
 * Holds every field of an issue report and drives its middle step. onResult receives the reporter
 * name from the lookup thread, builds the description and the JIRA fields map, and posts them.
 * With the new issue key it starts AttachmentUploadTask, which reads feedData, itemData and
 * screenshot back from this object. onError only forwards the lookup error, so a failed lookup
 * creates no issue.
 */
package flipboard.api;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.json.AbstractJsonWriter;

/**
 * Second step of an issue report: with the reporter's JIRA user known, creates the issue and
 * starts the attachment upload. Progress goes to the report listener.
 */
final class IssueReportCallback implements ResultListener {
    final FlipboardManager manager;
    final ReportListener listener;
    final Context context;
    final String project;
    final String summary;
    final String issueType;
    final String email;
    final String steps;
    final String difficulty;
    final String partnerId;
    final String amlUrl;
    final String feedId;
    final String feedData;
    final String itemData;
    final File screenshot;

    IssueReportCallback(FlipboardManager manager, ReportListener listener, Context context, String project, String summary, String issueType, String email, String steps, String difficulty, String partnerId, String amlUrl, String feedId, String feedData, String itemData, File screenshot) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
        this.project = project;
        this.summary = summary;
        this.issueType = issueType;
        this.email = email;
        this.steps = steps;
        this.difficulty = difficulty;
        this.partnerId = partnerId;
        this.amlUrl = amlUrl;
        this.feedId = feedId;
        this.feedData = feedData;
        this.itemData = itemData;
        this.screenshot = screenshot;
    }

    /** Runs on the user lookup thread; the result is the JIRA user name or null. */
    @Override
    public final void onResult(Object result) {
        String reporter = (String) result;
        // An email with no matching user still files the issue, only without a reporter field and
        // without onUserResolved.
        if (reporter != null) {
            listener.onUserResolved(reporter);
        }
        listener.onStarted();
        // The description is plain text: the steps, then one labeled line for each detail.
        String description = steps
                + "\n\nReported by: " + email
                + "\nDifficulty: " + difficulty
                + "\nPartner: " + partnerId
                + "\nAML: " + amlUrl
                + "\nFeed: " + feedId;
        Map fields = new HashMap();
        fields.put("project", singleton("key", project));   // the form's AND, AML, FLM are project keys
        // Issue types are sent by id and projects by key, each as a one-entry map.
        fields.put("issuetype", singleton("id", issueType));
        fields.put("summary", summary);
        fields.put("description", description);
        if (reporter != null) {
            fields.put("reporter", singleton("name", reporter));
        }
        try {
            HttpPost post = new HttpPost(FetchJiraUserTask.baseUrl(manager) + "/rest/api/2/issue");
            post.setHeader("Content-Type", "application/json");
            // The body has the shape {"fields": {...}}, which is what JIRA's create-issue call
            // takes.
            post.setEntity(new ByteArrayEntity(AbstractJsonWriter.toBytes(singleton("fields", fields))));
            Map reply = (Map) FetchJiraUserTask.send(post);
            // The reply's key names the new issue, and the attachment step posts to it.
            String issueKey = String.valueOf(reply.get("key"));
            listener.onIssueCreated(issueKey);
            // Attachments upload on their own thread, and this method returns once that thread is
            // started.
            new AttachmentUploadTask(this, issueKey).start();
        } catch (Exception e) {
            listener.onError("creating the JIRA issue failed: " + e);
        }
    }

    @Override
    public final void onError(String error) {
        listener.onError(error);
    }

    /**
     * Builds a one-entry mutable map; for example, singleton("key", "AML") gives {key=AML}.
     */
    private static Map singleton(String key, Object value) {
        Map map = new HashMap();
        map.put(key, value);
        return map;
    }
}
