package flipboard;

import android.app.Application;
import android.graphics.BitmapFactory;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/**
 * Starts the program as its host does under Robolectric: the stand-in server on 127.0.0.1, the app's
 * preferences pointed at it before the Application exists, then the Application from the manifest.
 * Tests using it run with {@code @LazyApplication(LazyLoad.ON)} so that the preferences come first.
 */
public final class Host {
    public static StubServer server;

    private Host() {
    }

    /** Writes the given preferences into flipboard_settings, with server_baseurl and jira_url at the stand-in, then boots. */
    public static Application boot(Map<String, String> settings) throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists("flipboard.app-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n");
        xml.append("<string name=\"server_baseurl\">").append(server.baseUrl()).append("</string>\n");
        // the issue tracker the Report bug form files to (FetchJiraUserTask reads jira_url): the stand-in's /rest/api/2
        xml.append("<string name=\"jira_url\">").append(server.baseUrl()).append("</string>\n");
        for (Map.Entry<String, String> e : settings.entrySet()) {
            String v = e.getValue();
            String type = v.equals("true") || v.equals("false") ? "boolean" : "string";
            xml.append('<').append(type).append(" name=\"").append(e.getKey()).append("\" ")
                .append(type.equals("boolean") ? "value=\"" + v + "\" />\n" : ">" + v + "</string>\n");
        }
        Files.writeString(prefs.resolve("flipboard_settings.xml"), xml.append("</map>\n").toString());
        // Under native graphics the first decode from a file sets up the native library's JniConstants, which is not
        // safe to do from two threads at once (the app's downloader threads would abort or hang the JVM): do it here.
        BitmapFactory.decodeFile(prefs.resolve("flipboard_settings.xml").toString());
        return RuntimeEnvironment.getApplication();
    }

    /** Boots as a returning signed-in user: uid-prefs holds the uid (the stand-in's seeded reader is 1001). */
    public static Application bootAs(String uid, Map<String, String> settings) throws IOException {
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists("flipboard.app-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        Files.writeString(prefs.resolve("uid-prefs.xml"), "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
            + "<string name=\"uid\">" + uid + "</string>\n</map>\n");
        return boot(settings);
    }

    /** Runs the main looper until the condition holds or the time is up; background threads do real I/O meanwhile. */
    public static boolean await(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * Host.await with the main looper's clock moving on as real time passes, so that what the app posts with a delay
     * (animations, long presses, flips, the drawer's slide) runs as on a device.
     */
    public static boolean settle(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs r and returns the status it asked the process to exit with, or -1. On a device System.exit ends the app's
     * process (FlipboardApplication.restartApp relaunches it by an alarm); on the JVM host it would end every test, so
     * the exit is turned into an exception that ends r instead.
     */
    @SuppressWarnings("removal")
    /** Everything the app's Logger has written so far, one message a line. */
    public static String logs() {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("flip")) {
            b.append(item.msg).append('\n');
        }
        return b.toString();
    }

    public static int exitStatus(Runnable r) {
        SecurityManager previous = System.getSecurityManager();
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkPermission(java.security.Permission p, Object context) { }
            @Override public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            r.run();
        } catch (SecurityException exit) {
            // the process would end here
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
