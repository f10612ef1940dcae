/*
 * Builds a debuggable copy of the app's resource package and points Robolectric at it, so tests
 * see the debug-only menu items. getBuildSystemApiProperties first asks the superclass for the
 * normal properties and reads the resource apk path from them. It then runs aapt to write
 * resources-debug.ap_ beside that apk, and returns a copy of the properties with only that path
 * changed. The result is cached in a static field, so later runners reuse it instead of packaging
 * again.
 */
package flipboard.report;

import java.io.File;
import java.util.Properties;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the tests against a debug build of the program. The app turns its developer features (the "Report bug" and
 * "Debug" menu items, FlipboardManager.developerMode/debugEnabled/debugMenuEnabled) on from one switch only: the
 * build's android:debuggable flag (ApplicationInfo.FLAG_DEBUGGABLE), which a debug build sets in the manifest. So
 * this runner packages the same manifest, resources and assets as the build does, with aapt's --debug-mode (what a
 * debug build does), next to the build's resources apk, and lets Robolectric load that one.
 */
public class DebugBuild extends RobolectricTestRunner {
    /**
     * Null until the first packaging succeeds; it stays null when aapt fails, so the next call
     * tries again.
     */
    private static Properties debugProperties;

    public DebugBuild(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected synchronized Properties getBuildSystemApiProperties() {
        if (debugProperties == null) {
            Properties release = super.getBuildSystemApiProperties();
            File apk = new File(release.getProperty("android_resource_apk"));
            File debugApk = new File(apk.getParentFile(), "resources-debug.ap_");
            try {
                // -f overwrites a package left by an earlier run. The manifest, res and assets
                // paths are relative, so they resolve against the working directory of the test
                // JVM.
                Process aapt = new ProcessBuilder("aapt", "package", "-f", "--debug-mode", "--auto-add-overlay",
                    "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", "-S", new File(apk.getParentFile(), "hockey/res").getPath(),
                    "--extra-packages", "net.hockeyapp.android", "-A", "src/main/assets",
                    "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", debugApk.getPath()).inheritIO().start();
                // waitFor blocks until aapt exits, and inheritIO sends aapt's output to the test
                // console.
                if (aapt.waitFor() != 0) {
                    throw new IllegalStateException("aapt --debug-mode failed: " + aapt.exitValue());
                }
            } catch (Exception e) {
                // This also catches the exit-code exception thrown just above, and an
                // InterruptedException from waitFor, and wraps them.
                throw new IllegalStateException("cannot package the debug build", e);
            }
            // Every other property is copied unchanged from the superclass's set.
            debugProperties = new Properties();
            debugProperties.putAll(release);
            debugProperties.setProperty("android_resource_apk", debugApk.getPath());
        }
        return debugProperties;
    }
}
