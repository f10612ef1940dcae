/*
 * The constructor reads the static JSON files (re-written to one line), the service list, sections
 * and accounts. loadSections generates every feed's items from compact specs, with timestamps
 * stepping back from the hour-rounded epoch, builds cover stories from the newest ten of each feed
 * before the first-run categories are added, and then adds the private per-service sections.
 * Requests read through feed, section and itemFor, which copies the stored item and adds the
 * reader's liked and read flags plus a hash that abbrevKey turns into the client's key. Profile
 * sections ("flipboard/user/<uid>") are built on demand from an account's posts, newest first.
 * Unknown positive uids become empty accounts rather than failures, and nextUid is kept above
 * every uid seen.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's data and in-memory state: sections and their generated items, accounts,
 * per-user state with revisions, social actions, short links, uploaded images and usage reports.
 * Every URL it hands out holds the placeholder "{base}", which the server replaces with the base
 * URL of the request. Callers synchronize on the store.
 */
final class Store {
    static final String COVER = "auth/flipboard/coverstories";
    static final String PROFILE = "flipboard/user/";

    /** One of the reader's own accounts; anonymous accounts have no username. */
    static final class Account {
        int uid;
        String username, password, email, realName, image;
        final Map<String, String> services = new LinkedHashMap<>();   // service -> service login name
        final Map<String, String> readLater = new LinkedHashMap<>();  // service -> service login name
        int revision;
        long modified;
        Object stateData;
        final Set<String> read = new HashSet<>();
        final List<Map<String, Object>> follows = new ArrayList<>();
        final List<Map<String, Object>> saves = new ArrayList<>();
        final List<String> posts = new ArrayList<>();                // composed items, oldest first

        boolean anonymous() {
            return username == null;
        }

        String displayName() {
            return realName != null ? realName : username != null ? username : "Reader " + uid;
        }
    }

    /** Likes, replies and shares an item received. */
    static final class Social {
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
        final List<Map<String, Object>> shares = new ArrayList<>();
    }

    final Map<String, String> staticFiles = new HashMap<>();
    final long staticModified = System.currentTimeMillis() / 1000 * 1000;
    final Map<String, Map<String, Object>> sections = new LinkedHashMap<>();
    final Map<String, List<String>> feeds = new HashMap<>();
    final Map<String, Map<String, Object>> items = new HashMap<>();
    final Map<String, List<Map<String, Object>>> subsections = new HashMap<>();
    final Map<String, Integer> pageSizes = new HashMap<>();
    final Map<String, Map<String, Object>> serviceConfig = new HashMap<>();
    final Map<Integer, Account> users = new LinkedHashMap<>();
    final List<Map<String, Object>> serviceAccounts = new ArrayList<>();
    final Set<String> readLaterServices = new HashSet<>();
    final Set<String> reserved = new HashSet<>();
    final Map<String, Social> social = new HashMap<>();
    final Map<String, String> shortByLong = new HashMap<>();
    final Map<String, String> longByShort = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final Map<String, String> imageTypes = new HashMap<>();
    final List<String> usage = new ArrayList<>();
    final List<Map<String, Object>> flags = new ArrayList<>();
    final List<Map<String, Object>> composed = new ArrayList<>();
    int nextUid = 5001;
    long epoch = System.currentTimeMillis() / 1000 / 3600 * 3600;

    Store() throws IOException {
        for (String f : new String[] {"config.json", "services.json", "contentGuide.json", "popularSearches.json"}) {
            staticFiles.put(f, Json.write(Json.parse(readData(f))));   // validated, one line
        }
        for (Object o : Json.list(Json.map(Json.parse(staticFiles.get("services.json"))).get("services"))) {
            Map<String, Object> s = Json.map(o);
            serviceConfig.put(Json.str(s, "id", ""), s);
        }
        loadSections(Json.map(Json.parse(readData("sections.json"))));
        loadAccounts(Json.map(Json.parse(readData("accounts.json"))));
    }

    /** Reads a data file from the classpath (stubserver/data/), else from the stubs folder. */
    static String readData(String name) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/data/" + name)) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        }
        List<Path> tries = new ArrayList<>();
        String prop = System.getProperty("stubserver.data");
        if (prop != null) {
            tries.add(Paths.get(prop, name));
        }
        tries.add(Paths.get("stubs", "stubserver", "data", name));
        tries.add(Paths.get("stubserver", "data", name));
        tries.add(Paths.get("data", name));
        for (Path p : tries) {
            if (Files.isRegularFile(p)) {
                return Files.readString(p, StandardCharsets.UTF_8);
            }
        }
        throw new IOException("stub data file not found: " + name + " (tried classpath stubserver/data/ and " + tries + ")");
    }

    // ------------------------------------------------------------------ sections and items

    private void loadSections(Map<String, Object> d) {
        long step = Json.num(d, "hoursBetweenItems", 3) * 3600;
        int n = 0;
        for (Object o : Json.list(d.get("feeds"))) {
            Map<String, Object> f = Json.map(o);
            String id = Json.str(f, "remoteid", "");
            String prefix = Json.str(f, "prefix", "s" + n);
            addSection(id, Json.str(f, "title", id), "flipboard", "{base}/img/sec-" + prefix + "-200x200.png",
                    Json.str(f, "description", ""), Json.str(f, "keywords", ""), Json.str(f, "category", "Topics"), false);
            generate(id, prefix, (int) Json.num(f, "count", 30), f, "flipboard", step, n++ * 1200);
        }
        // Cover stories: the newest items of every section, newest first.
        List<String> cover = new ArrayList<>();
        for (List<String> l : new ArrayList<>(feeds.values())) {
            cover.addAll(l.subList(0, Math.min(10, l.size())));
        }
        cover.sort(Comparator.comparingLong((String oid) -> -Json.num(items.get(oid), "dateCreated", 0)));
        addSection(COVER, "Cover Stories", "flipboard", "{base}/img/sec-cover-200x200.png",
                "The best of every section", "cover stories top news best", "Featured", false);
        feeds.put(COVER, cover);
        // The first-run categories (remote ids of firstLaunchSections.json) are served like feeds, after cover
        // stories is built, so they stay out of it.
        for (Object o : Json.list(d.get("categories"))) {
            Map<String, Object> f = Json.map(o);
            String id = Json.str(f, "remoteid", "");
            String prefix = Json.str(f, "prefix", "c" + n);
            addSection(id, Json.str(f, "title", id), "flipboard", "{base}/img/sec-" + prefix + "-200x200.png",
                    Json.str(f, "description", ""), Json.str(f, "keywords", ""), Json.str(f, "category", "Categories"), false);
            generate(id, prefix, (int) Json.num(f, "count", 12), f, "flipboard", step, n++ * 1200);
        }
        for (Map.Entry<String, Object> e : Json.map(d.get("services")).entrySet()) {
            String svc = e.getKey();
            Map<String, Object> spec = Json.map(e.getValue());
            pageSizes.put(svc, (int) Json.num(spec, "pageSize", 4));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object so : Json.list(spec.get("sections"))) {
                List<Object> s = Json.list(so);
                String id = (String) s.get(0);
                String prefix = id.replace("auth/", "").replace('/', '-');
                addSection(id, (String) s.get(1), svc, "{base}/img/sec-" + prefix + "-200x200.png",
                        (String) s.get(2), svc + " " + s.get(1), "Accounts", true);
                generate(id, prefix, (int) Json.num(spec, "count", 12), spec, svc, step / 2, n++ * 600);
                list.add(Json.obj("title", s.get(1), "remoteid", id, "service", svc,
                        "imageURL", sections.get(id).get("imageURL"), "type", "feed", "description", s.get(2),
                        "private", true, "unreadCount", feeds.get(id).size()));
            }
            subsections.put(svc, list);
        }
    }

    private void addSection(String id, String title, String service, String image, String desc, String keywords,
                            String category, boolean priv) {
        sections.put(id, Json.obj("remoteid", id, "title", title, "service", service, "imageURL", image,
                "description", desc, "keywords", keywords, "category", category, "private", priv));
    }

    /** Builds count items for a section from its compact description. */
    private void generate(String sectionId, String prefix, int count, Map<String, Object> spec, String service,
                          long step, long offset) {
        List<Object> types = Json.list(spec.get("types"));
        List<Object> topics = Json.list(spec.get("topics"));
        List<Object> templates = Json.list(spec.get("templates"));
        List<Object> authors = Json.list(spec.get("authors"));
        String source = Json.str(spec, "source", "Stub News");
        List<String> oids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String oid = prefix + "-" + (count - i);
            String type = (String) types.get(i % types.size());
            String topic = (String) topics.get(i % topics.size());
            String title = ((String) templates.get((i + i / topics.size()) % templates.size())).replace("%s", topic);
            title = Character.toUpperCase(title.charAt(0)) + title.substring(1);
            List<Object> author = Json.list(authors.get(i % authors.size()));
            String user = (String) author.get(1);
            Map<String, Object> it = Json.obj("type", type, "id", oid, "service", service,
                    "sourceURL", "{base}/articles/" + oid, "userid", service.substring(0, 1) + "-" + user,
                    "authorUsername", user, "authorDisplayName", author.get(0),
                    "authorImageURL", "{base}/img/avatar-" + user + "-64x64.png",
                    "dateCreated", epoch - offset - i * step, "feedTitle", source,
                    "canLike", true, "canReply", true, "canShare", true, "canRead", true, "canUnread", true);
            String excerpt = "A made-up story about " + topic + " from " + source + ", written by " + author.get(0)
                    + " for the stand-in server. Item " + (i + 1) + " of " + count + ".";
            if (type.equals("status")) {
                it.put("text", title + " #" + topic.replace(" ", ""));
                it.put("plainText", title);
            } else {
                it.put("title", title);
                it.put("excerptText", excerpt);
            }
            if (type.equals("image") || type.equals("video") || (type.equals("post") && i % 3 != 2)) {
                images(it, oid);
            }
            if (type.equals("video")) {
                it.put("posterFrameURL", "{base}/img/" + oid + "-640x360.png");
                it.put("videoSiteURL", "{base}/articles/" + oid);
            }
            // Detail kinds named by position in the spec: a magazine version, an RSS body for the feed template.
            if (Json.list(spec.get("magazine")).contains((long) i)) {
                it.put("sourceMagazineURL", magazineUrl(it));
            }
            if (Json.list(spec.get("rss")).contains((long) i)) {
                it.put("rssBaseURL", "{base}/");
                it.put("rssText", "<p>" + Media.esc(excerpt) + "</p><p><img src=\"{base}/img/" + oid + "-960x720.png\" alt=\"\"></p>"
                        + "<p><a href=\"{base}/articles/" + prefix + "-" + (count - i - 1) + "\">Read the next story</a>, "
                        + "<a href=\"mailto:tips@example.com?subject=" + oid + "\">send a tip</a>, "
                        + "<a href=\"http://www.youtube.com/watch?v=" + oid + "\">watch on YouTube</a> or "
                        + "<a href=\"http://vimeo.com/" + (1000 + i) + "\">on Vimeo</a>.</p>");
            }
            // A link item: its tap opens the section it links to ("links" lists positions, linked to the spec's "linkTo").
            if (Json.list(spec.get("links")).contains((long) i)) {
                String to = Json.str(spec, "linkTo", "flipboard/topic/food");
                it.put("sectionLinks", List.of(Json.obj("linkType", "link", "type", "topic", "remoteid", to,
                        "title", to.substring(to.lastIndexOf('/') + 1), "service", "flipboard")));
            }
            // "authorLinks": each item links its author's section; every other one can be followed (it has a userID).
            if (Boolean.TRUE.equals(spec.get("authorLinks"))) {
                Map<String, Object> link = Json.obj("linkType", "author", "type", "user", "remoteid", service + "/user/" + user,
                        "title", author.get(0), "username", user, "service", service);
                if (i % 2 == 0) {
                    link.put("userID", it.get("userid"));
                }
                it.put("sectionLinks", List.of(link));
            }
            if (type.equals("album")) {
                List<Object> sub = new ArrayList<>();
                for (int k = 1; k <= 3; k++) {
                    Map<String, Object> img = Json.obj("type", "image", "id", oid + "/" + k,
                            "title", title + " (" + k + "/3)", "service", service, "sourceURL", "{base}/articles/" + oid);
                    images(img, oid + "p" + k);
                    sub.add(img);
                }
                it.put("items", sub);
                it.put("totalCount", 3);
                images(it, oid + "p1");
            }
            items.put(oid, it);
            oids.add(oid);
        }
        feeds.put(sectionId, oids);
    }

    /** The magazine version of an item's page: the layout page, with the article it lays out in url (as the app appends its own parameters). */
    static String magazineUrl(Map<String, Object> it) {
        return "{base}/magazine/" + it.get("id") + "?url=" + it.get("sourceURL");
    }

    private static void images(Map<String, Object> it, String key) {
        it.put("smallURL", "{base}/img/" + key + "-240x180.png");
        it.put("mediumURL", "{base}/img/" + key + "-480x360.png");
        it.put("imageURL", "{base}/img/" + key + "-480x360.png");
        it.put("largeURL", "{base}/img/" + key + "-960x720.png");
        it.put("xlargeURL", "{base}/img/" + key + "-1280x960.png");
        it.put("original_width", 1280);
        it.put("original_height", 960);
    }

    /** The item ids of a section, newest first, or null when the section is unknown. */
    List<String> feed(String sectionId) {
        if (sectionId.startsWith(PROFILE)) {
            Account a = users.get(parseInt(sectionId.substring(PROFILE.length())));
            if (a == null) {
                return null;
            }
            List<String> l = new ArrayList<>(a.posts);
            java.util.Collections.reverse(l);
            return l;
        }
        return feeds.get(sectionId);
    }

    /** The section's description for metadata lines; unknown sections get a plain one. */
    Map<String, Object> section(String sectionId) {
        Map<String, Object> s = sections.get(sectionId);
        if (s == null && sectionId.startsWith(PROFILE)) {
            Account a = users.get(parseInt(sectionId.substring(PROFILE.length())));
            String name = a == null ? sectionId : a.displayName();
            s = Json.obj("remoteid", sectionId, "title", name, "service", "flipboard",
                    "imageURL", "{base}/img/avatar-" + (a == null ? "x" : a.uid) + "-64x64.png", "private", false);
        }
        if (s == null) {
            String[] parts = sectionId.split("/");
            String svc = parts.length > 2 && parts[0].equals("auth") ? parts[1] : "flipboard";
            s = Json.obj("remoteid", sectionId, "title", sectionId, "service", svc, "private", false);
        }
        return s;
    }

    /** The item as this user sees it: flags for liked and read, and a hash over what it shows. */
    Map<String, Object> itemFor(String oid, Account a, String sectionId) {
        Map<String, Object> base = items.get(oid);
        Map<String, Object> it = new LinkedHashMap<>(base);
        Social so = social.get(oid);
        boolean liked = a != null && so != null && so.likes.contains(a.uid);
        boolean read = a != null && a.read.contains(oid);
        it.put("sectionID", sectionId);
        it.put("isLiked", liked);
        it.put("isRead", read);
        it.put("hashCode", hash(base, liked, read));
        return it;
    }

    static int hash(Map<String, Object> base, boolean liked, boolean read) {
        return (Json.write(base).hashCode() * 31 + (liked ? 1 : 0)) * 31 + (read ? 1 : 0);
    }

    /** The key the client sends for an item it holds: id followed by the hash read as unsigned. */
    static String abbrevKey(String oid, int hash) {
        return oid + (((long) hash) & 0xffffffffL);
    }

    Social social(String oid) {
        return social.computeIfAbsent(oid, k -> new Social());
    }

    /** Counts and entries of an item's activity; with full, also the comment list. */
    Map<String, Object> commentary(String oid, Account me, boolean full) {
        Social so = social.get(oid);
        if (so == null) {
            so = new Social();
        }
        Map<String, Object> r = Json.obj("id", oid, "commentCount", so.comments.size(), "likeCount", so.likes.size(),
                "shareCount", so.shares.size(), "liked", me != null && so.likes.contains(me.uid),
                "shared", me != null && so.shares.stream().anyMatch(s -> Integer.valueOf(me.uid).equals(s.get("uid"))));
        // activity (counts) carries the like entries too: the section view reads them to mark the items the reader liked
        List<Object> list = new ArrayList<>();
        for (Integer uid : so.likes) {
            list.add(entry("like", null, users.get(uid), 0, "flipboard"));
        }
        r.put("commentary", list);
        if (full) {
            for (Map<String, Object> s : so.shares) {
                list.add(entry("share", (String) s.get("text"), users.get((Integer) s.get("uid")), (Long) s.get("time"),
                        (String) s.get("service")));
            }
            for (Map<String, Object> c : so.comments) {
                list.add(entry("comment", (String) c.get("text"), users.get((Integer) c.get("uid")), (Long) c.get("time"),
                        "flipboard"));
            }
            r.put("commentary", list);
        }
        return r;
    }

    private Map<String, Object> entry(String type, String text, Account a, long time, String service) {
        String name = a == null ? "someone" : a.displayName();
        return Json.obj("type", type, "text", text, "authorDisplayName", name,
                "authorUsername", a == null ? null : a.username,
                "authorImageURL", a == null ? null : avatar(a), "userid", a == null ? null : String.valueOf(a.uid),
                "service", service, "dateCreated", time == 0 ? null : time);
    }

    /** Records a composed post as a status item in the author's profile section. */
    String compose(Account a, String text, String service, String url) {
        String oid = "post-" + a.uid + "-" + (a.posts.size() + 1);
        Map<String, Object> it = Json.obj("type", "status", "id", oid, "service", "flipboard",
                "text", text, "plainText", text, "sourceURL", url, "userid", String.valueOf(a.uid),
                "authorUsername", a.username, "authorDisplayName", a.displayName(), "authorImageURL", avatar(a),
                "dateCreated", now(), "viaService", service, "canLike", true, "canReply", true, "canShare", true);
        items.put(oid, it);
        a.posts.add(oid);
        return oid;
    }

    /** Finds an item by its id or by its source URL (".../articles/<id>"). */
    Map<String, Object> findItem(String idOrUrl) {
        if (idOrUrl == null) {
            return null;
        }
        int at = idOrUrl.indexOf("/articles/");
        return items.get(at < 0 ? idOrUrl : idOrUrl.substring(at + "/articles/".length()));
    }

    /** Sections, service sub-sections and people whose text holds every word of the query. */
    List<Object> search(String q) {
        String[] words = q == null ? new String[0] : q.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Object> out = new ArrayList<>();
        if (words.length == 0 || words[0].isEmpty()) {
            return out;
        }
        if (words.length == 1 && words[0].startsWith("@")) {
            // "@name" looks a user up by user name: the people kind the app's user links ask for
            for (Account a : users.values()) {
                if (!a.anonymous() && words[0].substring(1).equalsIgnoreCase(a.username)) {
                    out.add(Json.obj("remoteid", PROFILE + a.uid, "title", a.displayName(), "service", "twitter:users",
                            "imageURL", avatar(a), "description", "@" + a.username, "category", "People",
                            "categoryTitle", "People", "verified", false));
                }
            }
            return out;
        }
        for (Map<String, Object> s : sections.values()) {
            String text = (s.get("title") + " " + s.get("description") + " " + s.get("keywords") + " " + s.get("service"))
                    .toLowerCase(Locale.ROOT);
            if (matches(text, words)) {
                out.add(Json.obj("remoteid", s.get("remoteid"), "title", s.get("title"), "service", s.get("service"),
                        "imageURL", s.get("imageURL"), "description", s.get("description"),
                        "category", s.get("category"), "categoryTitle", s.get("category"), "verified", false));
            }
        }
        for (Account a : users.values()) {
            if (!a.anonymous() && matches((a.username + " " + a.displayName()).toLowerCase(Locale.ROOT), words)) {
                out.add(Json.obj("remoteid", PROFILE + a.uid, "title", a.displayName(), "service", "flipboard",
                        "imageURL", avatar(a), "description", "@" + a.username, "category", "People",
                        "categoryTitle", "People", "verified", false));
            }
        }
        return out;
    }

    private static boolean matches(String text, String[] words) {
        for (String w : words) {
            if (!text.contains(w)) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ accounts

    private void loadAccounts(Map<String, Object> d) {
        for (Object o : Json.list(d.get("readLaterServices"))) {
            readLaterServices.add((String) o);
        }
        for (Object o : Json.list(d.get("reservedUsernames"))) {
            reserved.add(((String) o).toLowerCase(Locale.ROOT));
        }
        for (Object o : Json.list(d.get("serviceAccounts"))) {
            serviceAccounts.add(Json.map(o));
        }
        for (Object o : Json.list(d.get("users"))) {
            Map<String, Object> u = Json.map(o);
            Account a = new Account();
            a.uid = (int) Json.num(u, "userid", nextUid);
            a.username = Json.str(u, "username", null);
            a.password = Json.str(u, "password", null);
            a.email = Json.str(u, "email", null);
            a.realName = Json.str(u, "realName", null);
            a.image = Json.str(u, "image", "{base}/img/avatar-" + a.uid + "-64x64.png");
            for (Map.Entry<String, Object> e : Json.map(u.get("services")).entrySet()) {
                a.services.put(e.getKey(), (String) e.getValue());
            }
            for (Map.Entry<String, Object> e : Json.map(u.get("readLater")).entrySet()) {
                a.readLater.put(e.getKey(), (String) e.getValue());
            }
            Map<String, Object> st = Json.map(u.get("state"));
            if (st.containsKey("data")) {
                a.revision = (int) Json.num(st, "revision", 1);
                a.stateData = st.get("data");
                a.modified = epoch - 86400;
            }
            users.put(a.uid, a);
            nextUid = Math.max(nextUid, a.uid + 1);
        }
    }

    /** The account for a uid; unknown uids (for example from before a restart) are taken as anonymous. */
    Account user(int uid, boolean createIfZero) {
        if (uid <= 0) {
            return createIfZero ? newAccount() : null;
        }
        Account a = users.get(uid);
        if (a == null) {
            a = new Account();
            a.uid = uid;
            users.put(uid, a);
            nextUid = Math.max(nextUid, uid + 1);
        }
        return a;
    }

    Account newAccount() {
        Account a = new Account();
        a.uid = nextUid++;
        users.put(a.uid, a);
        return a;
    }

    Account byUsername(String name) {
        for (Account a : users.values()) {
            if (a.username != null && a.username.equalsIgnoreCase(name)) {
                return a;
            }
        }
        return null;
    }

    /** Null when the name may be taken, else why not. */
    String usernameProblem(String name) {
        if (name == null || name.isEmpty()) {
            return "Please choose a username";
        }
        if (!name.matches("[A-Za-z0-9_]{3,20}")) {
            return "Usernames have 3 to 20 letters, digits or underscores";
        }
        if (reserved.contains(name.toLowerCase(Locale.ROOT)) || byUsername(name) != null) {
            return "That username is already taken";
        }
        return null;
    }

    Map<String, Object> serviceAccount(String service, String username, String password) {
        for (Map<String, Object> s : serviceAccounts) {
            if (service.equals(s.get("service")) && username != null && username.equalsIgnoreCase((String) s.get("username"))
                    && (password == null || password.equals(s.get("password")))) {
                return s;
            }
        }
        return null;
    }

    String avatar(Account a) {
        return a.image != null ? a.image : "{base}/img/avatar-" + a.uid + "-64x64.png";
    }

    /** The login reply: the account, its own service entry and the services linked to it. */
    Map<String, Object> userInfo(Account a) {
        List<Object> mine = new ArrayList<>();
        if (!a.anonymous()) {
            mine.add(Json.obj("service", "flipboard", "userid", String.valueOf(a.uid), "screenname", a.username,
                    "name", a.displayName(), "image", avatar(a), "profileURL", "{base}/profile/" + a.username,
                    "email", a.email));
        }
        for (Map.Entry<String, String> e : a.services.entrySet()) {
            mine.add(serviceEntry(e.getKey(), e.getValue()));
        }
        List<Object> later = new ArrayList<>();
        for (Map.Entry<String, String> e : a.readLater.entrySet()) {
            later.add(serviceEntry(e.getKey(), e.getValue()));
        }
        return Json.obj("success", true, "userid", a.uid, "name", a.displayName(), "myServices", mine,
                "myReadLaterServices", later);
    }

    private Map<String, Object> serviceEntry(String service, String login) {
        Map<String, Object> acct = serviceAccount(service, login, null);
        String id = acct == null ? service + "-" + login : Json.str(acct, "userid", login);
        String name = acct == null ? login : Json.str(acct, "name", login);
        List<Map<String, Object>> subs = subsections.get(service);
        return Json.obj("service", service, "userid", id, "screenname", login, "name", name,
                "image", "{base}/img/avatar-" + login.replaceAll("[^A-Za-z0-9]", "") + "-64x64.png",
                "profileURL", "{base}/profile/" + service + "/" + login,
                "remoteid", subs == null || subs.isEmpty() ? null : subs.get(0).get("remoteid"));
    }

    /** The stored user state in the getState shape, or null when nothing was stored. */
    Map<String, Object> state(Account a) {
        if (a.stateData == null) {
            return null;
        }
        return Json.obj("type", "user", "revision", String.valueOf(a.revision), "dateModified", a.modified,
                "unmodified", false, "data", a.stateData);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
