/*
 * Creates and holds the one application-wide state object: the constructor starts a background
 * looper thread and waits for its handler, loads fonts, starts the network, download, image and
 * crash services, restores the user identity, and schedules periodic sync and remote file fetches.
 * The identity (uid, udid, tuuid) moves from the legacy flip.props file into the uid-prefs
 * preferences, and switchUser writes it back each time the user changes. Each watched remote JSON
 * file gets one CachedFile that passes its bytes to ByteArrayCallback observers, which fill fields
 * such as serviceMap and popularSearches. Account actions build a request or task object with the
 * current user and a callback constructed with this manager. Only one instance may be built per
 * process.
 */
package flipboard.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import flipboard.activities.FirstRunActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.AppStrings;
import flipboard.app.FlipboardApplication;
import flipboard.core.Analytics;
import flipboard.core.CrashReporter;
import flipboard.core.DownloadCache;
import flipboard.core.ImageStoreHolder;
import flipboard.core.NetworkManager;
import flipboard.core.PersistentCookieStore;
import flipboard.json.FlipboardJsonParser;
import flipboard.json.JsonValue;
import flipboard.model.Article;
import flipboard.model.FeedItem;
import flipboard.model.Group;
import flipboard.model.Groups;
import flipboard.model.ProfileInfo;
import flipboard.model.SectionData;
import flipboard.model.Style;
import flipboard.prefs.PrefsHelper;
import flipboard.prefs.SectionFilter;
import flipboard.util.BitmapUtil;
import flipboard.util.ConnectionMonitor;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.SourcedObservable;
import flipboard.util.StringUtils;
import flipboard.util.Strings;
import flipboard.util.TimerHolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** FlipboardManager holds the application state: user, settings, remote configuration and services. */
public final class FlipboardManager extends FlapApi {

    /**
     * Logger for service, remote file and preference messages; it is static, so callbacks such as
     * PopularSearchesJsonCallback log through it without a manager reference.
     */
    public static final Logger log = Logger.getLogger("service");
    public static final Logger locationLog = Logger.getLogger("location");
    /**
     * Typefaces by weight name, from "thin" to "heavy", filled by the constructor with the same
     * six instances held in the final fields below.
     */
    public static final HashMap typefaces = new HashMap();
    /**
     * The single manager of the process, set by the constructor, which throws if it is already
     * set.
     */
    public static FlipboardManager app;
    /**
     * Device id, read from flip.props or uid-prefs, or derived by prepare when neither has one;
     * switchUser persists it.
     */
    private String udid;
    /**
     * Random per-install UUID, persisted by switchUser, which makes a new one when none exists or
     * when the default user replaces a signed-in one.
     */
    private String tuuid;
    public final SharedPreferences settings;
    public Style style;
    /**
     * Service articles keyed by service id; ServicesJsonCallback swaps in a whole new map after
     * each parse of services.json, and getServiceArticle adds entries for ids the map lacks.
     */
    ConcurrentHashMap serviceMap = new ConcurrentHashMap();
    /**
     * Set by PopularSearchesJsonCallback; getPopularSearches returns an empty Group until the
     * first successful parse.
     */
    Group popularSearches;
    public boolean flipster;
    public String pendingAction;
    public boolean enabled = true;
    /** Debug text that replaces the text of every text view when set (settings: text override). */
    public String overrideText;
    /** The feed item shown by the detail view. */
    public FeedItem currentItem;
    /** Whether links between Flipboard magazines open as magazines. */
    public boolean magazineLinksEnabled = true;
    /** Developer and debug features are on in debuggable builds. */
    public final boolean developerMode;
    public final boolean debugEnabled;
    public final boolean debugMenuEnabled;
    public final boolean showDebugTools;
    public final boolean showExtras;
    /** The content guide editions offered by contentGuide.json. */
    public List contentGuides;
    /** Where the watched remote files are cached. */
    public final File cacheDir;
    private Activity activity;
    int activeCount = 0;
    /**
     * Used only by toString, so that log lines can tell manager instances apart.
     */
    private Double random = Math.random();
    /**
     * One CachedFile per watched key, where the key includes its query string, so "config.json"
     * and "config.json?ver=1.8.1" would be separate entries.
     */
    final Map remoteFiles = Collections.synchronizedMap(new HashMap());
    /**
     * Observers added through addObserver are notified here, for example with RESET_SECTIONS when
     * switchUser changes the user.
     */
    final SourcedObservable observable;
    /**
     * The thread that ran the constructor; mainHandler is bound to its looper, so runnables posted
     * to it run on that same thread.
     */
    private Thread mainThread;
    private Handler mainHandler;

    /**
     * The current user; switchUser replaces it and persists its uid.
     */
    User user;
    Context context;
    File sharedDir;
    public final Typeface thin;
    public final Typeface light;
    public final Typeface normal;
    public final Typeface medium;
    public final Typeface bold;
    public final Typeface heavy;
    private NetworkManager networkManager;
    private DownloadCache downloadCache;
    private ImageStoreHolder imageStoreHolder;
    public Location location;

    private CrashReporter crashReporter;
    private Groups firstLaunchSections;
    /**
     * Daemon timer whose cancel only logs, so the periodic SyncTimerTask keeps running for the
     * life of the process.
     */
    public final Timer timer;
    private File filesDir;

    // True once crash reporting and the update check have run for this session.
    boolean hockeyShown;

    /**
     * Items handed to a fetch by fetchItems; its putIfAbsent check keeps an item from being
     * requested again while it is still registered.
     */
    private final RequestRegistry requestRegistry;

    /** Main entry point for our application.  Starts up the Flipboard service
     * @param context Usually the result of getApplicationContext() from your app */
    public FlipboardManager(Context context) {
        // The cookie store persists to cookies.json in the app's files directory; the super
        // constructor receives the application context rather than the given one.
        super(context.getApplicationContext(), new PersistentCookieStore(new File(context.getApplicationContext().getFilesDir(), "cookies.json")));
        // Only one manager may exist per process; everything that reads FlipboardManager.app
        // relies on this.
        if (app != null) throw new IllegalStateException("More than one MainApp instance!");
        app = this;
        Logger.MAIN.info("New flipboard manager: %s", this);
        observable = new SourcedObservable(this);
        timer = new SharedTimer(this);
        // Private preferences file holding flags such as do_first_launch, flipster, track_location
        // and the content guide language and locale.
        settings = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        // Publishes the shared timer so code without a manager reference can schedule on it.
        TimerHolder.setTimer(timer);
        // The constructor waits until the background thread has published its handler, so
        // postToHandler works as soon as the manager exists.
        LooperThread looperThread = new LooperThread(this, "background-tasks");
        synchronized (this) {
            looperThread.start();
            // The loop guards against spurious wakeups; an interrupt restores the thread's
            // interrupt flag and stops waiting, which can leave handler null.
            while (handler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        this.context = context;
        cacheDir = context.getCacheDir();
        developerMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // All five debug flags copy developerMode, so they cannot differ from one another.
        debugEnabled = developerMode;
        debugMenuEnabled = developerMode;
        showDebugTools = developerMode;
        showExtras = developerMode;
        filesDir = context.getApplicationContext().getFilesDir();
        // Directory "shared" under the files directory, created here when it is missing.
        sharedDir = new File(filesDir, "shared");
        if (!sharedDir.exists()) sharedDir.mkdirs();

        AssetManager manager = context.getApplicationContext().getAssets();
        long start = System.currentTimeMillis();
        // Six weights of one condensed family are loaded once and shared through these fields and
        // the static typefaces map.
        thin = Typeface.createFromAsset(manager, "fonts/HelveticaNeueLT-ThinCond.ttf");
        light = Typeface.createFromAsset(manager, "fonts/HelveticaNeueLT-LightCond.ttf");
        normal = Typeface.createFromAsset(manager, "fonts/HelveticaNeueLT-Condensed.ttf");
        medium = Typeface.createFromAsset(manager, "fonts/HelveticaNeueLT-MediumCond.ttf");
        bold = Typeface.createFromAsset(manager, "fonts/HelveticaNeueLT-BoldCond.ttf");
        heavy = Typeface.createFromAsset(manager, "fonts/HelveticaNeueLT-HeavyCond.ttf");
        typefaces.put("thin", thin);
        typefaces.put("light", light);
        typefaces.put("normal", normal);
        typefaces.put("medium", medium);
        typefaces.put("bold", bold);
        typefaces.put("heavy", heavy);

        // Start managing the connection to the network.
        networkManager = new NetworkManager(context);
        networkManager.startStats();
        networkManager.addListener(new NetworkStateListener(this));

        downloadCache = new DownloadCache(context);
        downloadCache.start();

        imageStoreHolder = new ImageStoreHolder(context);
        imageStoreHolder.start();

        mainThread = Thread.currentThread();
        // new Handler() binds to the looper of the current thread, so the constructing thread must
        // have one; the UI thread does.
        mainHandler = new Handler();

        // Load user identity (UID, UDID, TUUID): first from the legacy "flip.props" file, which is deleted afterwards.
        File propsFile = new File(filesDir, "flip.props");
        String uid = null;
        // The legacy file is deleted whether or not reading it succeeded, so this migration is
        // tried at most once; the values read reach uid-prefs through switchUser below.
        if (propsFile.exists()) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(new File(filesDir, "flip.props")), 256);
                Properties props = new Properties();
                try {
                    props.load(bis);
                    uid = props.getProperty("uid");
                    udid = props.getProperty("udid");
                    tuuid = props.getProperty("tuuid");
                } finally {
                    bis.close();
                    bis = null;
                }
            } catch (IOException e) {
                Logger.MAIN.warn("Failed to load props file: %-E", e);
            }
            if (!propsFile.delete()) {
                Logger.MAIN.warn("failed to delete %s", propsFile);
            }
        }

        // If we couldn't find props in the "flip.props" file, look for them in the shared prefs.
        if (uid == null) {
            SharedPreferences uidPrefs = getUidPreferences();
            uid = uidPrefs.getString("uid", null);
            udid = uidPrefs.getString("udid", null);
            tuuid = uidPrefs.getString("tuuid", null);

            // Sanity check: a stored uid without do_first_launch set is unexpected, so complain.
            if (uid != null) {
                Logger.MAIN.info("Loaded uid from shared preferences: uid=%s, udid=%s, tuuid=%s", uid, udid, tuuid);
                if (!settings.contains(DO_FIRST_LAUNCH)) {
                    Logger.MAIN.info("WARNING: No DO_FIRST_LAUNCH property in preferences. Either this is the very first launch OR you've hit a bug");
                }
            }
        }
        // prepare runs after both sources were tried, so a stored udid is kept and only a missing
        // one is derived.
        prepare();
        // Without a stored uid the default user "0" is used, the same uid that resetUser creates.
        if (uid == null) uid = "0";
        User user = new User(uid);
        // Besides setting the user, switchUser writes uid, udid and tuuid to uid-prefs, which
        // completes the move away from flip.props.
        switchUser(user);

        BitmapUtil.displayMetrics = context.getResources().getDisplayMetrics();

        crashReporter = new CrashReporter(context);
        crashReporter.start();

        long syncTime = syncIntervalMillis();
        // The first sync runs one interval after start and then every interval; a pull interval of
        // 900 seconds, for example, gives 900000 ms here.
        timer.schedule(new SyncTimerTask(this), syncTime, syncTime);

        // Watch various remote files.
        watchRemoteFile("config.json?ver=1.8.1", new ConfigCallback(this));
        watchRemoteFile("services.json?ver=1.8.1", new ServicesJsonCallback(this));
        watchRemoteFile("popularSearches.json?ver=1.8.1", new PopularSearchesJsonCallback(this));

        // Location tracking is opt-in through the track_location setting; a minimum of 0 ms and 0
        // m passes every update from both providers to the listener.
        if (settings.getBoolean("track_location", false)) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            LocationUpdateListener l = new LocationUpdateListener(this, lm);
            lm.requestLocationUpdates("network", 0L, 0.0f, l);
            lm.requestLocationUpdates("gps", 0L, 0.0f, l);
            // The starting location is whichever of the two last known fixes pickBetterLocation
            // prefers; getLastKnownLocation may return null for either provider.
            location = BitmapUtil.pickBetterLocation(lm.getLastKnownLocation("network"), lm.getLastKnownLocation("gps"));
        }

        requestRegistry = new RequestRegistry();
    }

    /**
     * Makes sure the udid exists. With no stored udid, a SHA-1 of the device id is used, so the
     * same device gets the same udid again.
     */
    public final void prepare() {
        if (udid == null) {
            udid = StringUtils.sha1(BitmapUtil.getDeviceId(context.getApplicationContext()));
        }
    }

    /** Asks every watched remote file to refresh. */
    final void refreshRemoteFiles() {
        for (CachedFile file : (Collection<CachedFile>) remoteFiles.values()) {
            file.fetchIfStale();
        }
    }

    public final String toString() {
        // identityHashCode and the random value together tell instances apart, as in the "New
        // flipboard manager" log line.
        return Strings.format("FlipboardManager[%d: random=%s]", System.identityHashCode(this), random);
    }

    public final boolean isMainThread() {
        return Thread.currentThread() == mainThread;
    }

    public final void runOnMainThread(Runnable r) {
        // On the main thread the runnable runs at once, before this method returns; from any other
        // thread it is queued.
        if (isMainThread()) r.run();
        else {
            // post returns false when the main looper is quitting; the runnable then runs on the
            // calling thread instead of being dropped.
            if (!mainHandler.post(r)) {
                Logger.MAIN.warn("post failed, executing runnable directly");
                r.run();
            }
        }
    }

    public final void runOnMainThreadDelayed(long delayMillis, Runnable r) {
        // This always posts, even from the main thread; if posting fails the runnable runs at once
        // on the calling thread, without the delay.
        if (!mainHandler.postDelayed(r, delayMillis)) {
            Logger.MAIN.warn("post failed, executing runnable directly");
            r.run();
        }
    }

    /**
     * Handler of the "background-tasks" looper thread; that thread assigns it while the
     * constructor waits on this object.
     */
    Handler handler;

    private ContentDrawerHandler contentDrawerHandler;

    /**
     * handler is assigned by the LooperThread started in the constructor, which waits for it.
     */
    public final void postToHandler(Runnable r) {
        handler.post(r);
    }

    /**
     * The delay is in milliseconds.
     */
    public final void postToHandlerDelayed(int delay, Runnable r) {
        handler.postDelayed(r, delay);
    }

    private ConnectionMonitor connectionMonitor;

    public final void setConnectionMonitor(ConnectionMonitor connectionMonitor) {
        this.connectionMonitor = connectionMonitor;
    }

    public final boolean isTouchMoved() {
        // Reports false until a monitor has been set; true while the current touch gesture is a
        // drag or a swipe back, so clicks from it are ignored.
        return (connectionMonitor != null) && (connectionMonitor.moved || connectionMonitor.swipedBack);
    }

    /**
     * Key in settings; markFirstLaunch and clearFirstLaunch set it, and the constructor logs a
     * warning when a stored uid exists without it.
     */
    private static final String DO_FIRST_LAUNCH = "do_first_launch";

    /**
     * Puts the DO_FIRST_LAUNCH flag into our shared preferences.
     */
    public final void markFirstLaunch() {
        // commit writes synchronously, so the flag is stored before logout goes on to restart the
        // first-run screen.
        settings.edit().putBoolean(DO_FIRST_LAUNCH, true).commit();
    }

    /**
     * Clears the DO_FIRST_LAUNCH flag in our shared preferences.
     */
    public final void clearFirstLaunch() {
        settings.edit().putBoolean(DO_FIRST_LAUNCH, false).commit();
    }

    public final void addObserver(Observer o) {
        observable.addObserver(o);
    }

    public final void removeObserver(Observer o) {
        observable.removeObserver(o);
    }

    public final List getSections() {
        // A copy, so callers can iterate it while the user's sections change.
        return new ArrayList(user.sections);
    }

    public final Resources getResources() {
        return context.getResources();
    }

    public final android.util.DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public final void fetchItems(/*In type = List(JsonValue)*/List items, ItemCallback onItemFetched) {
        RequestRegistry registry = this.requestRegistry;
        List nonduplicates = null;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            JsonValue item = (JsonValue) iterator.next();
            // putIfAbsent returns null only for an item not already registered, so items of an
            // earlier call that are still registered are skipped.
            if (registry.entries.putIfAbsent(item, item) == null) {
                if (nonduplicates == null) {
                    nonduplicates = new ArrayList();
                }
                nonduplicates.add(item);
            }
        }

        // When every item was already registered no request is made and onItemFetched is not
        // called from here.
        if (nonduplicates != null) {
            User user = app.user;
            FlapApi api = app.getApi();
            // The callback gets the full items list, including the ones skipped as duplicates.
            RemovingCallback callback = new RemovingCallback(registry, items, onItemFetched);
            new SocialActivityRequest(api, user).fetchActivity(nonduplicates, callback);
            return;
        }
    }

    public final ApiTask createAccount(String display_name, String password, String email, String first, String last, Observer onComplete) {
        User user = this.user;
        CreateSyncCallback callback = new CreateSyncCallback(this, onComplete);
        CreateAccountRequest request = new CreateAccountRequest(this, user);
        return request.submit(display_name, password, email, first, last, callback);
    }

    public final ApiTask updateProfile(String email, String profImagePath, Observer onComplete) {
        User user = this.user;
        UpdateSyncCallback callback = new UpdateSyncCallback(this, onComplete);
        UpdateProfileTask task = new UpdateProfileTask(this, user);
        return task.updateAsync(email, profImagePath, callback);
    }

    public final ApiTask login(String username, String password, boolean remember, Observer onComplete) {
        User user = this.user;
        LoginCallback callback = new LoginCallback(this, onComplete);
        LoginTask task = new LoginTask(this, user);
        return task.login(username, password, remember, callback);
    }

    /**
     * Makes the user of a login or account-creation reply current. A device user without a uid
     * takes the new uid and keeps its sections; otherwise the stored user with that uid is
     * loaded. The accounts of the reply are stored and the user's state is fetched.
     */
    final void useLoggedInUser(SectionData data) {
        // The reply's user id is turned into text so it can be compared with user.uid.
        String uid = String.valueOf(data.userId);
        if (!user.hasUid()) {
            user.setUid(uid);
        } else if (!uid.equals(user.uid)) {
            switchUser(new User(uid));
        }
        user.updateAccounts(data.myServices, data.myReadLaterServices);
        user.syncWithServer();
    }

    /** Adds a listener for the contents of the given remote file. The file will be fetched, parsed, then sent to the observer. */
    public final void watchRemoteFile(String fileVer, ByteArrayCallback callback) {
        log.info("watch remote file: %s", fileVer);
        // A second watcher of the same key joins the existing CachedFile instead of creating
        // another one.
        CachedFile file = (CachedFile) remoteFiles.get(fileVer);
        if (file == null) {
            file = new CachedFile(this, fileVer);
            remoteFiles.put(fileVer, file);
        }
        file.addObserver(callback);
    }

    public final DownloadCache getDownloadCache() {
        return downloadCache;
    }

    public final synchronized FlapApi getApi() {
        // The manager itself is the FlapApi, so request objects receive this.
        return this;
    }

    /** Returns the style object. */
    public final Style getStyle() {
        // Created on first use, so callers never get null.
        if (style == null) {
            style = new Style();
        }
        return style;
    }

    public final ConcurrentHashMap getServiceMap() {
        return serviceMap;
    }

    public final Article getServiceArticle(JsonValue service) {
        // The entry from services.json is looked up first; only a miss builds a local Article.
        Article a = (Article) serviceMap.get(service);

        // Read-later services get a local entry when the server list has none.
        if (a == null) {
            if (service.equals("instapaper")) {
                a = new Article();
                a.id = service;
                a.title = JsonValue.fromString(context.getResources().getString(AppStrings.instapaper_title));
                a.authenticationMode = JsonValue.fromString("native");
                serviceMap.putIfAbsent(service, a);
            } else if (service.equals("readitlater")) {
                a = new Article();
                a.id = service;
                a.title = JsonValue.fromString(context.getResources().getString(AppStrings.readitlater_title));
                a.authenticationMode = JsonValue.fromString("native");
                serviceMap.putIfAbsent(service, a);
            } else if (service.equals("readability")) {
                a = new Article();
                a.id = service;
                a.title = JsonValue.fromString(context.getResources().getString(AppStrings.readability_title));
                a.authenticationMode = JsonValue.fromString("native");
                serviceMap.putIfAbsent(service, a);
            }
        }
        // Any other unknown id gets a bare Article holding only its id, stored so later lookups
        // find it in the map.
        if (a == null) {
            a = new Article();
            a.id = service;
            serviceMap.putIfAbsent(service, a);
        }
        return a;
    }

    public final List getLoggedInServices() {
        List loggedIn = new ArrayList();
        if ((user != null) && (serviceMap != null)) {
            for (Article service: (Collection <Article>) serviceMap.values()) {
                // A service counts as logged in when the user has an account stored under its id.
                if (user.findAccount(service.id.toString()) != null) {
                    loggedIn.add(service);   
                }
            }
        } else {
            log.warn("User == null || serviceMap == null while trying to get logged in services");
        }
        return loggedIn;
    }

    /**
     * Returns the sync interval from the config, defaulting to one hour.
     */
    final long syncIntervalMillis() {
        // A pull interval of 900 seconds gives 900000 ms; 0 or a negative value gives the default.
        long i = getStyle().flipboardAccountPullInterval;
        return i > 0 ? i * 1000L : 3600000L;
    }

    public final Group getPopularSearches() {
        // An empty Group stands in until popularSearches.json has been parsed.
        if (popularSearches == null) {
            popularSearches = new Group();
        }
        return popularSearches;
    }

    public final Groups getFirstLaunchSections() throws IOException {
        // Parsed once from the bundled asset and cached; if opening or parsing throws, the field
        // stays null and the next call tries again.
        if (firstLaunchSections == null) {
            InputStream is = context.getAssets().open("firstLaunchSections.json");
            FlipboardJsonParser parser = new FlipboardJsonParser(is);
            is.close();
            firstLaunchSections = parser.readConfigFirstLaunch();
        }
        return firstLaunchSections;
    }

    public final Section handleLoginUserInfo(String uid, SectionData section, Observer onComplete) {
        log.info("LOGIN USER INFO: %s", section);
        user.updateAccounts(section.myServices, section.myReadLaterServices);
        ProfileInfo account;
        // Finds the first account whose service equals uid: the break leaves that account set,
        // while finishing the loop, or having no services, sets account to null.
        inline_search: {
            if (section.myServices != null)
                for (Iterator iterator = section.myServices.iterator(); iterator.hasNext();) {
                    account = (ProfileInfo) iterator.next();
                    if (account.service == null || !account.service.equals(uid))
                        continue;
                    break inline_search;
                }

            account = null;
        }
        if (account != null) {
            // The title comes from the service article; when it has none, the id capitalized by
            // StringUtils is used instead.
            Article service = getServiceArticle(account.service);
            JsonValue title = service.title;
            String sectionId = account.service.toString();
            Section toSection = new Section(sectionId, title != null ? title.toString() : StringUtils.capitalize(sectionId), sectionId, account.image != null ? account.image.toString() : null);
            // Pinned sections of a service are the ones disconnectService removes.
            toSection.pinned = true;
            // onComplete receives the result of replaceSection.
            onComplete.update(this, user.replaceSection(toSection), null);
        }
        return null;
    }

    public final void disconnectService(String uid) {
        // Start time for the duration reported to Analytics below.
        Long startTime = System.currentTimeMillis();
        Account account = user.findAccount(uid);
        if (account != null) {
            user.saveAccounts(Collections.singletonList(account));
            List sectionsToRemove = null;
            // Matching sections are collected first and removed afterwards, so user.sections is
            // not changed while it is being iterated.
            for (Section section : (List<Section>) user.sections) {
                if (section.pinned && uid.equals(section.service)) {
                    if (sectionsToRemove == null) {
                        sectionsToRemove = new ArrayList();
                    }
                    sectionsToRemove.add(section);
                }
            }

            if (sectionsToRemove != null) {
                for (Section s : (List<Section>) sectionsToRemove) {
                    user.removeSection(s);
                }
            }

            FlapApi api = getApi();
            User user = this.user;
            new RemoveServiceTask(api, user).removeService(uid);
            // Records the logout with the time taken since the start of this method and the
            // service id.
            Analytics.recordConfigure("logout", null, System.currentTimeMillis() - startTime, uid, null, null);
        }
    }

    public final void onUserReset() {
        log.warn("User reset by flap");
        // No activity is passed, so only the reset, the broadcast and the first-run restart take
        // effect.
        logout(null);
    }

    public final void logout(FlipboardActivity currentActivity) {
        // The flag makes the next start run first launch again.
        markFirstLaunch();
        resetUser();
        if (currentActivity != null) {
            // The finishing activity hands result code 11 back to the activity that started it.
            currentActivity.setResult(11);
            currentActivity.finish();
        }
        Intent intent = new Intent();
        // Broadcast so other components can react to the logout.
        intent.setAction("flipboard.app.LOGOUT");
        context.sendBroadcast(intent);
        Intent restart = new Intent(context, FirstRunActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity,
        // such as the application context.
        restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(restart);
    }

    /** Switches to a fresh default user (uid 0) without sections. */
    public final void resetUser() {
        User user = new User("0");
        // The default user starts without any sections.
        user.removeAllSections();
        switchUser(user);
    }

    public final void switchUser(User user) {
        // Only a different instance is installed; passing the current user skips straight to
        // persisting the ids.
        if (this.user != user) {
            Logger.MAIN.info("switching users: %s => %s", this.user, user);
            if (this.user != null) {
                // The outgoing user gets a sync scheduled and its requests cancelled before it is
                // dropped.
                this.user.scheduleSyncSoon();
                cancelRequests(this.user);
            }
            this.user = user;
            // Observers get the new user's sections with RESET_SECTIONS; the SyncEventListener is
            // attached only after that.
            observable.notifyObservers(SectionEvent.RESET_SECTIONS, user.sections);
            user.addObserver(new SyncEventListener(this));
        }

        SharedPreferences uidPrefs = getUidPreferences();
        // The check runs before the write below overwrites the stored uid. Example: stored uid
        // "123" and new user "0" gives true, so logging out yields a new tuuid; stored uid "0"
        // with user "0" and a tuuid already set keeps it. No stored uid with user "0" also counts
        // as new.
        boolean loadedNewUser = (tuuid == null) || ("0".equals(this.user.uid) && !"0".equals(uidPrefs.getString("uid", null)));
        if (loadedNewUser) {
            // A new tuuid is generated when there is none yet, or when moving from a signed-in user to the default user.
            tuuid = UUID.randomUUID().toString();
            Logger.MAIN.info("generating a new TUUID: %s", tuuid);
        }
        // commit writes synchronously, so the identity is stored before this method returns.
        uidPrefs.edit()
            .putString("uid", this.user.uid)
            .putString("udid", udid)
            .putString("tuuid", tuuid)
            .commit();
        Logger.MAIN.info("saved uid=%s udid=%s tuuid=%s", uidPrefs.getString("uid", null), uidPrefs.getString("udid", null), uidPrefs.getString("tuuid", null));
    }

    private SharedPreferences getUidPreferences() {
        // Kept apart from flipboard_settings; here it holds uid, udid and tuuid.
        return context.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE);
    }

    /** The activity showing the table of contents, set by it when created. */
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final boolean isLoggedIn() {
        // The default user can exist without a Flipboard account, so having a user is not enough.
        return user != null && !user.lacksFlipboardAccount();
    }

    /**
     * Starts the parts an activity needs that the constructor does not: once, the content drawer
     * handler loads contentGuide.json (the content guide editions) and services.json.
     */
    public final void initialize() {
        if (contentDrawerHandler == null) {
            refreshContentDrawer();
        }
        // The one settings class: the googlereader service's (ServiceSettingsActivity lists it).
        if (getSettingsClass("googlereader") == null) {
            PrefsHelper.register(SectionFilter.class, "googlereader");
        }
    }

    /** True once the manager has its user and its background handler. */
    public final boolean isReady() {
        // handler can be null when the constructor's wait was interrupted.
        return user != null && handler != null;
    }

    /** Called when an activity resumes: a touch gesture of an earlier screen no longer blocks clicks. */
    public static void resetSession() {
        if (app != null) {
            app.setConnectionMonitor(null);
        }
    }

    /**
     * How long a watched remote file stays fresh: the configured refetch duration, or the sync
     * interval when none is configured.
     */
    public final long getFileTtl() {
        // For example 300 seconds gives 300000 ms; 0 falls back to the sync interval.
        long s = getStyle().refetchSectionsAndConfigJsonBackgroundDuration;
        return s > 0 ? s * 1000L : syncIntervalMillis();
    }

    public final Context getContext() {
        return context;
    }

    public final User getUser() {
        return user;
    }

    public final String getUdid() {
        return udid;
    }

    public final String getTuuid() {
        return tuuid;
    }

    public final PersistentCookieStore getCookieStore() {
        return (PersistentCookieStore) cookieStore;
    }

    public final void uploadBytes(byte data[], String fileName, long fileSize, ResultCallback callback) {
        User user = this.user;
        AvatarUploadTask task = new AvatarUploadTask(this, user);
        task.upload(data, fileName, fileSize, callback);
    }

    public final void shortenUrl(String shareUrl, ResultCallback callback) {
        User user = this.user;
        ShortenUrlTask task = new ShortenUrlTask(this, user);
        task.shortenAsync(shareUrl, callback);
    }

    public final void checkUsername(String username, ResultCallback callback) {
        User user = this.user;
        CheckUsernameRequest request = new CheckUsernameRequest(this, user);
        request.checkUsername(username, callback);
    }

    private SQLiteDatabase database;

    public final void runInTransaction(String tableName, DbTable table) {
        SQLiteDatabase database = getDatabase();
        long start = System.currentTimeMillis();
        // The table gets the shared database and its name before initialize runs inside the
        // transaction.
        table.database = database;
        table.tableName = tableName;
        database.beginTransaction();
        try {
            table.initialize();
            // Reached only when initialize returns normally; if it throws, endTransaction rolls
            // back, the exception propagates, and the table is closed either way.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            table.close();
        }
    }

    /**
     * Synchronized so concurrent first calls open the database once; it then stays open and is
     * reused.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (database != null) return database;
        // The number in the file name and UserDatabaseHelper's schema version, 4, are separate
        // values.
        database = new UserDatabaseHelper(this, context, "users-v6.db").getWritableDatabase();
        return database;
    }

    public static void init() {
    }

    public final void saveCookiesAsync() {
        // Saving runs on the background handler, off the calling thread.
        handler.post(new SaveCookiesRunnable(this));
    }

    public final String getServiceUrl(JsonValue service) {
        String sUrl = null;
        // A null service gives null; otherwise its text is passed to buildUrl with the current
        // user.
        if ((service != null) && (sUrl = service.toString()) != null) {
            sUrl = buildUrl(sUrl, user);
        }
        return sUrl;
    }

    /** Called whenever a preference changes */
    public final void onPreferenceChanged(Class cls, String key) {
        // Only the unread filter preference affects sections here, and only those of the
        // "googlereader" service. Keys are the field names of the preferences class.
        if ((cls == SectionFilter.class) && key.equals("cacheFlag")) {
            List<Section> readerSections = user.getSectionsByService("googlereader");
            for (Section next: readerSections) {
                next.setUnreadOnly(SectionFilter.cacheFlag);
            }
        }
    }

    /** The registered preferences classes by the settings group (service id) they belong to. */
    private final Map settingsClasses = new ConcurrentHashMap();

    /** The preferences class registered for the settings group (a service id), or null. */
    public final Class getSettingsClass(String category) {
        return (Class) settingsClasses.get(category);
    }

    /** Strong references to the registered preference listeners; SharedPreferences holds them weakly. */
    private final List preferenceListeners = new ArrayList();

    /**
     * Registers a preferences class, so that changes to its preferences file reach
     * onPreferenceChanged. The category names the settings group the class belongs to.
     */
    public final void register(final Class cls, String category) {
        log.info("register preferences %s in %s", cls.getName(), category);
        // A second class for the same category replaces the first in settingsClasses, while both
        // listeners stay registered.
        settingsClasses.put(category, cls);
        SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                onPreferenceChanged(cls, key);
            }
        };
        preferenceListeners.add(listener);
        // Changes to that class's preferences file now call onPreferenceChanged with the class and
        // the changed key.
        PrefsHelper.getPrefs(cls).registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Registers crash reporting and checks for app updates, once per session.
     */
    public final void checkForUpdates(final Activity activity) {
        // The flag is set before anything else, so a failure later in this method does not lead to
        // a retry in this session.
        if (!hockeyShown) {
            hockeyShown = true;
            // The HockeyApp app ids are placeholders, in the 32 hex digits that HockeySDK accepts.
            net.hockeyapp.android.CrashManager.register(activity, "00000000000000000000000000000000", new CrashReportListener(this, activity));
            // Launches below minLaunchesToDisplayUpdate skip the update check, but crash reporting
            // is still registered.
            if (FlipboardApplication.getLaunchCount() < getStyle().minLaunchesToDisplayUpdate) {
                return;
            } else {
                // The current version as parseVersion's number: "1.8.1" gives 1810.
                int currentCode = parseVersion("1.8.1");

                boolean updateAvailable = false;
                // Without appLatestVersion in the style no update is offered; "1.9", which gives
                // 1900, against 1810 would offer one.
                if ((getStyle().appLatestVersion != null) && (parseVersion(getStyle().appLatestVersion.toString()) > currentCode)) {
                    updateAvailable = true;
                }

                if (updateAvailable) {
                    Style aStyle = getStyle();
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                        .setPositiveButton(AppStrings.update_button, new OpenLinkClickListener(this, activity));
                    JsonValue title;
                    JsonValue message;
                    // An update is required when the minimum version is above the current one;
                    // such a dialog gets no dismiss button.
                    boolean required = (getStyle().appMinimumVersion != null) && (parseVersion(getStyle().appMinimumVersion.toString()) > currentCode);
                    if (required) {
                        title = aStyle.appUpdateRequiredAlertTitle;
                        message = aStyle.appUpdateRequiredAlertMessage;
                    } else {
                        title = aStyle.appUpdateAlertTitle;
                        message = aStyle.appUpdateAlertMessage;
                        alert.setNegativeButton(AppStrings.dismiss_button, null);
                    }
                    // Without both a title and a message nothing is shown.
                    if ((title != null) && (message != null)) {
                        alert.setTitle(title.toString());
                        alert.setMessage(message.toString());
                        // The dialog is built on this thread but shown on the main thread.
                        runOnMainThread(new ShowDialogRunnable(this, alert));
                    }
                } else if (BitmapUtil.isUnknownSourcesEnabled(activity)) {
                    Logger.MAIN.info("hockey app updates enabled");
                    net.hockeyapp.android.UpdateManager.register(activity, "00000000000000000000000000000000");
                } else {
                    Logger.MAIN.warn("hockey app updates not possible, unknown sources if disabled");
                }
            }
        }
    }

    /**
     * Force the Flipster mode on and off.
     * @param yesno True for flipster, false for no flipster
     */
    public final void setFlipster(boolean yesno) {
        // Setting the current value again does nothing, so the content guide file is not expired
        // needlessly.
        if (flipster == yesno)
            return;

        flipster = yesno;
        Logger.MAIN.info("flipster %s", yesno ? "enabled" : "disabled");
        // The choice is stored first, then the cached contentGuide.json is expired.
        settings.edit().putBoolean("flipster", yesno).commit();
        ((CachedFile) remoteFiles.get("contentGuide.json?ver=1.8.1")).expire();
    }

    private static int parseVersion(String v) {
        // Everything from the first character that is neither a digit nor a dot is dropped, so
        // "2.0.3-beta" becomes "2.0.3".
        v = v.replaceFirst("[^0-9.].*$", "");
        StringTokenizer st = new StringTokenizer(v, ".");
        int out = 0;
        // Up to four parts are weighted 1000, 100, 10 and 1: "2.0.3" gives 2000 + 0 + 30 = 2030,
        // and a fifth part is ignored.
        for (int mul = 3; st.hasMoreTokens() && mul >= 0; mul--) {
            out += Integer.parseInt(st.nextToken()) * (int)Math.pow(10.0D, mul);
        }
        return out;
    }

    public final void reportIssue(Context context, String email, String summary, String issueType, String description, String ua, String requestId, String status, String resolution, String useremail, String ver, String hwid, File screenshotFile, ReportListener callback) {
        // The user lookup runs first; IssueReportCallback holds every report field and the
        // screenshot for the step after it.
        FetchJiraUserTask task = new FetchJiraUserTask(this);
        IssueReportCallback jiraCallback = new IssueReportCallback(this, callback, context, email, summary, issueType, description, ua, requestId, status, resolution, useremail, ver, hwid, screenshotFile);
        task.fetchUser(description, jiraCallback);
    }


    public final void setContentGuideLanguage(String language, String locale) {
        // Language and locale are stored, the cached contentGuide.json is expired and the drawer
        // republishes its items.
        settings.edit().putString("content_guide_language", language).putString("content_guide_locale", locale).commit();
        ((CachedFile) remoteFiles.get("contentGuide.json?ver=1.8.1")).expire();
        getContentDrawerHandler().publishItems();
    }

    public final ContentDrawerHandler getContentDrawerHandler() {
        // Created on first use with the manager's context; initialize and refreshContentDrawer
        // both go through here.
        if (contentDrawerHandler == null) {
            contentDrawerHandler = new ContentDrawerHandler(context);
        }
        return contentDrawerHandler;
    }

    public final void refreshContentDrawer() {
        getContentDrawerHandler().publishItems();
    }

    public List items;

    public final void setItems(List items) {
        this.items = items;
    }

}
