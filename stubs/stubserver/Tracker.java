/*
 * Imitates a few issue-tracker REST calls over in-memory state loaded once from tracker.json: user
 * search, issue creation and multipart attachment upload. An issue must be created before files
 * can be attached to its key, because createIssue makes the attachment map that attach looks up.
 * Each call returns an HTTP status and a JSON body.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The issue tracker's part of the stand-in (the few REST calls of a JIRA server, /rest/api/2, that the app's
 * Report bug form makes through its jira_url setting): its users (data/tracker.json) found by name or e-mail, the
 * issues created in its projects, and the files attached to them, kept in memory. Callers synchronize on it.
 */
final class Tracker {
    /** A reply: HTTP status and JSON body. */
    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private final List<Map<String, Object>> users = new ArrayList<>();
    private final Map<String, Map<String, Object>> projects = new LinkedHashMap<>();   // by key
    private final Map<String, Map<String, Object>> issueTypes = new LinkedHashMap<>(); // by id
    final Map<String, Map<String, Object>> issues = new LinkedHashMap<>();             // by issue key
    final Map<String, Map<String, byte[]>> attachments = new LinkedHashMap<>();        // issue key -> file name -> bytes
    private int nextId = 10001;

    Tracker() throws IOException {
        Map<String, Object> data = Json.map(Json.parse(Store.readData("tracker.json")));
        for (Object u : Json.list(data.get("users"))) {
            users.add(Json.map(u));
        }
        for (Object p : Json.list(data.get("projects"))) {
            projects.put(Json.str(Json.map(p), "key", ""), Json.map(p));
        }
        for (Object t : Json.list(data.get("issuetypes"))) {
            issueTypes.put(Json.str(Json.map(t), "id", ""), Json.map(t));
        }
    }

    /** GET user/search?username=: the users whose name, display name or e-mail address starts with the text. */
    Reply searchUsers(String text) {
        if (text == null || text.isEmpty()) {
            return new Reply(400, Json.obj("errorMessages", List.of("The username query parameter was not provided"), "errors", Json.obj()));
        }
        String q = text.toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : users) {
            for (String field : new String[] {"name", "displayName", "emailAddress"}) {
                if (Json.str(u, field, "").toLowerCase(Locale.ROOT).startsWith(q)) {
                    out.add(u);
                    break;
                }
            }
        }
        // Every match is returned, whereas JIRA caps this search with maxResults, which defaults
        // to 50.
        return new Reply(200, out);
    }

    /** POST issue {"fields": {...}}: checks project, type, summary and reporter as the tracker does, then files it. */
    Reply createIssue(String json, String base) {
        Map<String, Object> fields = Json.map(Json.map(Json.parse(json)).get("fields"));
        Map<String, Object> errors = new LinkedHashMap<>();
        Map<String, Object> projectRef = Json.map(fields.get("project"));
        Map<String, Object> project = projects.get(Json.str(projectRef, "key", ""));
        if (project == null) {
            for (Map<String, Object> p : projects.values()) {
                if (p.get("id").equals(projectRef.get("id"))) {
                    project = p;
                }
            }
        }
        if (project == null) {
            errors.put("project", "project is required");
        }
        if (!issueTypes.containsKey(Json.str(Json.map(fields.get("issuetype")), "id", ""))) {
            errors.put("issuetype", "valid issue type is required");
        }
        if (Json.str(fields, "summary", "").trim().isEmpty()) {
            errors.put("summary", "You must specify a summary of the issue.");
        }
        String reporter = fields.containsKey("reporter") ? Json.str(Json.map(fields.get("reporter")), "name", "") : null;
        if (reporter != null && findUser(reporter) == null) {
            errors.put("reporter", "The reporter specified is not a user.");
        }
        if (!errors.isEmpty()) {
            return new Reply(400, Json.obj("errorMessages", new ArrayList<>(), "errors", errors));
        }
        int count = 1;
        for (String k : issues.keySet()) {
            if (k.startsWith(project.get("key") + "-")) {
                count++;
            }
        }
        String id = String.valueOf(nextId++);
        String key = project.get("key") + "-" + count;
        issues.put(key, Json.obj("id", id, "key", key, "fields", fields));
        attachments.put(key, new LinkedHashMap<>());
        return new Reply(201, Json.obj("id", id, "key", key, "self", base + "/rest/api/2/issue/" + id));
    }

    /**
     * POST issue/KEY/attachments, multipart/form-data with the files in parts named "file". Like the tracker it
     * refuses a request without the X-Atlassian-Token: no-check header (its XSRF check).
     */
    Reply attach(String key, String xsrfToken, String contentType, byte[] body) {
        if (!"no-check".equals(xsrfToken)) {
            return new Reply(403, Json.obj("errorMessages", List.of("XSRF check failed")));
        }
        Map<String, byte[]> files = attachments.get(key);
        if (files == null) {
            return new Reply(404, Json.obj("errorMessages", List.of("Issue Does Not Exist"), "errors", Json.obj()));
        }
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return new Reply(400, Json.obj("errorMessages", List.of("the request is not multipart"), "errors", Json.obj()));
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);   // one char a byte: parts keep their bytes
        String delimiter = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        List<Object> out = new ArrayList<>();
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            int f = headers.indexOf("filename=\"");
            if (f < 0 || !headers.contains("name=\"file\"")) {
                continue;
            }
            String name = headers.substring(f + 10, headers.indexOf('"', f + 10));
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            // A second file with the same name replaces the first here, whereas JIRA keeps both as
            // separate attachments.
            files.put(name, bytes);
            // Each attachment in the reply carries only its file name and size, whereas JIRA
            // returns fuller attachment objects with id, self, author, mimeType and content
            // fields.
            out.add(Json.obj("filename", name, "size", bytes.length));
        }
        return new Reply(200, out);
    }

    private Map<String, Object> findUser(String name) {
        for (Map<String, Object> u : users) {
            if (name.equals(u.get("name"))) {
                return u;
            }
        }
        return null;
    }
}
