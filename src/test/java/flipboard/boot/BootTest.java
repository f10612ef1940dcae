/*
 * Runs the app's start twice, in name order so that a_ runs before b_, passing results between the
 * tests through static fields. The first test boots and checks the stored ids, then waits for the
 * remote files to be fetched. It also toggles connectivity, flushes usage and signs in. It saves a
 * cookie and finally copies the whole data directory aside. The second test copies that directory
 * back before booting, then expects the same ids, user, section count, cached files and cookie at
 * once.
 */
package flipboard.boot;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import flipboard.Host;
import flipboard.api.FlipboardManager;
import flipboard.app.FlipboardApplication;
import flipboard.core.CrashReporter;
import flipboard.core.NetworkManager;
import flipboard.json.JsonValue;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.Map;
import java.util.stream.Stream;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application's start: the first start creates the device user and fetches the remote files, the second
 * start (a new process on the same device: the first start's data directory copied in) reads what the first stored.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BootTest {
    /**
     * Fields are static because JUnit makes a new instance for each test, and b_ reads what a_
     * set.
     */
    static Path firstStartData;
    static String udid;
    static String tuuid;
    /**
     * The section count after sign-in, which the second start must reproduce.
     */
    static int sections;

    static Path dataDir() {
        // createIfNotExists returns the same directory on every call, so both tests and both
        // copies use one path.
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("flipboard.app-dataDir");
    }

    @Test
    public void a_firstStart() throws Exception {
        Application app = Host.boot(Map.of("do_first_launch", "false"));
        FlipboardManager m = FlipboardManager.app;
        assertSame(app, FlipboardApplication.instance);
        assertTrue("user and background handler", m.isReady());
        assertTrue(app.getDatabasePath("users-v6.db").exists());
        assertTrue(app.getDatabasePath("downloads-v1.db").exists());
        SharedPreferences ids = app.getSharedPreferences("uid-prefs", 0);
        // Before sign-in the stored uid is "0".
        assertEquals("0", ids.getString("uid", null));
        assertEquals(m.getUdid(), ids.getString("udid", null));
        assertEquals(m.getTuuid(), ids.getString("tuuid", null));
        udid = m.getUdid();
        tuuid = m.getTuuid();

        // config.json, services.json and popularSearches.json from the stand-in
        assertTrue(Host.await(() -> m.getStyle().appLatestVersion != null && !m.getServiceMap().isEmpty() && m.getPopularSearches().categories != null, 10000));
        // The three remote files arrive in the background, so the await above polls up to 10 s
        // before these checks.
        assertEquals("1.8.1", m.getStyle().appLatestVersion.toString());
        assertEquals(Host.server.baseUrl() + "/help", m.getStyle().helpUrl.toString());
        assertEquals("Chirp", m.getServiceArticle(JsonValue.fromString("chirp")).title.toString());
        assertEquals("Topics", m.getPopularSearches().categories.get(0).title.toString());

        // the connectivity receiver tells the network manager
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // The current network info is kept so it can be restored after the offline step.
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        cm.setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, which must run before the network
        // manager's state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(NetworkManager.instance.isConnected());
        cm.setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(NetworkManager.instance.isConnected());

        // the launch event reaches usage/up (flush: what the debug menu's "flush usage" does)
        CrashReporter.instance.flush();
        // The report must carry the launch interaction, this device's udid and a "+0000" zone
        // offset.
        assertTrue(Host.await(() -> Host.server.usageReports().stream()
            .anyMatch(r -> r.contains("\"interactionType\":\"applaunch\"") && r.contains(udid) && r.contains("+0000")), 10000));

        // sign in, and keep a cookie of the reader's domain
        m.login("reader", "reader123", true, (source, event, extra) -> { });
        // Sign-in is asynchronous, so the test polls until the uid and the sections are in place.
        assertTrue(Host.await(() -> "1001".equals(m.getUser().uid) && m.getUser().sections.size() >= 4, 10000)); // the seeded state has 4
        sections = m.getSections().size();
        BasicClientCookie cookie = new BasicClientCookie("session", "s-1001");
        cookie.setDomain(".reader.example");
        cookie.setPath("/");
        cookie.setExpiryDate(new Date(System.currentTimeMillis() + 86400000L));
        m.getCookieStore().addCookie(cookie);
        // Saving happens off the calling thread, so the file is polled until it holds the cookie's
        // value.
        m.saveCookiesAsync();
        File cookies = new File(app.getFilesDir(), "cookies.json");
        assertTrue(Host.await(() -> cookies.exists() && read(cookies).contains("s-1001"), 5000));
        // A condition that never holds just waits 500 ms, giving background writes time to finish
        // before the copy.
        Host.await(() -> false, 500);

        // The copy is taken last, so it holds everything the first start wrote.
        firstStartData = Files.createTempDirectory("boot-first-start");
        copy(dataDir(), firstStartData);
    }

    @Test
    public void b_secondStartReadsWhatTheFirstStored() throws Exception {
        // Run on its own, this test has no first-start data and stops here.
        assertNotNull("runs after a_firstStart", firstStartData);
        // The files must be back in place before boot, because the new start reads them while
        // starting.
        copy(firstStartData, dataDir());
        Application app = Host.boot(Map.of("do_first_launch", "false"));
        FlipboardManager m = FlipboardManager.app;
        assertEquals(udid, m.getUdid());
        assertEquals(tuuid, m.getTuuid());
        assertEquals("1001", m.getUser().uid);
        assertEquals(sections, m.getSections().size());
        // the cached remote files are read at once, before any fetch
        assertEquals("1.8.1", m.getStyle().appLatestVersion.toString());
        assertEquals("Chirp", m.getServiceArticle(JsonValue.fromString("chirp")).title.toString());
        boolean found = false;
        // Every cookie is checked, since the store may hold others.
        for (Cookie c : m.getCookieStore().getCookies()) {
            found |= c.getName().equals("session") && c.getValue().equals("s-1001") && c.getDomain().equals(".reader.example");
        }
        assertTrue("cookie read back from cookies.json", found);
    }

    static String read(File f) {
        try {
            return Files.readString(f.toPath());
        } catch (IOException e) {
            // A missing or unreadable file reads as "", so a polling caller simply tries again.
            return "";
        }
    }

    static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk visits a directory before its contents, so each directory exists before
            // files are copied into it.
            for (Path p : (Iterable<Path>) files::iterator) {
                // Resolving the relative path as a string lets from and to belong to different
                // file systems.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    // REPLACE_EXISTING overwrites files already present in the target.
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
