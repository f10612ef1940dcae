/*
 * Serves the reader client's backend API over HTTP on the loopback address, keeping all data in
 * memory. Each request becomes a Req, which splits a trailing numeric user id off /v1/ paths,
 * merges query and form parameters, and inflates a gzip or deflate body. dispatch then routes the
 * Req to a handler while holding the Store lock; generated images and the tracker calls are the
 * exceptions, and the tracker calls lock the Tracker instead. Handlers reply with one JSON object
 * or with newline-ended JSON lines, and every {base} in the text becomes the Host the request
 * named. User state is revisioned: putState stores data only when the sent revision matches the
 * held one, then bumps it. The public accessors let a caller read back what the client sent, and
 * the delay fields and refusedActions shape the answers.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * StubServer: a small working stand-in for the reader app's own backend (the "flap" API that
 * flipboard/api/FlapApi reaches through the server_baseurl preference). It listens on 127.0.0.1
 * only, answers the endpoints the client calls with the line framing its readers expect, and does
 * the work on its own data (stubs/stubserver/data/*.json) and in-memory state: accounts, per-user
 * state with revisions, feeds with paging and abbreviation, search, service sub-sections, social
 * actions, short links, uploaded and generated images, static config files and usage reports; and, under
 * /rest/api/2, the few calls of the issue tracker the app's Report bug form files to (Tracker).
 *
 * Use: {@code StubServer s = StubServer.start(0); prefs server_baseurl = s.baseUrl(); ... s.stop();}
 * or by hand: {@code java stubserver.StubServer [port]}, which prints the base URL.
 */
public final class StubServer {
    // Error codes of the {"success":false,"errorcode":N,"errormessage":"..."} replies. 1101 is the
    // code the client's LoginCallback reads as "switch account" (SWITCHAROO).
    static final int E_GENERIC = 1100, E_SWITCH_ACCOUNT = 1101, E_USERNAME_TAKEN = 1102, E_USERNAME_INVALID = 1103,
            E_PASSWORD = 1104, E_EMAIL = 1105, E_LOGIN = 1106, E_NOT_SIGNED_IN = 1107, E_MISSING = 1108,
            E_SERVICE = 1109, E_NO_STATE = 1110, E_CONFLICT = 1111;
    private static final Pattern IMG = Pattern.compile("/img/(.+)-(\\d+)x(\\d+)\\.png");

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    private final Tracker tracker;
    private final String base;
    boolean verbose = Boolean.getBoolean("stubserver.verbose");
    /** A slow network for feeds: each /v1/users/updateFeed and /v1/social/commentary answer waits this long first. */
    public volatile long feedDelayMillis;
    /** A slow network for the own account's commands (/v1/flipboard/...): each answer waits this long first. */
    public volatile long accountDelayMillis;
    /** Social actions (like "reply") that the service turns down, as when the other service refuses them. */
    public final java.util.Set<String> refusedActions = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private StubServer(int port) throws IOException {
        store = new Store();
        tracker = new Tracker();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the server_baseurl preference: "http://127.0.0.1:PORT", no trailing slash. */
    public String baseUrl() {
        return base;
    }

    /** The usage reports received on /v1/usage/up so far (each a JSON text), oldest first. */
    public List<String> usageReports() {
        return new ArrayList<>(store.usage);
    }

    /** Sets (or, with null, removes) one top-level key of a served static file such as config.json. */
    public void setStaticValue(String file, String key, Object value) {
        synchronized (store) {
            Map<String, Object> m = new java.util.LinkedHashMap<>(Json.map(Json.parse(store.staticFiles.get(file))));
            if (value == null) {
                m.remove(key);
            } else {
                m.put(key, value);
            }
            store.staticFiles.put(file, Json.write(m));
        }
    }

    /** The compose and shareWithComment requests received so far (uid, action, text, service, target, url), as JSON. */
    public List<String> composed() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (Map<String, Object> c : store.composed) {
                out.add(Json.write(c));
            }
            return out;
        }
    }

    /** The image uploaded under this id (the last part of the URL imageURL answered), or null. */
    public byte[] image(String id) {
        synchronized (store) {
            return store.images.get(id);
        }
    }

    /** The state data the server keeps for a user id (the tocSections and the rest putState stored), as JSON. */
    public String userState(int uid) {
        synchronized (store) {
            Store.Account a = store.users.get(uid);
            return a == null ? null : Json.write(a.stateData);
        }
    }

    /** The users a user id follows (social/follow: username, serviceUserid, service), as JSON. */
    public String follows(int uid) {
        synchronized (store) {
            Store.Account a = store.users.get(uid);
            return a == null ? null : Json.write(a.follows);
        }
    }

    /** The issues the tracker endpoints (/rest/api/2) filed, oldest first: JSON {id, key, fields, attachments: [names]}. */
    public List<String> trackerIssues() {
        synchronized (tracker) {
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : tracker.issues.entrySet()) {
                Map<String, Object> issue = new LinkedHashMap<>(e.getValue());
                issue.put("attachments", new ArrayList<>(tracker.attachments.get(e.getKey()).keySet()));
                out.add(Json.write(issue));
            }
            return out;
        }
    }

    /** The bytes of a file attached to a tracker issue, or null. */
    public byte[] trackerAttachment(String issueKey, String fileName) {
        synchronized (tracker) {
            Map<String, byte[]> files = tracker.attachments.get(issueKey);
            return files == null ? null : files.get(fileName);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.verbose = true;
        System.out.println(s.baseUrl());
    }

    // ------------------------------------------------------------------ request plumbing

    /** One request: the command path without its trailing uid, the uid, and query plus form parameters. */
    private final class Req {
        final HttpExchange ex;
        final String method, cmd, base;
        final int uid;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final byte[] body;
        int status;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = host == null || host.isEmpty() ? StubServer.this.base : "http://" + host;
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            parseForm(ex.getRequestURI().getRawQuery());
            body = readBody(ex);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            int u = -1;
            int slash = path.lastIndexOf('/');
            if (path.startsWith("/v1/") && slash > 3 && path.substring(slash + 1).matches("\\d{1,9}")) {
                u = Integer.parseInt(path.substring(slash + 1));
                path = path.substring(0, slash);
            }
            cmd = path;
            uid = u >= 0 ? u : Store.parseInt(p("userid", "0"));
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                String k = decode(eq < 0 ? kv : kv.substring(0, eq));
                String v = eq < 0 ? "" : decode(kv.substring(eq + 1));
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        String p(String k, String def) {
            List<String> l = params.get(k);
            return l == null || l.isEmpty() || l.get(0).isEmpty() ? def : l.get(0);
        }

        String p(String k) {
            return p(k, null);
        }

        List<String> ps(String k) {
            List<String> out = new ArrayList<>();
            for (String v : params.getOrDefault(k, List.of())) {
                if (!v.isEmpty()) {
                    out.add(v);
                }
            }
            return out;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Reads the request body, inflating a zlib ("deflate"), raw-deflate or gzip encoded one. */
    private static byte[] readBody(HttpExchange ex) throws IOException {
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (raw.length == 0 || enc == null) {
            return raw;
        }
        enc = enc.toLowerCase(Locale.ROOT);
        if (enc.contains("gzip")) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                return in.readAllBytes();
            }
        }
        if (enc.contains("deflate")) {
            for (boolean nowrap : new boolean[] {false, true}) {
                try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(raw), new Inflater(nowrap))) {
                    return in.readAllBytes();
                } catch (IOException e) {
                    // try the other deflate framing
                }
            }
        }
        return raw;
    }

    private void handle(HttpExchange ex) {
        Req rq = null;
        try {
            rq = new Req(ex);
            if (accountDelayMillis > 0 && rq.cmd.startsWith("/v1/flipboard/")) {
                Thread.sleep(accountDelayMillis);
            }
            dispatch(rq);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                if (rq != null && rq.status == 0) {
                    send(rq, 500, "text/plain", ("stub server error: " + t).getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            if (verbose) {
                System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + (rq == null ? 500 : rq.status));
            }
            ex.close();
        }
    }

    private void send(Req rq, int status, String type, byte[] body, String... headers) throws IOException {
        rq.status = status;
        if (type != null) {
            rq.ex.getResponseHeaders().set("Content-Type", type);
        }
        for (int i = 0; i + 1 < headers.length; i += 2) {
            rq.ex.getResponseHeaders().set(headers[i], headers[i + 1]);
        }
        if (status == 304 || body.length == 0 || rq.method.equals("HEAD")) {
            rq.ex.sendResponseHeaders(status, -1);
            return;
        }
        rq.ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = rq.ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void text(Req rq, int status, String type, String text, String... headers) throws IOException {
        send(rq, status, type, text.replace("{base}", rq.base).getBytes(StandardCharsets.UTF_8), headers);
    }

    /** One JSON object; newline false leaves the trailing '\n' off (getState, putState, userInfo). */
    private void json(Req rq, Object o, boolean newline) throws IOException {
        text(rq, 200, "application/json; charset=utf-8", Json.write(o) + (newline ? "\n" : ""));
    }

    /** One JSON object a line, every line ending in '\n'. */
    private void lines(Req rq, List<Object> objects) throws IOException {
        StringBuilder b = new StringBuilder();
        for (Object o : objects) {
            Json.write(b, o);
            b.append('\n');
        }
        text(rq, 200, "application/json; charset=utf-8", b.toString());
    }

    private static Map<String, Object> err(int code, String message) {
        return Json.obj("success", false, "errorcode", code, "errormessage", message);
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = Json.obj(kv);
        Map<String, Object> r = Json.obj("success", true);
        r.putAll(m);
        return r;
    }

    // ------------------------------------------------------------------ routing

    private void dispatch(Req rq) throws IOException {
        String c = rq.cmd;
        if (c.startsWith("/img/")) {
            image(rq);
            return;
        }
        if (c.startsWith("/rest/api/2/")) {
            trackerApi(rq, c.substring("/rest/api/2/".length()));
            return;
        }
        synchronized (store) {
            if (c.startsWith("/v1/static/")) {
                staticFile(rq, c.substring("/v1/static/".length()));
            } else if (c.startsWith("/v1/social/sectionList/")) {
                sectionList(rq, c.substring("/v1/social/sectionList/".length()));
            } else if (c.startsWith("/v1/users/xauthLogin")) {
                xauthLogin(rq, c.length() > 21 ? c.substring(21) : rq.p("loginService"));
            } else if (c.startsWith("/v1/images/")) {
                byte[] b = store.images.get(c.substring(11));
                if (b == null) {
                    notFound(rq);
                } else {
                    send(rq, 200, store.imageTypes.get(c.substring(11)), b);
                }
            } else if (c.startsWith("/s/")) {
                String to = store.longByShort.get(c.substring(3));
                if (to == null) {
                    notFound(rq);
                } else {
                    text(rq, 302, "text/html", Media.page("Moved", "<a href=\"" + Media.esc(to) + "\">" + Media.esc(to) + "</a>"),
                            "Location", to);
                }
            } else if (c.startsWith("/articles/") || c.startsWith("/magazine/")) {
                Map<String, Object> it = store.items.get(c.substring(c.indexOf('/', 1) + 1));
                if (it == null) {
                    notFound(rq);
                } else {
                    text(rq, 200, "text/html; charset=utf-8", Media.article(it, c.startsWith("/magazine/")));
                }
            } else if (c.matches("/templates/[a-z]+\\.(html|css)")) {
                // the feed template the RSS detail fills in, and its style sheet
                text(rq, 200, (c.endsWith(".css") ? "text/css" : "text/html") + "; charset=utf-8", Store.readData(c.substring(1)));
            } else if (c.startsWith("/help") || c.startsWith("/legal/") || c.startsWith("/profile/")) {
                String name = c.substring(c.lastIndexOf('/') + 1);
                text(rq, 200, "text/html; charset=utf-8", Media.page(name, "<p>Stand-in page for " + Media.esc(c) + ".</p>"));
            } else {
                api(rq, c);
            }
        }
    }

    /** The issue tracker's calls: find users, create an issue, attach files to it. */
    private void trackerApi(Req rq, String c) throws IOException {
        Tracker.Reply reply;
        synchronized (tracker) {
            if (c.equals("user/search") && rq.method.equals("GET")) {
                reply = tracker.searchUsers(rq.p("username"));
            } else if (c.equals("issue") && rq.method.equals("POST")) {
                reply = tracker.createIssue(new String(rq.body, StandardCharsets.UTF_8), rq.base);
            } else if (c.matches("issue/[^/]+/attachments") && rq.method.equals("POST")) {
                reply = tracker.attach(c.substring(6, c.lastIndexOf('/')), rq.ex.getRequestHeaders().getFirst("X-Atlassian-Token"),
                        rq.ex.getRequestHeaders().getFirst("Content-Type"), rq.body);
            } else {
                reply = new Tracker.Reply(404, Json.obj("errorMessages", List.of("null for uri: " + rq.cmd)));
            }
        }
        text(rq, reply.status, "application/json;charset=UTF-8", Json.write(reply.body));
    }

    private void notFound(Req rq) throws IOException {
        text(rq, 404, "application/json", Json.write(err(E_GENERIC, "not found: " + rq.cmd)) + "\n");
    }

    private void api(Req rq, String c) throws IOException {
        switch (c) {
            case "/v1/users/updateFeed": updateFeed(rq); return;
            case "/v1/social/getState": getState(rq); return;
            case "/v1/social/putState": putState(rq); return;
            case "/v1/flipboard/userInfo": userInfo(rq); return;
            case "/v1/flipboard/login": login(rq); return;
            case "/v1/flipboard/create": create(rq); return;
            case "/v1/flipboard/updateAccountProfile": updateProfile(rq); return;
            case "/v1/flipboard/checkUsername": {
                String problem = store.usernameProblem(rq.p("username"));
                json(rq, ok("available", problem == null, "reason", problem == null ? "Available" : problem), true);
                return;
            }
            case "/v1/flipboard/removeService": removeService(rq); return;
            case "/v1/users/services": webLoginPage(rq); return;
            case "/v1/users/services/authorize": webLoginSubmit(rq); return;
            case "/v1/social/sectionSearch": lines(rq, store.search(rq.p("q"))); return;
            case "/v1/social/commentary":
            case "/v1/social/activity": {
                if (c.endsWith("commentary")) {
                    slowNetwork();
                }
                Store.Account me = rq.uid > 0 ? store.user(rq.uid, false) : null;
                List<Object> out = new ArrayList<>();
                for (String oid : new LinkedHashSet<>(rq.ps("oid"))) {
                    out.add(store.commentary(oid, me, c.endsWith("commentary")));
                }
                json(rq, ok("items", out), true);
                return;
            }
            case "/v1/social/shortenURL": shorten(rq); return;
            case "/v1/flipboard/uploadImage":
            case "/v1/social/imageURL": upload(rq); return;
            case "/v1/users/sourceMagazineURL": {
                // a page without a magazine version is no error: the reply just names no sourceMagazineURL
                Map<String, Object> it = store.findItem(rq.p("url"));
                json(rq, it == null ? ok() : ok("sourceMagazineURL", Store.magazineUrl(it)), true);
                return;
            }
            case "/v1/usage/up": {
                String report = rq.p("json", new String(rq.body, StandardCharsets.UTF_8));
                store.usage.add(report);
                json(rq, ok("count", store.usage.size()), true);
                return;
            }
            default:
                if (c.startsWith("/v1/social/")) {
                    social(rq, c.substring(11));
                } else {
                    notFound(rq);
                }
        }
    }

    // ------------------------------------------------------------------ feeds

    private void slowNetwork() {
        if (feedDelayMillis > 0) {
            try {
                Thread.sleep(feedDelayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void updateFeed(Req rq) throws IOException {
        slowNetwork();
        Store.Account me = store.user(rq.uid, true);
        Set<String> held = new java.util.HashSet<>(rq.ps("item"));
        int limit = Math.max(1, Math.min(100, Store.parseInt(rq.p("limit", "20"))));
        String maxOid = rq.p("max_oid");
        List<Object> out = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>();
        for (String s : rq.p("sections", "").split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(s.trim());
            }
        }
        for (String s : ids) {
            Map<String, Object> sec = store.section(s);
            Map<String, Object> meta = Json.obj("remoteid", s, "service", sec.get("service"),
                    "private", sec.getOrDefault("private", false), "imageURL", sec.get("imageURL"));
            out.add(Json.obj("type", "metadata", "sectionID", s, "title", sec.get("title"), "section", meta));
            List<String> oids = store.feed(s);
            if (oids == null) {
                oids = List.of();
            }
            int start = maxOid == null ? 0 : oids.indexOf(maxOid) + 1;
            int end = Math.min(oids.size(), start + limit);
            for (String oid : oids.subList(start, end)) {
                Map<String, Object> it = store.itemFor(oid, me, s);
                if (held.contains(Store.abbrevKey(oid, (Integer) it.get("hashCode")))) {
                    out.add(Json.obj("sectionID", s, "id", oid));
                } else {
                    out.add(it);
                }
            }
            // The end-meta: "success" closes the section's page, "EOS" marks the end of its feed.
            out.add(Json.obj("type", "metadata", "sectionID", s, "title", sec.get("title"), "success", true,
                    "EOS", end >= oids.size(), "neverLoadMore", end >= oids.size(), "section", meta));
        }
        Map<String, Object> info = store.userInfo(me);
        out.add(Json.obj("type", "userMetadata", "user", Json.obj("userid", me.uid, "name", info.get("name"),
                "stateRevisions", Json.obj("user", String.valueOf(me.revision)),
                "myServices", info.get("myServices"), "myReadLaterServices", info.get("myReadLaterServices"))));
        lines(rq, out);
    }

    private void sectionList(Req rq, String service) throws IOException {
        List<Map<String, Object>> all = store.subsections.get(service);
        Store.Account me = rq.uid > 0 ? store.user(rq.uid, false) : null;
        boolean own = service.equals("flipboard") && me != null && !me.anonymous();
        if (own) {
            // the reader's own account: the Flipboard sections its state keeps
            all = new ArrayList<>();
            Object toc = me.stateData instanceof Map ? Json.map(me.stateData).get("tocSections") : null;
            for (Object o : toc instanceof List ? Json.list(toc) : List.of()) {
                Map<String, Object> sec = Json.map(o);
                if ("flipboard".equals(sec.get("service"))) {
                    all.add(Json.obj("title", sec.get("title"), "remoteid", sec.get("remoteid"), "service", "flipboard",
                            "imageURL", sec.get("imageURL"), "type", "feed"));
                }
            }
        }
        if (all == null) {
            json(rq, err(E_SERVICE, "Unknown service: " + service), true);
        } else if (me == null || !own && !me.services.containsKey(service)) {
            json(rq, err(E_NOT_SIGNED_IN, "Sign in to " + service + " first"), true);
        } else {
            int start = Math.max(0, Math.min(all.size(), Store.parseInt(rq.p("pageKey", "0"))));
            int end = Math.min(all.size(), start + store.pageSizes.getOrDefault(service, 4));
            json(rq, ok("items", new ArrayList<Object>(all.subList(start, end)),
                    "pageKey", end < all.size() ? String.valueOf(end) : null), true);
        }
    }

    private void staticFile(Req rq, String name) throws IOException {
        String text = store.staticFiles.get(name);
        if (text == null) {
            notFound(rq);
            return;
        }
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(
                ZonedDateTime.ofInstant(new Date(store.staticModified).toInstant(), java.time.ZoneOffset.UTC));
        long since = parseDate(rq.ex.getRequestHeaders().getFirst("If-Modified-Since"));
        // contentGuide.json is rendered per request for the asked locale, so it is never answered "not modified"
        if (since >= store.staticModified && !name.equals("contentGuide.json")) {
            send(rq, 304, null, new byte[0], "Last-Modified", lastModified);
            return;
        }
        if (name.equals("contentGuide.json")) {
            // the edition of the requested locale is the current one
            Map<String, Object> guide = Json.map(Json.parse(text));
            String locale = rq.p("locale", "en_US");
            for (Object e : Json.list(guide.get("editions"))) {
                Json.map(e).put("currentEdition", locale.equals(Json.map(e).get("locale")));
            }
            text = Json.write(guide);
        }
        text(rq, 200, "application/json; charset=utf-8", text, "Last-Modified", lastModified);
    }

    /** Milliseconds of an If-Modified-Since date (RFC 1123 or the client's "EEE, dd MMM yyyy HH:mm:ss z"), or -1. */
    private static long parseDate(String s) {
        if (s == null) {
            return -1;
        }
        try {
            return ZonedDateTime.parse(s.trim(), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            // fall through to the client's own format
        }
        for (Locale l : new Locale[] {Locale.US, Locale.getDefault()}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", l);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                return f.parse(s.trim()).getTime();
            } catch (java.text.ParseException e) {
                // try the next locale
            }
        }
        return -1;
    }

    private void image(Req rq) throws IOException {
        Matcher m = IMG.matcher(rq.cmd);
        if (!m.matches()) {
            synchronized (store) {
                notFound(rq);
            }
            return;
        }
        int w = Math.max(1, Math.min(2048, Integer.parseInt(m.group(2))));
        int h = Math.max(1, Math.min(2048, Integer.parseInt(m.group(3))));
        byte[] png = Media.png(m.group(1), w, h);
        String range = rq.ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from < png.length) {
                byte[] part = java.util.Arrays.copyOfRange(png, from, png.length);
                send(rq, 206, "image/png", part, "Content-Range",
                        "bytes " + from + "-" + (png.length - 1) + "/" + png.length, "Accept-Ranges", "bytes");
                return;
            }
        }
        send(rq, 200, "image/png", png, "Accept-Ranges", "bytes", "Cache-Control", "max-age=86400");
    }

    // ------------------------------------------------------------------ state

    private Store.Account signedIn(Req rq) {
        return rq.uid > 0 ? store.user(rq.uid, false) : null;
    }

    private void getState(Req rq) throws IOException {
        Store.Account a = signedIn(rq);
        if (a == null) {
            json(rq, err(E_NOT_SIGNED_IN, "No user id"), false);
        } else if (!"user".equals(rq.p("type", "user"))) {
            json(rq, err(E_GENERIC, "Unknown state type: " + rq.p("type")), false);
        } else if (a.stateData == null) {
            Map<String, Object> r = err(E_NO_STATE, "No state stored for user " + a.uid);
            r.put("type", "user");
            r.put("revision", "0");
            json(rq, r, false);
        } else {
            json(rq, ok("type", "user", "userid", a.uid, "revision", String.valueOf(a.revision), "state", store.state(a)), false);
        }
    }

    private void putState(Req rq) throws IOException {
        Store.Account a = signedIn(rq);
        String data = rq.p("data");
        if (a == null) {
            json(rq, err(E_NOT_SIGNED_IN, "No user id"), false);
            return;
        }
        if (data == null) {
            json(rq, err(E_MISSING, "Missing state data"), false);
            return;
        }
        Object parsed;
        try {
            parsed = Json.parse(data);
        } catch (RuntimeException e) {
            json(rq, err(E_GENERIC, "State is not JSON: " + e.getMessage()), false);
            return;
        }
        // the client may send its whole user state ({"type","state":{...,"data"}}), a state object or just its data
        if (parsed instanceof Map && Json.map(parsed).get("state") instanceof Map) {
            parsed = Json.map(parsed).get("state");
        }
        Object stateData = parsed instanceof Map && Json.map(parsed).get("data") instanceof Map ? Json.map(parsed).get("data") : parsed;
        int rev = Store.parseInt(rq.p("revision", "0"));
        if (a.stateData != null && rev != a.revision) {
            Map<String, Object> r = err(E_CONFLICT, "State revision " + rev + " is not the server's " + a.revision);
            r.put("type", "user");
            r.put("revision", String.valueOf(a.revision));
            r.put("state", store.state(a));
            json(rq, r, false);
            return;
        }
        a.revision = Math.max(a.revision, rev) + 1;
        a.stateData = stateData;
        a.modified = Store.now();
        json(rq, ok("type", "user", "userid", a.uid, "revision", String.valueOf(a.revision)), false);
    }

    private void userInfo(Req rq) throws IOException {
        Store.Account a = signedIn(rq);
        if (a == null) {
            json(rq, err(E_NOT_SIGNED_IN, "No user id"), false);
            return;
        }
        Map<String, Object> info = store.userInfo(a);
        Map<String, Object> st = store.state(a);
        info.put("states", st == null ? List.of() : List.of(st));
        json(rq, ok("userInfo", info), false);
    }

    // ------------------------------------------------------------------ accounts

    private void login(Req rq) throws IOException {
        Store.Account a = store.byUsername(rq.p("username", ""));
        if (a == null || a.password == null || !a.password.equals(rq.p("password"))) {
            json(rq, err(E_LOGIN, "Wrong username or password"), true);
            return;
        }
        Store.Account current = rq.uid > 0 ? store.users.get(rq.uid) : null;
        boolean forget = "true".equals(rq.p("forgetCurrentAccount"));
        boolean migrate = "true".equals(rq.p("migrateCurrentAccount"));
        if (current != null && current.uid != a.uid && !forget && !migrate
                && (!current.anonymous() || current.stateData != null)) {
            json(rq, err(E_SWITCH_ACCOUNT, "This device holds another account. Sign in again to switch to "
                    + a.username + "."), true);
            return;
        }
        if (migrate && current != null && current.anonymous() && a.stateData == null && current.stateData != null) {
            a.stateData = current.stateData;
            a.revision = 1;
            a.modified = Store.now();
        }
        json(rq, store.userInfo(a), true);
    }

    private void create(Req rq) throws IOException {
        String username = rq.p("username");
        String problem = store.usernameProblem(username);
        String password = rq.p("password", "");
        String email = rq.p("email", "");
        if (problem != null) {
            json(rq, err(problem.contains("taken") ? E_USERNAME_TAKEN : E_USERNAME_INVALID, problem), true);
        } else if (password.length() < 6) {
            json(rq, err(E_PASSWORD, "Passwords have at least 6 characters"), true);
        } else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            json(rq, err(E_EMAIL, "Please enter a valid email address"), true);
        } else {
            Store.Account current = rq.uid > 0 ? store.user(rq.uid, false) : null;
            // the device's anonymous account becomes the new named one, keeping its state
            Store.Account a = current != null && current.anonymous() ? current : store.newAccount();
            a.username = username;
            a.password = password;
            a.email = email;
            a.realName = rq.p("realName", username);
            String image = rq.p("image");
            a.image = image != null && (image.startsWith("http") || image.startsWith("{base}")) ? image : null;
            json(rq, store.userInfo(a), true);
        }
    }

    private void updateProfile(Req rq) throws IOException {
        Store.Account a = signedIn(rq);
        if (a == null || a.anonymous()) {
            json(rq, err(E_NOT_SIGNED_IN, "Sign in to update your profile"), true);
            return;
        }
        if (rq.params.containsKey("realName") && rq.p("realName", "").trim().isEmpty()) {
            json(rq, err(E_MISSING, "Please enter your name"), true);
            return;
        }
        if (rq.p("realName") != null) {
            a.realName = rq.p("realName");
        }
        if (rq.p("image") != null) {
            a.image = rq.p("image");
        }
        json(rq, store.userInfo(a), true);
    }

    private void removeService(Req rq) throws IOException {
        Store.Account a = signedIn(rq);
        String svc = rq.p("service", "");
        if (a == null) {
            json(rq, err(E_NOT_SIGNED_IN, "No user id"), true);
        } else if (a.services.remove(svc) != null | a.readLater.remove(svc) != null) {
            json(rq, ok("service", svc), true);
        } else {
            json(rq, err(E_SERVICE, "Not connected to " + svc), true);
        }
    }

    /** Native (xauth) sign-in to another service, linking it to the device's account. */
    private void xauthLogin(Req rq, String svc) throws IOException {
        if (svc != null && svc.startsWith("/")) {
            svc = svc.substring(1);
        }
        Map<String, Object> cfg = svc == null ? null : store.serviceConfig.get(svc);
        if (cfg == null) {
            json(rq, err(E_SERVICE, "Unknown service: " + svc), true);
            return;
        }
        if (!"native".equals(cfg.get("authenticationMode"))) {
            json(rq, err(E_SERVICE, svc + " signs in through its web page"), true);
            return;
        }
        String key = Json.str(cfg, "authenticationUserNameKey", "username");
        String name = rq.p(key, rq.p("username"));
        Map<String, Object> acct = store.serviceAccount(svc, name, rq.p("password", ""));
        if (acct == null) {
            json(rq, err(E_LOGIN, "Wrong " + cfg.get("title") + " name or password"), true);
            return;
        }
        Store.Account a = store.user(rq.uid, true);
        link(a, svc, (String) acct.get("username"));
        json(rq, store.userInfo(a), true);
    }

    private void link(Store.Account a, String svc, String login) {
        if (store.readLaterServices.contains(svc)) {
            a.readLater.put(svc, login);
        } else {
            a.services.put(svc, login);
        }
    }

    private Map<String, Object> webService(String svc) {
        Map<String, Object> cfg = svc == null ? null : store.serviceConfig.get(svc);
        return cfg != null && "web".equals(cfg.get("authenticationMode")) ? cfg : null;
    }

    private void webLoginPage(Req rq) throws IOException {
        String svc = rq.p("loginService");
        Map<String, Object> cfg = webService(svc);
        if (cfg == null) {
            text(rq, 200, "text/html; charset=utf-8", Media.page("Sign in", "<p class=\"err\">No web sign-in for "
                    + Media.esc(svc) + ".</p>" + cancelLink(rq)));
            return;
        }
        loginForm(rq, svc, cfg, store.user(rq.uid, true).uid, null);
    }

    private void loginForm(Req rq, String svc, Map<String, Object> cfg, int uid, String error) throws IOException {
        String body = (error == null ? "" : "<p class=\"err\">" + Media.esc(error) + "</p>")
                + "<p>Sign in to " + Media.esc(cfg.get("title")) + " to see it in the reader.</p>"
                + "<form method=\"post\" action=\"/v1/users/services/authorize\">"
                + "<input type=\"hidden\" name=\"loginService\" value=\"" + Media.esc(svc) + "\">"
                + "<input type=\"hidden\" name=\"userid\" value=\"" + uid + "\">"
                + "<label>Username<input name=\"username\" autocapitalize=\"off\"></label>"
                + "<label>Password<input name=\"password\" type=\"password\"></label>"
                + "<button type=\"submit\">Sign in</button></form>" + cancelLink(rq);
        text(rq, 200, "text/html; charset=utf-8", Media.page(cfg.get("title") + " sign in", body));
    }

    private String cancelLink(Req rq) {
        return "<p><a href=\"" + Media.esc(yoyo(rq, err(E_LOGIN, "Sign-in cancelled"))) + "\">Cancel</a></p>";
    }

    /** The client's callback URL: flipboard://yoyo?json=<percent-encoded login reply>. */
    private static String yoyo(Req rq, Map<String, Object> reply) {
        String json = Json.write(reply).replace("{base}", rq.base);
        return "flipboard://yoyo?json=" + URLEncoder.encode(json, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private void webLoginSubmit(Req rq) throws IOException {
        String svc = rq.p("loginService");
        Map<String, Object> cfg = webService(svc);
        if (cfg == null) {
            webLoginPage(rq);
            return;
        }
        Map<String, Object> acct = store.serviceAccount(svc, rq.p("username"), rq.p("password", ""));
        Store.Account a = store.user(rq.uid, true);
        if (acct == null) {
            loginForm(rq, svc, cfg, a.uid, "Wrong username or password");
            return;
        }
        link(a, svc, (String) acct.get("username"));
        String to = yoyo(rq, store.userInfo(a));
        text(rq, 302, "text/html; charset=utf-8", Media.page("Signed in", "<p><a href=\"" + Media.esc(to)
                + "\">Continue</a></p><script>location.href=" + Json.write(to) + ";</script>"), "Location", to);
    }

    // ------------------------------------------------------------------ social

    private void social(Req rq, String action) throws IOException {
        Store.Account me = signedIn(rq);
        if (me == null) {
            json(rq, err(E_NOT_SIGNED_IN, "Sign in first"), true);
            return;
        }
        if (refusedActions.contains(action)) {
            json(rq, err(E_SERVICE, "The service refused the " + action), true);
            return;
        }
        String oid = rq.p("oid");
        long now = Store.now();
        switch (action) {
            case "like":
            case "unlike":
            case "reply":
            case "share":
                if (oid == null) {
                    json(rq, err(E_MISSING, "Missing oid"), true);
                    return;
                }
                Store.Social so = store.social(oid);
                if (action.equals("like")) {
                    so.likes.add(me.uid);
                } else if (action.equals("unlike")) {
                    so.likes.remove(me.uid);
                } else if (action.equals("share")) {
                    so.shares.add(Json.obj("uid", me.uid, "service", rq.p("service", "flipboard"), "time", now));
                } else if (rq.p("text") == null) {
                    json(rq, err(E_MISSING, "Missing text"), true);
                    return;
                } else {
                    so.comments.add(Json.obj("uid", me.uid, "text", rq.p("text"), "time", now));
                }
                json(rq, ok("commentCount", so.comments.size(), "likeCount", so.likes.size(), "shareCount", so.shares.size()), true);
                return;
            case "follow": {
                Map<String, Object> f = Json.obj("username", rq.p("username"), "serviceUserid", rq.p("serviceUserid"),
                        "service", rq.p("service", "flipboard"));
                if (f.get("username") == null && f.get("serviceUserid") == null) {
                    json(rq, err(E_MISSING, "Missing user"), true);
                    return;
                }
                if (!me.follows.contains(f)) {
                    me.follows.add(f);
                }
                json(rq, ok("following", me.follows.size()), true);
                return;
            }
            case "save": {
                String svc = rq.p("service", "");
                if (!me.readLater.containsKey(svc)) {
                    json(rq, err(E_SERVICE, "Sign in to " + svc + " to save stories"), true);
                } else if (rq.p("url") == null) {
                    json(rq, err(E_MISSING, "Missing url"), true);
                } else {
                    me.saves.add(Json.obj("service", svc, "url", rq.p("url"), "title", rq.p("title"), "oid", oid, "time", now));
                    json(rq, ok("saved", me.saves.size()), true);
                }
                return;
            }
            case "read":
            case "unread": {
                List<String> oids = rq.ps("oid");
                for (String o : oids) {
                    if (action.equals("read")) {
                        me.read.add(o);
                    } else {
                        me.read.remove(o);
                    }
                }
                json(rq, ok("count", oids.size()), true);
                return;
            }
            case "flagItem":
                store.flags.add(Json.obj("uid", me.uid, "oid", oid, "section", rq.p("section"), "url", rq.p("url"),
                        "type", rq.p("type"), "time", now));
                json(rq, ok(), true);
                return;
            case "compose":
            case "shareWithComment": {
                boolean plain = action.equals("compose");
                String text = rq.p(plain ? "message" : "text", "");
                if (text.isEmpty() && rq.p("url") == null) {  // a photo or link may go alone
                    json(rq, err(E_MISSING, "Missing text"), true);
                    return;
                }
                String target = rq.p("target");
                store.composed.add(Json.obj("uid", me.uid, "action", action, "text", text, "service", rq.p("service"),
                        "target", target, "url", rq.p("url"), "time", now));
                if (!plain && target != null && store.items.containsKey(target)) {
                    Store.Social s = store.social(target);
                    s.shares.add(Json.obj("uid", me.uid, "service", rq.p("service", "flipboard"), "text", text, "time", now));
                }
                json(rq, ok("id", store.compose(me, text, rq.p("service", "flipboard"), rq.p("url"))), true);
                return;
            }
            default:
                notFound(rq);
        }
    }

    private void shorten(Req rq) throws IOException {
        String url = rq.p("url");
        if (url == null || !url.matches("(?i)https?://.+")) {
            json(rq, err(E_MISSING, "Missing or bad url"), true);
            return;
        }
        String code = store.shortByLong.get(url);
        if (code == null) {
            code = Integer.toString(1000 + store.shortByLong.size(), 36);
            store.shortByLong.put(url, code);
            store.longByShort.put(code, url);
        }
        json(rq, ok("result", "{base}/s/" + code, "meta", Json.obj("url", url)), true);
    }

    private void upload(Req rq) throws IOException {
        if (rq.body.length == 0) {
            json(rq, err(E_MISSING, "No image data"), true);
            return;
        }
        String type = rq.ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("image/")) {
            type = "image/jpeg";
        }
        String id = "upload" + (store.images.size() + 1) + "." + type.substring(6).replaceAll("[^a-z0-9].*", "");
        store.images.put(id, rq.body);
        store.imageTypes.put(id, type);
        json(rq, ok("result", "{base}/v1/images/" + id, "width", rq.p("width"), "height", rq.p("height")), true);
    }

    @Override
    public String toString() {
        return "StubServer " + base;
    }
}
