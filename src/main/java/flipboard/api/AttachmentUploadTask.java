/*
 * Background thread that builds a multipart/form-data body in memory and posts it to the
 * attachments endpoint of the created issue. addPart appends one file part per Source: the feed
 * text, the item text and, when set, the screenshot file. The closing delimiter is written once,
 * after all parts. FetchJiraUserTask.send posts the body and throws on a reply outside 2xx, and
 * the outcome goes to the report's listener.
 */
package flipboard.api;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import io.source.FileSource;
import io.source.Source;

/**
 * Last step of an issue report: attaches feed.txt, item.txt and the screenshot to the created
 * issue in one multipart upload, then tells the listener: success, or that the screenshot could not be read.
 */
final class AttachmentUploadTask extends Thread {
    final IssueReportCallback report;
    final String issueKey;
    final String feedData;

    AttachmentUploadTask(IssueReportCallback report, String issueKey) {
        super("jira-attach");
        this.report = report;
        this.issueKey = issueKey;
        // A null feed becomes an empty string, so the feed part is always written, possibly empty.
        this.feedData = report.feedData != null ? report.feedData : "";
    }

    @Override
    public final void run() {
        // The boundary is "----flipboard" followed by the current time in milliseconds.
        String boundary = "----flipboard" + System.currentTimeMillis();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String screenshotProblem = null;
        try {
            addPart(body, boundary, new FeedTextFile(this));
            addPart(body, boundary, new ItemTextFile(this, (report.itemData != null ? report.itemData : "").getBytes()));
            if (report.screenshot != null) {
                try {
                    addPart(body, boundary, new FileSource(report.screenshot));
                } catch (FileNotFoundException e) {
                    // An unreadable screenshot drops only that part; its message is kept and the
                    // other parts still upload.
                    screenshotProblem = e.getMessage();
                }
            }
            // The closing delimiter is the boundary followed by two dashes.
            body.write(("--" + boundary + "--\r\n").getBytes());
            HttpPost post = new HttpPost(FetchJiraUserTask.baseUrl(report.manager) + "/rest/api/2/issue/" + issueKey + "/attachments");
            // JIRA requires this header on attachment uploads to skip its XSRF check.
            post.setHeader("X-Atlassian-Token", "no-check");
            post.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
            post.setEntity(new ByteArrayEntity(body.toByteArray()));
            FetchJiraUserTask.send(post);
            // The issue stands either way; the listener hears of a screenshot that could not be attached instead.
            if (screenshotProblem != null) {
                report.listener.onScreenshotFailed(screenshotProblem);
            } else {
                report.listener.onSuccess();
            }
        } catch (IOException e) {
            // Any other I/O failure, including a reply outside 2xx, reports only this error, with
            // neither success nor the screenshot message.
            report.listener.onError("uploading the attachments failed: " + e);
        }
    }

    private static void addPart(ByteArrayOutputStream body, String boundary, Source source) throws IOException {
        // Each part starts with a delimiter line and headers that end in a blank line; every file
        // uses the form field name "file" and an octet-stream type.
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + source.name()
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());
        InputStream in = source.open();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // This CRLF ends the part's data before the next delimiter.
        body.write("\r\n".getBytes());
    }
}
