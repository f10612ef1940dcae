/*
 * Runs device-wide setup once per process as the single Application instance. The constructor
 * publishes the static instance, creates the observable used to broadcast low-memory notices, and
 * registers a shutdown hook. onCreate then enables loggers from preferences, probes CPU, screen
 * size, heap and physical memory to decide the supported flag, rescales display density and font
 * scale to the screen, and submits an "applaunch" analytics event describing version, system and
 * screen. The scale, density, build-date and xlarge getters only hold meaningful values after
 * onCreate has run. Static helpers read /proc and /sys files and fall back to "unknown" when a
 * file can't be read.
 */
package flipboard.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StatFs;
import android.util.DisplayMetrics;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.SettingsActivity;
import flipboard.api.FlipboardManager;
import flipboard.core.Analytics;
import flipboard.util.BitmapUtil;
import flipboard.util.Logger;
import flipboard.util.Observable;
import flipboard.util.Observer;
import flipboard.util.SourcedObservable;
import flipboard.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FlipboardApplication extends Application {
  public static FlipboardApplication instance;

  /**
   * A second construction throws, so instance always refers to the first object built; supported
   * starts true and later checks can only clear it.
   */
  public FlipboardApplication() {
    if (instance != null) {
      throw new IllegalStateException("More than one MainApp instance!");
    } else {
      instance = this;
      supported = true;
      core = new SourcedObservable(this);
      activeActivities = new HashMap<String, FlipboardActivity>();
      Runtime.getRuntime().addShutdownHook(new ShutdownHookThread(this, "application shutdown"));
    }
  }

  @Override
  public void onCreate() {
    DisplayMetrics metrics = getResources().getDisplayMetrics();

    // initialize loggers now
    SharedPreferences prefs = getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
    // Each preference key beginning "log_" toggles the logger named by the rest of the key, e.g.
    // "log_net" set true enables logger "net".
    for (String name : prefs.getAll().keySet()) {
      if (name.startsWith("log_")) {
        Logger.getLogger(name.substring(4)).setEnabled(prefs.getBoolean(name, false));
      }
    }

    // Before ICS the scale comes from the stored "font_size" percentage (default 100 gives 1.0,
    // 120 gives 1.2); from ICS on, the system font scale is clamped to 0.8..1.5.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      fontScale = prefs.getInt("font_size", 100) / 100f;
    else
      fontScale = Math.max(0.8f, Math.min((getResources().getConfiguration()).fontScale, 1.5f));

    config = FlipboardManager.app != null ? FlipboardManager.app : new FlipboardManager(this);

    // A missing cpu1 directory is treated as a single-core device, and only then is the clock
    // speed checked.
    if (!new File("/sys/devices/system/cpu/cpu1").exists()) {
      // single core device so check cpu speed
      try {
        // The file holds kHz; an unreadable file yields "unknown" or null, parseLong then throws
        // NumberFormatException, and the catch skips the check without changing supported.
        final long minFreq = Long.parseLong(readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));

        if (minFreq <= 780000) { // 780MHz
          Logger.MAIN.warn("processor too slow %dMhz", minFreq / 1000);
          supported = false;
        }


      } catch (NumberFormatException ex) {
        Logger.MAIN.warn("Exception in cpu speed check %s", ex);
      }
    }

    // Only the normal and large size classes pass; small, xlarge and undefined layouts mark the
    // device unsupported.
    switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
      case Configuration.SCREENLAYOUT_SIZE_NORMAL:
      case Configuration.SCREENLAYOUT_SIZE_LARGE:
        // good
        break;

      default:
        Logger.MAIN.warn("screen size not supported");
        supported = false;
    }

    // check memory
    Runtime runtime = Runtime.getRuntime();
    final long maxMem = runtime.maxMemory();
    // 30 MB is 31,457,280 bytes of maximum heap.
    if (maxMem < 30L * 1024 * 1024) {
      Logger.MAIN.warn("heap size too small");
      supported = false;
    }
    final long totalMemory = getTotalMemory();
    // getTotalMemory returns 0 when /proc/meminfo can't be parsed, which skips this check.
    if (totalMemory > 0) {
      // The threshold is 268,435,456 bytes (256 MB).
      if (totalMemory < (long) (0.25f * 1024 * 1024 * 1024)) {
        Logger.MAIN.warn("phone memory too small: %,d", totalMemory);
        supported = false;
      }
    }

    if (prefs.getBoolean("flipster", false)) {
      config.flipster = true;
    }

    config.overrideText = SettingsActivity.getSampleText(prefs.getInt("text_override_mode", 0));

    // The shorter screen side over 480 is rounded to the nearest eighth, e.g. 1280x800 gives
    // 800/480 = 1.667, times 8 = 13.33, rounds to 13, so 1.625.
    scaleFactor = Math.min(metrics.heightPixels, metrics.widthPixels) / 480f;
    scaleFactor = Math.round(scaleFactor * 8) / 8f;

    if (!Logger.getLogger("noscale").isEnabled()) {
      // With scale 1.625 and fontScale 1.0, both values become round(19.5) / 8 = 2.5; enabling the
      // "noscale" logger keeps the system values instead.
      metrics.scaledDensity = Math.round(scaleFactor * fontScale * 1.5f * 8) / 8f;
      metrics.density = Math.round(scaleFactor * 1.5f * 8) / 8f;
    }
    // Cached after any override so the getters and describeScreen report the values actually
    // applied.
    density = metrics.density;
    scaledDensity = metrics.scaledDensity;

    deviceId = BitmapUtil.getBuildDate(this);

    // fire Analytics events
    Analytics launch = new Analytics("applaunch");
    launch.addField("appVersion", getVersionInfo());
    launch.addField("system", getSystemInfo());
    launch.addField("screen", describeScreen(metrics));
    launch.submit();
  }

  /**
   * Observers added through addObserver receive the notification sent by onLowMemory.
   */
  private Observable core;

  public final void addObserver(Observer observer) {
    core.addObserver(observer);
  }

  public final String getBuildDate() {
    return deviceId;
  }

  /**
   * Returns null when the package manager cannot find this package.
   */
  public final String getVersionName() {
    try {
      return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Logger.MAIN.warn(e);
      return null;
    }
  }

  public final String getVersionInfo() {
    PackageInfo pi = null;
    try {
      pi = getPackageManager().getPackageInfo(this.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      Logger.MAIN.warn(e);
    }

    // Produces "versionName/versionCode,1.8.1,<build date>", or "null,1.8.1,<build date>" when
    // package info is missing.
    return (pi == null ? "null" : pi.versionName + '/' + pi.versionCode)
        + ",1.8.1," + deviceId;
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE + '/' + Build.VERSION.SDK;
  }

  public static String getDeviceModel() {
    return Build.MANUFACTURER + ',' + Build.MODEL;
  }

  public static String getSystemInfo() {
    StatFs stats = new StatFs("/data");
    long blockSize = stats.getBlockSize();
    long capacity = blockSize * stats.getBlockCount();
    // This is capacity minus free blocks, so the "disk" field reports space in use over total
    // capacity.
    long available = capacity - blockSize * stats.getFreeBlocks();

    Runtime runtime = Runtime.getRuntime();
    long usedMemory = runtime.totalMemory() - runtime.freeMemory();

    return "cpus=" + runtime.availableProcessors()
        + ",mem=" + StringUtils.formatBytes(usedMemory) + '/' + StringUtils.formatBytes(runtime.maxMemory())
        + ",disk=" + StringUtils.formatBytes(available) + '/' + StringUtils.formatBytes(capacity)
        + ",cpufreq(min,max,cur)="
        + readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq")
        + ',' + readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")
        + ',' + readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq")
        + ",MemTotal=" + getTotalMemory();
  }

  private static long getTotalMemory() {
    // Removing spaces and lowercasing turns "MemTotal:   2048 kB" into "memtotal:2048kb"; the text
    // between the 9-character label and "kb" is parsed, so this example gives 2,097,152 bytes.
    String meminfo = readFirstLine("/proc/meminfo").replaceAll(" ", "").toLowerCase();
    int idx = meminfo.indexOf("memtotal:");
    int kb = meminfo.indexOf("kb");
    if (idx >= 0 && kb >= 0) {
      return 1024L * Long.parseLong(meminfo.substring(idx + 9, kb));
    } else {
      return 0;
    }
  }

  /**
   * Returns "unknown" if any exception occurs before readLine returns, and null when the file is
   * empty; no error reaches the caller.
   */
  private static String readFirstLine(String path) {
    String line = "unknown";
    try {
      FileReader fr = new FileReader(path);
      BufferedReader bfr = new BufferedReader(fr);
      line = bfr.readLine();
      bfr.close();
      fr.close();
    } catch (Exception ex) {
      // ignore
    }
    return line;
  }

  public final String getScreenInfo() {
    return describeScreen(this.getResources().getDisplayMetrics());
  }

  private String describeScreen(DisplayMetrics metrics) {
    // Pixels divided by dpi give inches per side; the diagonal follows by Pythagoras, e.g. 3 by 4
    // inches gives 5.
    float x = metrics.widthPixels / metrics.xdpi;
    float y = metrics.heightPixels / metrics.ydpi;
    float diag = (float) Math.sqrt(x * x + y * y);
    String density;

    String size;
    switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
      case Configuration.SCREENLAYOUT_SIZE_SMALL:
        size = "small";
        break;
      case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        size = "normal";
        break;
      case Configuration.SCREENLAYOUT_SIZE_LARGE:
        size = "large";
        break;
      case Configuration.SCREENLAYOUT_SIZE_XLARGE:
        size = "xlarge";
        // The only place xlargeScreen is ever set, so isXlargeScreen stays false until a screen
        // has been described.
        xlargeScreen = true;
        break;
      default:
        size = String.valueOf(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
    }

    int value = metrics.densityDpi;
    switch (value) {
      case DisplayMetrics.DENSITY_HIGH:
        density = "high";
        break;
      case DisplayMetrics.DENSITY_MEDIUM:
        density = "medium";
        break;
      case DisplayMetrics.DENSITY_LOW:
        density = "low";
        break;
      case DisplayMetrics.DENSITY_XHIGH:
        density = "xhigh";
        break;
      default:
        // Densities outside the four named buckets are reported as their raw dpi number.
        density = String.valueOf(value);
    }

    // Ends with "scale=<scaleFactor>/<density>,<fontScale>/<scaledDensity>", the values computed
    // in onCreate.
    return "size=" + size + ',' + diag + ',' + metrics.widthPixels + 'x' + metrics.heightPixels
        + ",density=" + density + ',' + metrics.xdpi + 'x' + metrics.ydpi + ",scale=" + scaleFactor
        + '/' + this.density + ',' + fontScale + '/' + scaledDensity;
  }

  /**
   * Defaults to 1 when no launch count is stored. FlipboardManager.app must already be set.
   */
  public static int getLaunchCount() {
    return FlipboardManager.app.settings.getInt("launchCount", 1);
  }

  private boolean xlargeScreen;

  public final boolean isXlargeScreen() {
    return xlargeScreen;
  }

  private boolean supported;

  /**
   * Returns true if the app will function correctly on this device
   *
   * @return true if the app will function correctly on this device
   */
  public final boolean isSupported() {
    return supported;
  }


  public static boolean isRecentYear() {
    // Uses the default calendar and time zone of the device.
    return Calendar.getInstance().get(Calendar.YEAR) >= 2012;
  }

  private float scaleFactor;

  public final float getScaleFactor() {
    return scaleFactor;
  }

  private float density;

  public final float getDensity() {
    return density;
  }

  private float scaledDensity;

  public final float getScaledDensity() {
    return scaledDensity;
  }

  @Override
  public void onLowMemory() {
    Logger.MAIN.warn("holy cow, onLowMemory called !!!!!!!!!!!!!!!!!!!");
    // Passes Integer 90 with a null second argument to every observer registered on core.
    core.notifyObservers(Integer.valueOf(90), null);
  }

  private float fontScale;
  private Map activeActivities;

  public final void registerActivity(String channel, FlipboardActivity activity) {
    // Logs an error when two or more channels are already tracked, but the activity is still
    // stored.
    if (activeActivities.size() > 1) {
      Logger.MAIN.error("[activity-tracking] more than 1 active activity tracked: %s", activeActivities.size());
    }
    // Registering the same channel again replaces the activity stored for it.
    activeActivities.put(channel, activity);
  }

  public final void unregisterActivity(String channel, FlipboardActivity activity) {
    // Reference comparison means only the currently registered instance removes its channel, so a
    // late call from a replaced activity leaves the newer one tracked.
    if (activeActivities.get(channel) == activity) {
      activeActivities.remove(channel);
    }
  }

  public final boolean hasActivity(String channel) {
    return activeActivities.containsKey(channel);
  }

  private FlipboardManager config;
  private String deviceId;

  /**
   * Schedules the launch intent on an RTC alarm 2000 ms ahead, then exits with status 2 so the
   * alarm relaunches the app in a new process.
   */
  public final void restartApp() {
    Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    int mPendingIntentId = 0;
    PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, mStartActivity.getFlags());
    AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, mPendingIntent);

    System.exit(2);
  }
}
