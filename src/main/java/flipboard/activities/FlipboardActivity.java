/*
 * Base activity that the app's screens extend, adding shared behaviour to Android's Activity
 * lifecycle. onCreate applies the application's display density, reads debug extras from the
 * launch intent, registers a logout receiver and, on the first creation in the process, shows at
 * most one device warning and initializes the session. onResume and onPause share the static
 * lastActiveTime across all instances to report returns after more than ten minutes of inactivity,
 * and they add up resumed time. Each launch path sets launchingActivity, which makes
 * dispatchTouchEvent drop touches until the next onResume, and applies a slide animation.
 * Listeners passed to startActivityWithCallback are kept by request code and called once from
 * onActivityResult.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import analytics.tracking.client.core.AnalyticsServiceProvider;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.AnimIds;
import flipboard.app.AppStrings;
import flipboard.app.DrawableIds;
import flipboard.app.FlipboardApplication;
import flipboard.core.Analytics;
import flipboard.core.CrashReporter;
import flipboard.gui.FlipboardToast;
import flipboard.gui.flip.PageFlipView;
import flipboard.gui.flip.PageManager;
import flipboard.gui.flip.PageView;
import flipboard.model.FeedItem;
import flipboard.util.BitmapUtil;
import flipboard.util.ConnectionMonitor;
import flipboard.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Functionality common to all Activity objects. 
 *
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class FlipboardActivity extends Activity {
    // onResume warns through this logger when the user has no sections at the start of a session.
    public static final Logger usageLog = Logger.getLogger("usage");

    // Used for the finish-result notice in onActivityResult and for IO errors while building a bug
    // report.
    public static final Logger activitiesLog = Logger.getLogger("activities");
    
    // This is private and never assigned again in this class, so the AnalyticsServiceProvider
    // calls it guards in onCreate, onResume and onDestroy are not reached. The && short-circuit
    // also means tracker is not read while this is false.
    private static boolean trackingEnabled = false;
    
    public static final Logger tracker = null;
    
    // Static, so all activities in the process share it. It holds the time of the latest onResume
    // or onPause in any activity. The value 0 means no activity has resumed yet, so the first
    // resume never counts as a return from inactivity.
    static long lastActiveTime = 0;
    
    // Counts onCreate calls across all instances. Only the call that sees 0 shows the device
    // warning and calls session.initialize().
    private static int launchCount = 0;
    
    /**
     * A result code that makes the receiving activity finish itself in onActivityResult.
     */
    public static int finishResultCode = 57;
    
    // Read once when the object is built, so FlipboardManager.app must already be set before any
    // activity is constructed. Field initializers run in declaration order, which is why prefs can
    // read session.settings on the next field.
    public final FlipboardManager session = FlipboardManager.app;

    /**
     * Shortcut to avoid getting preferences all the time.
     */
    public final SharedPreferences prefs = session.settings;
    
    // There is at most one, set through setTransition. The lifecycle calls resetPages in onResume,
    // releasePageTextures in onPause and pauseRendering in onDestroy.
    private PageFlipView transition;

    /**
     * When startActivityForResult is called with a specific request code, we need someway to respond
     * to results for that request code.
     * 
     * This maps request codes to listeners.
     */
    private Map pendingResults;
    
    /**
     * Set to true in {@link FlipboardActivity#onStart()}.
     */
    boolean started;
    
    /**
     * The time at which the most recent call to {@link Activity#onResume()} finished.
     * 0 if {@link Activity#onResume()} hasn't been called yet.
     */
    long resumeTime;
    
    /**
     * The sum of all time this Activity object has been in the
     * resumed state. This number is updated each time {@link Activity#onPause()} finishes.
     */
    protected long foregroundMillis;
    
    /**
     * Whether the pager orientation is flipped or not. Set this
     * in onResume, and it applies until the next time to onResume.
     */
    private boolean flippedOrientation;

    // Registered in onCreate and unregistered in onDestroy with whatever object this field holds
    // at that point, so it must stay the same object between those two calls.
    protected BroadcastReceiver logoutReceiver;
    
    // Created on the first call to getActionBarHelper and reused after that.
    private FlipboardToast actionBarHelper;
    
    /**
     * Whether a swipe-back gesture calls {@link FlipboardActivity#onBackPressed()}.
     */
    protected boolean touchBackEnabled;

    /**
     * When true, the slide animations of {@link #applyForwardTransition(Intent)} and
     * {@link #applyBackTransition()} are not applied.
     */
    protected boolean skipTransition;

    /**
     * Where this screen was opened from, reported with the screen's usage event.
     */
    protected String referrer;

    // Holds the state of one gesture. It is rebuilt on every ACTION_DOWN and cleared on ACTION_UP
    // unless the gesture became a swipe-back.
    private ConnectionMonitor touchState;
    // Set by every launch path and by the redirect in onResume, and cleared early in onResume.
    // While it is true, dispatchTouchEvent returns false without passing events to any view.
    private boolean launchingActivity;
    
    // Swipe-back is on by default. Subclasses turn it off by clearing touchBackEnabled.
    public FlipboardActivity() {
        initialValue = 0;
        touchBackEnabled = true;
    }
    
    private final int initialValue;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Apply the application's density values to the display metrics
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // This writes into the Resources' DisplayMetrics object in place, so later dp and sp
        // conversions through these resources use the application's density instead of the
        // device's.
        dm.density = FlipboardApplication.instance.getDensity();
        dm.scaledDensity = FlipboardApplication.instance.getScaledDensity();
        
        // Start loggers named in the launch intent.
        Intent intent = getIntent();
        // getExtras() returns null when the intent has no extras. Each key is checked on its own,
        // so any mix of them may be present.
        if (intent.getExtras() != null) {
            String logNames = (String) intent.getExtras().get("flipboard.util.Log.START_WITH_LOGS");
            if (logNames != null) {
                // For example, "net, ui" splits into "net" and " ui", which trim to "net" and
                // "ui". Each logger is enabled at once, and a "log_<name>" preference is committed
                // as true.
                for (String name : logNames.split(",")) {
                    Logger logger = Logger.getLogger(name.trim());
                    logger.setEnabled(true);
                    prefs.edit().putBoolean("log_" + name.trim(), true).commit();
                }
            }
            String flipsterEnabled = (String) intent.getExtras().get("flipboard.util.FLIPSTER_ENABLED");
            // Only a value that reads as "true", ignoring case, after trimming turns the flag on.
            // Any other value leaves it unchanged.
            if (flipsterEnabled != null && Boolean.parseBoolean(flipsterEnabled.trim())) {
                FlipboardManager.app.setFlipster(true);
            }
            
            String flipmagProxyServer = (String) intent.getExtras().get("flipboard.util.FLIPMAGPROXY");
            if (flipmagProxyServer != null) {
                // The proxy address and the use_flipmag_proxy switch are written in one commit.
                prefs.edit().putString("flipmag_proxy_server", flipmagProxyServer.trim()).putBoolean("use_flipmag_proxy", true).commit();
            }
        }
        
        logoutReceiver = new LogoutReceiver(this);
        IntentFilter unpairFilter = new IntentFilter();
        unpairFilter.addAction("flipboard.app.LOGOUT");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        registerReceiver(logoutReceiver, unpairFilter, RECEIVER_NOT_EXPORTED);
                
        if(trackingEnabled && tracker.isEnabled()){
            AnalyticsServiceProvider.getInstance(this).activityCreated(this);
        }
        
        // The post-increment compares the old count, so only the first onCreate in the process
        // enters. The checks run in priority order and show at most one dialog.
        // session.initialize() runs whether or not a dialog was shown.
        if (launchCount++ == 0) {
            if (FlipboardApplication.instance.isXlargeScreen()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton(AppStrings.okLabel, null);
                builder.setMessage(AppStrings.xlargeScreenMessage);
                builder.create().show();
            } else if (!FlipboardApplication.instance.isSupported()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton(AppStrings.okLabel, null);
                builder.setMessage(AppStrings.unsupportedMessage);
                builder.create().show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && new View(this).isHardwareAccelerated()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton(AppStrings.okLabel, null);
                builder.setMessage(AppStrings.hardwareAccelerationMessage);
                builder.create().show();
            } else if (!FlipboardApplication.isRecentYear()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton(AppStrings.okLabel, null);
                builder.setMessage(AppStrings.oldDeviceMessage);
                builder.create().show();
            }
            
            session.initialize();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        View v = getContentView();
        // started is set before the children are shown. Registration under the class name is
        // undone by unregisterActivity in onPause, not in onStop.
        started = true;
        BitmapUtil.setChildrenShown(v, true);

        ((FlipboardApplication) getApplication()).registerActivity(getClass().getName(), FlipboardActivity.this);
    }

    @Override
    protected void onResume() {
        // The threshold is 10 * 60 * 1000 = 600000 ms. For example, if the last pause was at t and
        // this resume comes at t + 700000, then 700000 > 600000, so a settings event and a lock
        // event with durationMillis 700000 are submitted.
        if (lastActiveTime != 0 && System.currentTimeMillis() - lastActiveTime > 10 * 60 * 1000) {
            Analytics settings = new Analytics("settings");
            long start = System.currentTimeMillis();
            String cg = prefs.getString("content_guide_locale", null);
            String cgLan = prefs.getString("content_guide_language", null);
            //Count for sections
            int sectionsCount = session.getUser().sections.size();
            // beginSessionFavoritesCount is only added for a positive count. With no sections, a
            // warning is logged instead.
            if (sectionsCount > 0) settings.addField("beginSessionFavoritesCount", sectionsCount);
            else usageLog.warn("Favorites count: %s ", session.getUser().sections.size());
            
            if (cg != null && !cg.isEmpty()) settings.addField("cgEdition", cg);
            if (cgLan != null && !cgLan.isEmpty()) settings.addField("cgLang", cgLan);
            // This duration covers only the time spent gathering the settings fields, not the time
            // away.
            settings.durationMillis = System.currentTimeMillis() - start;
            settings.submit();

            Analytics lock = new Analytics("lock");
            lock.addField("action", "inactive");
            lock.durationMillis = System.currentTimeMillis() - lastActiveTime;
            lock.submit();
            
            CrashReporter.instance.updateLaunchCount();
        }
        // This is updated before the redirect below, so the next inactivity check measures from
        // this resume.
        lastActiveTime = System.currentTimeMillis();
        
        if (transition != null)
            transition.resetPages();
        // Touches are accepted again from here unless the TOCActivity redirect below sets the flag
        // once more.
        launchingActivity = false;
        super.onResume();
        // This is true for any stored value other than 1, including the default 0. The value is
        // passed to each new gesture in dispatchTouchEvent.
        flippedOrientation = 1 != prefs.getInt("flip_orientation", 0);
        applyOrientation();
        // When this is TOCActivity and the application still has a ContentDrawerActivity
        // registered, that drawer is started again on top. super.startActivity skips this class's
        // forward slide, so the back animation is applied by hand and launchingActivity is set
        // directly.
        if (getClass().getName().equals(TOCActivity.class.getName()) && ((FlipboardApplication) getApplication()).hasActivity(ContentDrawerActivity.class.getName())) {
            launchingActivity = true;
            Intent intent = new Intent(FlipboardActivity.this, ContentDrawerActivity.class);
            super.startActivity(intent);
            ComponentName action = intent.getComponent();
            if (action != null) {
                if (action.getClassName().startsWith("flipboard.")) {
                    overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
                }
            }
        }

        FlipboardManager.resetSession();
        // Set last so that onPause measures only the time spent resumed.
        resumeTime = System.currentTimeMillis();
        applyFullscreen();
        if(trackingEnabled && tracker.isEnabled()){
            AnalyticsServiceProvider.getInstance(this).activityResumed(this);        
        }
    }
    
    /**
     * Apply the orientation preferences
     */
    protected void applyOrientation() {
        // The default mode 0 locks portrait. Any other value hands orientation to the user's
        // device setting.
        if (prefs.getInt("application_mode", 0) == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * Apply the fullscreen preference
     */
    protected void applyFullscreen() {
        // Both branches set the flag explicitly, so changing the preference takes effect on the
        // next resume.
        if (prefs.getBoolean("fullscreen", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onPause() {
    	// Set first, so the inactivity gap checked in the next onResume runs from this pause.
    	lastActiveTime = System.currentTimeMillis();

        if (transition != null)
            transition.releasePageTextures();
        super.onPause();
        // For example, with resumeTime 1000 and a pause at 4000, 3000 ms is added to
        // foregroundMillis.
        long durationMillis = System.currentTimeMillis() - resumeTime;
        session.saveCookiesAsync();
        ((FlipboardApplication) getApplication()).unregisterActivity(getClass().getName(), FlipboardActivity.this);
        foregroundMillis += durationMillis;
    }
    
    @Override
    protected void onDestroy() {
        // Rendering is paused before the framework tears down the activity.
        if (transition != null)
            transition.pauseRendering();
        super.onDestroy();
        
        unregisterReceiver(logoutReceiver);
        if(trackingEnabled && tracker.isEnabled()){
            AnalyticsServiceProvider.getInstance(this).activityDestroyed(this);
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition only takes effect when called right after finish(), which is
        // why the transition follows it.
        finish();
        applyBackTransition();
    }
    
    @Override
    public boolean onSearchRequested() {
        // Search always opens the content drawer, and returning true consumes the request.
        ContentDrawerActivity.start(this, true);
        return true;
    }

    @Override
    public void startActivity(Intent intent) {
        // The flag is set before the launch so touches that arrive while the next screen opens are
        // dropped.
        launchingActivity = true;
        super.startActivity(intent);
        applyForwardTransition(intent);
    }
    
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Going through startActivityWithCallback with no listener shares the flag and transition
        // logic.
        startActivityWithCallback(intent, requestCode, null);
    }
    
    /**
     * Also sets up a callback upon receiving the activity result.
     * Note that we discard the mapping of request code to listener after the
     * activity result has been received, so request codes must be unique 
     * for all outstanding activities.
     * @param intent
     * @param requestCode
     * @param resultListener The listener to notify upon receiving the activity result.
     */
    public final void startActivityWithCallback(Intent intent, int requestCode, ActivityResultListener resultListener) {
        // The map is created lazily with a double-checked lock and wrapped as a synchronized map.
        // A second listener under the same request code replaces the first. A null listener stores
        // nothing.
        if (resultListener != null) {
            if (pendingResults == null) {
                synchronized (this) {
                    if (pendingResults == null) {
                        pendingResults = Collections.synchronizedMap(new HashMap());
                    }
                }
            }
            pendingResults.put(requestCode, resultListener);
        }
        launchingActivity = true;
        super.startActivityForResult(intent, requestCode);
        applyForwardTransition(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing the same code on through setResult lets each activity in a chain started for
        // result finish in turn. On this path no listener registered for the request code is
        // called.
        if (resultCode == finishResultCode) {
            activitiesLog.info("Got a result that says we should finish in %s", getClass());
            setResult(resultCode);
            finish();
        } else if (pendingResults != null) {
            // remove() means each listener is called at most once.
            ActivityResultListener listener = (ActivityResultListener) pendingResults.remove(requestCode);
            if (listener != null) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * @return True once {@link FlipboardActivity#onStart()} has been called.
     */
    public final boolean isStarted() {
        return started;
    }

    public View getContentView() {
        return findViewById(android.R.id.content);
    }
    
    // Only intents that name a component whose class starts with "flipboard." get the slide.
    // Implicit intents, where getComponent() is null, keep the default animation.
    protected void applyForwardTransition(Intent intent) {
        ComponentName action = intent.getComponent();
        if (action != null && !skipTransition) {
            if (action.getClassName().startsWith("flipboard.")) {
                overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
            }
        }
    }

    protected void applyBackTransition() {
        if (!skipTransition)
            overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
    }

    /**
     * Modifies the actions in the context menu. Typically, you can add new actions rather than
     * replacing the current context menu. So for example, if you decide to add a help action,
     * do:
     * 
     * {@code super.onCreateOptionsMenu(menu); menu.add("help");}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The report-bug item needs both debug flags, and Debug needs only debugEnabled. Settings
        // is left out on TOCActivity. The items have no ids, so onOptionsItemSelected matches them
        // by title.
        if (session.debugEnabled && session.debugMenuEnabled) {
            menu.add(getString(AppStrings.reportBugLabel));
        }
        if (session.debugEnabled) {
            menu.add("Debug");
            if (!getClass().getName().equals(TOCActivity.class.getName())) {
                menu.add(AppStrings.settingsLabel).setIcon(DrawableIds.settingsIcon);
            }
        }
        return true;
    }

    // This hook returns null here. Subclasses return the section that reportBug adds as feed_data.
    public Section getFeedData() {
        return null;
    }
    
    // This hook returns null here. When a subclass returns a list, each FeedItem's text goes into
    // the bug report.
    public List getItemList() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        CharSequence itemTitle = item.getTitle();
        if (getString(AppStrings.reportBugLabel).equals(itemTitle)) {
            Section section = getFeedData();
            List items = getItemList();
            // With no list, item_data is left out. Otherwise each item's toString() is followed by
            // a newline, so two items give "A\nB\n".
            if (items == null) {
                reportBug(section, (String) null);
            } else {
                StringBuilder itemRepresentation = new StringBuilder();
                for (Iterator i = items.iterator(); i.hasNext();) {
                    FeedItem item1 = (FeedItem) i.next();
                    itemRepresentation.append(item1.toString()).append("\n");
                }
                reportBug(section, itemRepresentation.toString());
            }
            handled = true;
        } else if ("Debug".equals(itemTitle)) {
            // showDialog(0) leads to the case 0 branch of onCreateDialog.
            showDialog(0);
            handled = true;
        } else if (getResources().getString(AppStrings.settingsLabel).equals(itemTitle)) {
            // Settings goes through the overridden startActivity, so the forward transition and
            // the touch block apply.
            startActivity(new Intent(this, SettingsActivity.class));
            handled = true;
        }
        return handled;
    }

    // This hook and the three below return null here. A subclass that returns a value adds
    // project_type, flipmag_partner_id, aml_url or feed_id to the bug report intent.
    protected String getProjectType() {
        return null;
    }

    protected String getPartnerId() {
        return null;
    }

    protected String getAmlUrl() {
        return null;
    }

    protected String getFeedId() {
        return null;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 0 builds a dialog; any other id returns null. The same labels array is passed to
        // DebugMenuListener along with the activity.
        switch (id) {
        case 0:
            String[] debugLabels = {
                "Dump memory to sd",
                "Dump Views",
                "Dump Bitmaps",
                "Garbage Collect",
                "Dump Downloads",
                "Dump Network",
                "Purge Bitmaps",
                "Purge Downloads",
                "Test Search",
                "Dump Sections",
                "Dump Usage",
                "Purge Usage",
                "Upload Usage",
                "Dump gl",
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select debug option");
            builder.setItems(debugLabels, new DebugMenuListener(this, debugLabels));
            dialog = builder.create();
            break;
        }
        return dialog;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = true;
        // ACTION_MASK removes the pointer-index bits, so secondary-pointer actions are compared by
        // type only.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture state is made on every down, even while a launch blocks touches.
            touchState = new ConnectionMonitor(event, flippedOrientation, touchBackEnabled);
        }
        // While a launch is pending, no event reaches the views.
        if (launchingActivity) {
            return false;
        }
        switch (action) {
        case MotionEvent.ACTION_UP:
            // Once a gesture has turned into a swipe-back, the up event is consumed and touchState
            // is kept.
            if (touchState.swipedBack) {
                return true;
            }
            touchState = null;            
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchState != null) {
                if (touchState.swipedBack) {
                    return true;
                } else if (touchState.handleMove(event) && touchBackEnabled) {
                    onBackPressed();
                    return true;
                }
            }
        }
        ret = super.dispatchTouchEvent(event);
        return ret;
    }
    
    protected final void reportBug(Section section, FeedItem item) {
        // A null item stays null, so item_data is left out.
        reportBug(section, item == null ? null : item.toString());
    }
    
    private void reportBug(Section section, String item) {
        // Save a screenshot of the current content view.
        File screenshotFile;
        try {
            // The path is the cache directory with "/" added when missing, then
            // report_bug_image.jpg. For example, "/data/x/cache" becomes
            // "/data/x/cache/report_bug_image.jpg".
            screenshotFile = new File(getCacheDir().getAbsolutePath());
            StringBuilder sb = new StringBuilder(screenshotFile.getAbsolutePath());
            if (sb.charAt(sb.length() - 1) != '/') {
                sb.append("/");
            }
            sb.append("report_bug_image.jpg");
            screenshotFile = new File(sb.toString());
            // The old file is deleted and a new empty one made, so an earlier screenshot is never
            // sent. An IOException here aborts the whole report and is only logged.
            screenshotFile.delete();
            screenshotFile.createNewFile();
            PageView view = PageManager.instance.capture(getContentView());
            if (view != null) {
                PageManager.saveToFile(view.bitmap, screenshotFile);
                // The captured page is released once its bitmap has been saved.
                PageManager.instance.release(view);
            }
            Intent intent = new Intent(this, ReportIssueActivity.class);
            if (view != null) { // If capture() fails, the screenshot may not actually exist at this point.
                intent.putExtra(ReportIssueActivity.screenshotFileKey, screenshotFile);
            }
            String projectType = getProjectType();
            if (projectType != null) {
                intent.putExtra("project_type", projectType);
            }
            String partnerID = getPartnerId();
            if (partnerID != null) {
                intent.putExtra("flipmag_partner_id", partnerID);
            }
            String feedID = getFeedId();
            if (feedID != null) {
                intent.putExtra("feed_id", feedID);
            }
            String amlURL = getAmlUrl();
            if (amlURL != null) {
                intent.putExtra("aml_url", amlURL);
            }
            if (section != null) {
                intent.putExtra("feed_data", section.toString());
            }
            if (item != null) {
                intent.putExtra("item_data", item);
            }
            // This goes through the overridden startActivity, so the transition and the touch
            // block apply.
            startActivity(intent);
        } catch (IOException e) {
            activitiesLog.error(e);
        }
    }
    
    public final void setTransition(PageFlipView transition) {
        // Only one transition is allowed per activity. A second call throws instead of replacing
        // the first.
        if (this.transition != null) {
            throw new RuntimeException("A second FlipTransitionBase was added to this activity, that is not supported");
        }
        this.transition = transition;
    }
    
    /**
     * Return a toast that can be used to display temporary messages that auto-hide themselves.
     */
    public final FlipboardToast getActionBarHelper() {
        assert(session.isReady());

        // A toast that is already showing is hidden before the same object is returned, so each
        // caller starts from a hidden toast.
        if (actionBarHelper != null) {
            actionBarHelper.hideToast();
        } else {
            actionBarHelper = new FlipboardToast(this, '\0');
        }
        return actionBarHelper;
    }
}
