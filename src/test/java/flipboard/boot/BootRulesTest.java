/*
 * Checks, one rule per test, the rules the app's start depends on. Feed items and user state must
 * survive a parse and a write unchanged. An unknown field is skipped even when its string holds a
 * brace. The cookie store keeps only some cookies across a save. Version strings turn into
 * weighted integers. Request URLs gain device, user and parameter parts by fixed rules. Private
 * helpers of FlipboardManager and FlapApi are reached by reflection, and canon makes JSON
 * comparable regardless of key order and number form.
 */
package flipboard.boot;

import flipboard.Host;
import flipboard.api.FlapApi;
import flipboard.api.FlipboardManager;
import flipboard.api.User;
import flipboard.core.PersistentCookieStore;
import flipboard.json.FlipboardJsonParser;
import flipboard.json.JsonWriter;
import flipboard.model.FeedItem;
import flipboard.model.UserState;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.*;

/** The rules the start rests on: stored JSON, cookies, version strings and request URLs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BootRulesTest {
    // As the stand-in sends them, with the fields at their defaults left out (the writer leaves them out too).
    static final String ITEM = "{'type':'album','id':'tech-26','service':'flipboard','sourceURL':'http://h/articles/tech-26',"
        + "'userid':'f-ravilund','authorUsername':'ravilund','authorDisplayName':'Ravi Lund','authorImageURL':'http://h/a.png',"
        + "'dateCreated':1797213600,'feedTitle':'Circuit Daily','canLike':false,'title':'Pocket drones','excerptText':'A story.',"
        + "'items':[{'type':'image','id':'tech-26/1','title':'Drones (1/2)','service':'flipboard','smallURL':'http://h/s1.png',"
        + "'largeURL':'http://h/l1.png','original_width':1280,'original_height':960},"
        + "{'type':'status','id':'tech-26/2','text':'Caf\\u00e9 \\\"drones\\\" #x','plainText':'Caf\\u00e9 drones'}],"
        + "'totalCount':2,'mediumURL':'http://h/m.png','imageURL':'http://h/i.png','sectionID':'flipboard/topic/technology','isLiked':true}";
    /**
     * Both fixtures are written with apostrophes and become valid JSON only after the replace in
     * the test. STATE nests the user's sections, hidden URLs and muted authors under state.data.
     */
    static final String STATE = "{'type':'user','userid':1001,'revision':'3','state':{'type':'user','revision':'3','dateModified':1797213600,"
        + "'data':{'tocSections':[{'remoteid':'auth/flipboard/coverstories','title':'Cover Stories','service':'flipboard',"
        + "'imageURL':'http://h/cover.png'},{'remoteid':'auth/chirp/timeline','title':'Timeline','service':'chirp','private':true}],"
        + "'hiddenURLStrings':['http://h/a'],'mutedAuthors':[{'authorID':'c-502','authorUsername':'kaiwren','serviceName':'chirp',"
        + "'authorDisplayName':'Kai Wren'}]}}}";

    @Test
    public void parserAndWriterRoundTripFeedItemAndUserState() throws Exception {
        // Only apostrophes are swapped, so the backslash escapes inside the status text stay as
        // JSON escapes.
        String item = ITEM.replace('\'', '"');
        FeedItem parsed = new FlipboardJsonParser(item).readFeedItem();
        assertFalse(parsed.canLike);
        // ITEM has no canShare field, so this shows that its default is true.
        assertTrue(parsed.canShare);
        assertEquals(2, parsed.items.size());
        // The written text can equal the input only because the writer also omits default-valued
        // fields, as ITEM does.
        assertEquals(canon(item), canon(new String(JsonWriter.serialize(parsed), StandardCharsets.UTF_8)));
        // as a section stores its items in the database and reads them back
        List<FeedItem> stored = new FlipboardJsonParser(JsonWriter.serializeList(List.of(parsed))).readFeedItems();
        // A list written by serializeList must parse back item for item and write out the same
        // array again.
        assertEquals(canon("[" + item + "]"), canon(new String(JsonWriter.serializeList(stored), StandardCharsets.UTF_8)));

        String state = STATE.replace('\'', '"');
        UserState user = new FlipboardJsonParser(state).readUserState();
        assertEquals(2, user.state.data.tocSections.size());
        // The nested state, with its private flag, muted author and hidden URL, must also be
        // written back unchanged.
        assertEquals(canon(state), canon(new String(JsonWriter.serialize(user), StandardCharsets.UTF_8)));
    }

    @Test
    public void anUnknownFieldWhoseTextHoldsABraceIsSkipped() throws Exception {
        // If the parser counted the "{" inside the "zz" string as the start of an object, it would
        // lose its place and never reach "type".
        assertEquals("post", new FlipboardJsonParser("{\"zz\":\"a{b\",\"type\":\"post\"}").readFeedItem().type.toString());
    }

    @Test
    public void cookieStoreKeepsOnlyPersistentCookiesOfTheReaderDomain() throws Exception {
        File file = File.createTempFile("cookies", ".json");
        // The temp file is deleted so that the store starts with no saved cookies.
        file.delete();
        PersistentCookieStore store = new PersistentCookieStore(file);
        // 86400000 ms is 24 × 60 × 60 × 1000, one day ahead.
        long tomorrow = System.currentTimeMillis() + 86400000L;
        store.addCookie(cookie("kept", "v1", ".reader.example", tomorrow));
        // An expiry of 0 makes the helper set no expiry date at all, so this one is a session
        // cookie.
        store.addCookie(cookie("session", "v2", ".reader.example", 0));
        store.addCookie(cookie("empty", "", ".reader.example", tomorrow));
        store.addCookie(cookie("other", "v4", "127.0.0.1", tomorrow));
        assertTrue(store.saveCookies());

        // A new store on the same file sees only what was written. Of the four cookies, just the
        // one with a value, an expiry and the .reader.example domain comes back.
        List<Cookie> read = new PersistentCookieStore(file).getCookies();
        assertEquals(1, read.size());
        Cookie c = read.get(0);
        // The expiry is compared to the millisecond, so the store must keep the exact time it was
        // given.
        assertEquals("kept=v1 .reader.example / " + tomorrow,
            c.getName() + "=" + c.getValue() + " " + c.getDomain() + " " + c.getPath() + " " + c.getExpiryDate().getTime());

        // A file that is not JSON must give an empty list, not an exception.
        Files.writeString(file.toPath(), "not json");
        assertTrue(new PersistentCookieStore(file).getCookies().isEmpty());
    }

    @Test
    public void versionStringsCompareAsWeightedNumbers() throws Exception {
        // parseVersion is private and static, so it is invoked with a null receiver.
        Method parse = FlipboardManager.class.getDeclaredMethod("parseVersion", String.class);
        parse.setAccessible(true);
        // The parts are weighted 1000, 100, 10: 1×1000 + 8×100 + 1×10 = 1810.
        assertEquals(1810, parse.invoke(null, "1.8.1"));
        assertEquals(1900, parse.invoke(null, "1.9"));
        // The "b3" after "0" adds nothing, so "2.0b3" weighs the same as "2.0".
        assertEquals(2000, parse.invoke(null, "2.0b3"));
        // A fourth part weighs 1 (1810 + 2), and the fifth part, 7, is ignored.
        assertEquals(1812, parse.invoke(null, "1.8.1.2.7"));
        // A string with no leading number gives 0.
        assertEquals(0, parse.invoke(null, "beta"));
    }

    @Test
    public void requestUrlsCarryTheDeviceAndUserAndTheirParameters() throws Exception {
        // The content guide language is set to de while the device stays en, so only content-guide
        // requests may show de.
        Host.boot(Map.of("do_first_launch", "false", "content_guide_language", "de", "content_guide_locale", "de_DE"));
        FlipboardManager m = FlipboardManager.app;
        // The same suffix follows userid in every URL below.
        String ids = "&udid=" + m.getUdid() + "&tuuid=" + m.getTuuid() + "&ver=1.8.1&device=aphone-robolectric-robolectric-35";
        String base = Host.server.baseUrl();
        // Before sign-in the user is 0, both in the path and in the query.
        assertEquals(base + "/v1/usage/up/0?userid=0" + ids + "&lang=en&locale=en_US", m.getUsageUrl());

        // Both helpers take a path, a user and a flat array of parameters.
        Method request = FlapApi.class.getDeclaredMethod("buildRequestUrl", String.class, User.class, Object[].class);
        Method query = FlapApi.class.getDeclaredMethod("buildQueryUrl", String.class, User.class, Object[].class);
        request.setAccessible(true);
        query.setAccessible(true);
        User reader = new User("1001");
        // The path gains the user id as a last segment, and the query starts with that user's id.
        String head = base + "/v1/social/getState/1001?userid=1001" + ids + "&lang=en&locale=en_US";
        // a Boolean before a key keeps or drops that key and its value
        assertEquals(head + "&type=user", request.invoke(m, "/v1/social/getState", reader, new Object[] {"type", "user", false, "revision", 3}));
        // The Boolean itself never appears in the URL: with false the next key and value are
        // dropped, with true they are kept.
        assertEquals(head + "&type=user&revision=3", request.invoke(m, "/v1/social/getState", reader, new Object[] {"type", "user", true, "revision", 3}));
        // null values are left out, lists repeat their key, values are form-encoded; Flipster mode marks every request
        m.flipster = true;
        // "a b" becomes a+b and "&" becomes %26. The null url is left out entirely, and flipster=1
        // comes after all the parameters.
        assertTrue(((String) request.invoke(m, "/v1/social/activity", reader, new Object[] {"oid", List.of("a b", "c&d"), "url", null}))
            .endsWith("&locale=en_US&oid=a+b&oid=c%26d&flipster=1"));
        // m is the shared FlipboardManager.app, so the flag must be reset before the next request.
        m.flipster = false;
        // static files: the content guide asks in the chosen language
        assertEquals(base + "/v1/static/contentGuide.json?ver=1.8.1&userid=1001" + ids + "&lang=de&locale=de_DE",
            query.invoke(m, "/v1/static/contentGuide.json?ver=1.8.1", reader, new Object[0]));
        // A query URL keeps its own "?ver=" and appends the rest with "&". Here config.json,
        // unlike the content guide, stays in en.
        assertTrue(((String) query.invoke(m, "/v1/static/config.json?ver=1.8.1", reader, new Object[0])).endsWith("&lang=en&locale=en_US"));
    }

    static BasicClientCookie cookie(String name, String value, String domain, long expiry) {
        BasicClientCookie c = new BasicClientCookie(name, value);
        c.setDomain(domain);
        c.setPath("/");
        // Only a positive expiry sets a date. Zero or less leaves a cookie with no expiry date.
        if (expiry > 0) {
            c.setExpiryDate(new Date(expiry));
        }
        return c;
    }

    /** The JSON text as sorted maps and lists, numbers as doubles, so that key order and number form don't matter. */
    static Object canon(Object json) throws Exception {
        // Text is parsed first, so canon accepts both a JSON string and the parsed values it
        // passes to itself.
        if (json instanceof String) {
            json = new JSONTokener((String) json).nextValue();
        }
        if (json instanceof JSONObject) {
            // A TreeMap sorts the keys, so two objects with the same entries compare equal
            // whatever order the writer used.
            Map<String, Object> out = new TreeMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String k = keys.next();
                out.put(k, canon(((JSONObject) json).get(k)));
            }
            return out;
        }
        if (json instanceof JSONArray) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                out.add(canon(((JSONArray) json).get(i)));
            }
            return out;
        }
        // Numbers become doubles, so an int read from text equals a long or double written back.
        // Strings, booleans and JSONObject.NULL pass through unchanged.
        return json instanceof Number ? ((Number) json).doubleValue() : json;
    }
}
