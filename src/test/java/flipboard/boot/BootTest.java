package flipboard.boot;

import android.app.Application;
import android.content.SharedPreferences;
import flipboard.Host;
import flipboard.api.FlipboardManager;
import flipboard.app.FlipboardApplication;
import flipboard.core.CrashReporter;
import flipboard.core.NetworkManager;
import java.io.File;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BootTest {
    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        Application app = Host.boot(Map.of("do_first_launch", "false", "log_service", "true", "log_flap", "true", "log_usage", "true", "log_network", "true"));
        FlipboardManager m = FlipboardManager.app;
        System.out.println("APP " + app + " " + FlipboardApplication.instance + " mgr " + m);
        System.out.println("files " + app.getFilesDir() + " cache " + app.getCacheDir() + " db " + app.getDatabasePath("users-v6.db") + " " + app.getDatabasePath("users-v6.db").exists() + " " + app.getDatabasePath("downloads-v1.db").exists());
        Host.await(() -> m.style != null && m.getServiceMap().size() > 3 && m.getPopularSearches().categories != null, 10000);
        System.out.println("STYLE " + m.style + " services " + m.getServiceMap().keySet() + " pop " + m.getPopularSearches());
        SharedPreferences uid = app.getSharedPreferences("uid-prefs", 0);
        System.out.println("UID " + uid.getAll() + " net " + NetworkManager.instance.isConnected());
        CrashReporter.instance.flush();
        Host.await(() -> !Host.server.usageReports().isEmpty(), 5000);
        System.out.println("USAGE " + Host.server.usageReports());
    }
}
