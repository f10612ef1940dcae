/*
 * Drives the settings screens end to end under Robolectric, the way a user reaches them. Each test
 * first boots the app through Host with chosen stored settings, optionally signs in and turns on
 * developer mode, and then opens SettingsActivity from the table of contents' menu. Rows are found
 * by the start of their shown text, which is gathered from freshly built adapter rows, so the
 * assertions read like what is on screen. Results are checked in the manager's stored settings, in
 * private fields read by reflection, in the intents that were started and in the test server's
 * recorded state. start must run first, because it sets m and toc, which the other helpers use.
 */
package flipboard.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import flipboard.Host;
import flipboard.activities.AboutActivity;
import flipboard.activities.MuteActivity;
import flipboard.activities.ReadLaterActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.ServiceSettingsActivity;
import flipboard.activities.SettingsActivity;
import flipboard.activities.SwitchContentGuideActivity;
import flipboard.activities.TOCActivity;
import flipboard.api.FlipboardManager;
import flipboard.core.CrashReporter;
import flipboard.core.NetworkManager;
import flipboard.json.JsonValue;
import flipboard.model.CacheKey;
import flipboard.model.FeedItem;
import flipboard.model.Info;
import flipboard.util.Logger;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings and its screens, each reached from the table of contents' menu as the user does. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {
    /**
     * The app's manager, taken from FlipboardManager.app after each boot; it holds the stored
     * settings and the current user.
     */
    private FlipboardManager m;
    /**
     * The table of contents the settings screen is opened from; settingsController clicks its menu
     * item 2 each time.
     */
    private TOCActivity toc;

    @Test
    public void listShowsSectionsForTheUserAndMode() throws Exception {
        // As a guest without developer mode the list is exactly these eight rows, in this order.
        start(false, false);
        List<String> rows = texts(openSettings());
        assertEquals(List.of("About", "About Flipboard", "Help", "General", "Read Later service", "Show status updates",
            "Muted authors", "Content Guide edition"), rows);
        // Signing in and developer mode come after start here, so the next openSettings builds a
        // new list that gains the account and debug rows.
        signIn();
        developerMode();
        rows = texts(openSettings());
        assertTrue(rows.containsAll(List.of("Flipboard Account", "Flipboard: reader", "Accounts", "Chirp: birdie", "Debug",
            "Crash", "Logging", "network")));
        // The chirp account's row comes directly after the Accounts heading.
        assertEquals(rows.indexOf("Accounts") + 1, rows.indexOf("Chirp: birdie"));
        // The account row is labelled with its own service, never with the app's name.
        assertFalse(rows.contains("Flipboard: birdie"));
    }

    @Test
    public void booleanSettingsAreStoredAndAppliedAtOnce() throws Exception {
        // The fullscreen value is stored before boot, so the screen must apply it when it opens,
        // not only when the box is clicked.
        start(false, true, Map.of("fullscreen", "true"));
        SettingsActivity s = openSettings();
        // Bit 1024 of the window flags follows the Fullscreen box; one click clears both the
        // stored value and the bit.
        assertEquals("the stored value is applied on opening", 1024, s.getWindow().getAttributes().flags & 1024);
        checkBox(s, "Fullscreen").performClick();
        assertFalse(m.settings.getBoolean("fullscreen", true));
        assertEquals(0, s.getWindow().getAttributes().flags & 1024);
        // Checking the box sets NetworkManager's private reliability to 95 and maxBytesPerSecond
        // to 51200; unchecking it puts reliability back to 100.
        checkBox(s, "crappy network").performClick();
        assertEquals(95, field(NetworkManager.instance, "reliability"));
        assertEquals(51200, field(NetworkManager.instance, "maxBytesPerSecond"));
        checkBox(s, "crappy network").performClick();
        assertEquals(100, field(NetworkManager.instance, "reliability"));
        // Rows are matched by prefix, so "network" finds the logging row; "crappy network" does
        // not start with it.
        checkBox(s, "network").performClick();
        assertTrue(m.settings.getBoolean("log_network", false) && Logger.getLogger("network").isEnabled());
        checkBox(s, "Flip pages with the volume buttons").performClick();
        assertTrue(m.settings.getBoolean("volume_button_flip", false));
        // A bare feed item of type status, built only to ask the user whether such posts are
        // hidden.
        FeedItem status = new FeedItem();
        status.type = JsonValue.fromString("status");
        CheckBox statusUpdates = checkBox(s, "Show status updates");
        // The box starts checked with status posts shown, and unchecking it mutes them at once.
        assertTrue(statusUpdates.isChecked() && !m.getUser().isPostMuted(status, null));
        statusUpdates.performClick();
        assertTrue(m.getUser().isPostMuted(status, null));
    }

    @Test
    public void choiceSettingsAreStoredAndRestartTheAppWhenNeeded() throws Exception {
        start(false, true);
        // The controller is kept so that the activity can be paused and the exit status observed
        // when leaving.
        ActivityController<SettingsActivity> c = settingsController();
        SettingsActivity s = c.get();
        // choose clicks the dialog list item at the given index; index 2 of the delay list is
        // stored as 1500 and shown as Slow.
        choose(s, "Volume flip delay", 2);
        assertEquals(1500, m.settings.getInt("volume_flip_delay", 0));
        choose(s, "Flip orientation", 2);
        assertEquals(2, m.settings.getInt("flip_orientation", 0));
        // Index 1 of the application mode list shows as Tablet and makes the activity request
        // orientation 2.
        choose(s, "Application mode", 1);
        assertEquals(2, s.getRequestedOrientation());
        assertTrue(texts(s).containsAll(List.of("Volume flip delay: Slow", "Flip orientation: Horizontal", "Application mode: Tablet")));
        assertFalse("font size is offered only below API 14", texts(s).stream().anyMatch(t -> t.startsWith("Font size")));
        AlertDialog d = open(s, "Flipmag proxy:");
        // The entered address has spaces on both sides; the stored value has none.
        editText(d).setText(" http://127.0.0.1/mag.html ");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://127.0.0.1/mag.html", m.settings.getString("flipmag_proxy_server", null));
        // The neutral button puts the proxy back to the default that the row's summary then shows.
        press(open(s, "Flipmag proxy:"), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(texts(s).contains("Flipmag proxy: http://proxy.example/flipmag/flipmag.html"));
        // Leaving after only these changes must give -1 from Host.exitStatus; the server and
        // text-mode changes below give 2.
        assertEquals("these need no restart", -1, Host.exitStatus(() -> {
            s.onBackPressed();
            c.pause();
        }));

        // A second, fresh settings screen, so the restart-needing changes below are judged apart
        // from the ones above.
        ActivityController<SettingsActivity> c2 = settingsController();
        SettingsActivity s2 = c2.get();
        // The new base address is the test server's own address plus a path, so the app's requests
        // still reach the server.
        String other = Host.server.baseUrl() + "/other";
        d = open(s2, "Server:");
        editText(d).setText(other);
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(other, m.settings.getString("server_baseurl", null));
        System.gc();
        // The api's usage URL follows the stored base address as soon as the dialog is confirmed.
        assertTrue(m.getApi().getUsageUrl().startsWith(other + "/v1/usage/up"));
        d = open(s2, "Server:");
        // A blank entry is not stored as blank: the field is refilled with the default address and
        // the api switches back to it.
        editText(d).setText(" ");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://api.example", editText(d).getText().toString());
        assertTrue(m.getApi().getUsageUrl().startsWith("https://api.example/"));
        // The neutral button also resets the server, which the row's summary then shows.
        press(open(s2, "Server:"), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(texts(s2).contains("Server: https://api.example"));
        choose(s2, "Text override mode", 3);
        assertTrue(texts(s2).contains("Text override mode: long german word"));
        // A changed server or text override mode makes leaving restart the app.
        assertEquals("leaving restarts the app", 2, Host.exitStatus(() -> {
            s2.onBackPressed();
            c2.pause();
        }));
        // The restart is an alarm whose pending intent relaunches TOCActivity.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) s2.getSystemService(Context.ALARM_SERVICE));
        Intent relaunch = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(TOCActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void crashRowThrowsAndTheCrashReporterRecordsIt() throws Exception {
        start(false, true);
        SettingsActivity s = openSettings();
        // Under Robolectric the click runs on the test's thread, so the exception thrown by the
        // Crash row reaches the test directly.
        RuntimeException crash = null;
        try {
            click(s, "Crash");
        } catch (RuntimeException e) {
            crash = e;
        }
        assertEquals("Test crash", crash.getMessage());
        // On a device the main thread dies with it and the default handler gets the throwable.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // flush sends the recorded crash; the server's usage reports are then polled for up to 10
        // s for one that names the exception and its message.
        CrashReporter.instance.flush();
        assertTrue(Host.await(() -> Host.server.usageReports().stream()
            .anyMatch(r -> r.contains("exception") && r.contains("Test crash")), 10000));
    }

    @Test
    public void websiteAndAccountRowsOpenTheirScreens() throws Exception {
        // The user is signed in without developer mode, so the account rows are present but the
        // debug rows are not.
        start(true, false);
        SettingsActivity s = openSettings();
        // Help opens a VIEW intent on the server's help page; start waited for the style's help
        // URL that this row uses.
        click(s, "Help");
        Intent web = next(s);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Host.server.baseUrl() + "/help", web.getDataString());
        // Account rows carry the service as account_id and the user name as account_username.
        click(s, "Chirp: birdie");
        Intent chirp = next(s);
        assertEquals(ServiceSettingsActivity.class.getName(), chirp.getComponent().getClassName());
        assertEquals("chirp", chirp.getStringExtra("account_id"));
        assertEquals("birdie", chirp.getStringExtra("account_username"));
        // Logging out in the account's own screen and handing its result back to the list makes
        // the list rebuild, which happens asynchronously and so is awaited.
        ServiceSettingsActivity chirpSettings = launch(ServiceSettingsActivity.class, chirp);
        chirpSettings.logout(null);
        shadowOf(s).receiveResult(chirp, shadowOf(chirpSettings).getResultCode(), null);
        assertTrue("the list is rebuilt without the account", Host.await(() -> !texts(s).contains("Chirp: birdie"), 10000));
        // The app's own account row opens the same kind of screen with account_id "flipboard".
        click(s, "Flipboard: reader");
        assertEquals("flipboard", next(s).getStringExtra("account_id"));
    }

    @Test
    public void aboutShowsNameVersionAndConfigLinks() throws Exception {
        start(false, false);
        SettingsActivity s = openSettings();
        click(s, "About Flipboard");
        AboutActivity about = launch(AboutActivity.class, next(s));
        // text joins the visible texts of the about screen with " | ", giving the name, the
        // version and the three link labels.
        assertEquals("Flipboard | Version 1.8.1 | Help | Terms of Use | Privacy Policy", text(content(about)));
        // The terms and privacy links open the server's legal pages, each with a query string
        // attached.
        about.findViewById(flipboard.app.ViewIds.about_terms).performClick();
        assertTrue(next(about).getDataString().startsWith(Host.server.baseUrl() + "/legal/terms?"));
        about.findViewById(flipboard.app.ViewIds.about_privacy).performClick();
        assertTrue(next(about).getDataString().startsWith(Host.server.baseUrl() + "/legal/privacy?"));
    }

    @Test
    public void muteListsMutedAuthorsSortedAndSyncsChangesOnLeaving() throws Exception {
        start(true, false);
        SettingsActivity s = openSettings();
        click(s, "Muted authors");
        // Before any author is muted, the screen shows only the mute_empty string.
        MuteActivity empty = launch(MuteActivity.class, next(s));
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(flipboard.app.R.string.mute_empty), text(content(empty)));

        // the signed-in user's state arrives from the server in the background
        assertTrue(Host.await(() -> org.robolectric.util.ReflectionHelpers.getField(m.getUser(), "userState") != null, 15000));
        // Two authors are muted everywhere and one only in the section named by the JSON value;
        // the upload is in the background, so the server state is polled.
        m.getUser().muteAuthor(key("zed", "Zed Zebra"), null);
        m.getUser().muteAuthor(key("amy", "amy apple"), null);
        m.getUser().muteAuthor(key("cal", "Cal Cover"), JsonValue.fromString("auth/flipboard/coverstories"));
        assertTrue(Host.await(() -> serverState().contains("Zed Zebra") && serverState().contains("Cal Cover"), 15000));
        click(s, "Muted authors");
        ActivityController<MuteActivity> mute = Robolectric.buildActivity(MuteActivity.class, next(s)).setup();
        // The list is sorted regardless of case, with "amy apple" before "Zed Zebra", and
        // section-scoped mutes come under their own heading.
        assertEquals(List.of("Muted authors", "amy apple", "Zed Zebra", "Muted in Cover Stories", "Cal Cover"), texts(mute.get()));
        // Clicking a row toggles its mute; row 2 is Zed's, drawn again from the adapter.
        click(mute.get(), "Zed Zebra");
        // the row drawn again shows the unmuted state
        assertEquals(View.INVISIBLE, row(mute.get(), 2).findViewById(flipboard.app.ViewIds.checkmark).getVisibility());
        // Two clicks leave this author muted, so only Zed's change is sent to the server.
        click(mute.get(), "Cal Cover");
        click(mute.get(), "Cal Cover");
        // Pausing the screen sends the changes, which the server state then reflects.
        mute.pause();
        assertTrue(Host.await(() -> !serverState().contains("Zed Zebra"), 15000));
        assertTrue(serverState().contains("amy apple") && serverState().contains("Cal Cover"));
    }

    @Test
    public void readLaterRowsLeadToLoginOrSettingsAndChoosingOneDisconnectsTheOthers() throws Exception {
        start(true, false);
        SettingsActivity s = openSettings();
        click(s, "Read Later service");
        ReadLaterActivity rl = launch(ReadLaterActivity.class, next(s));
        // A connected service shows its account after " | "; row 0 carries the selected indicator.
        assertEquals(List.of("Instapaper | robin@example.com", "Read It Later", "Readability"), texts(rl));
        assertEquals(View.VISIBLE, row(rl, 0).findViewById(flipboard.app.ViewIds.selectedIndicator).getVisibility());
        // A connected service's row opens its settings, while an unconnected one opens a login
        // carrying the service's id.
        click(rl, "Instapaper");
        Intent settings = next(rl);
        assertEquals(ServiceSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("instapaper", settings.getStringExtra("account_id"));
        click(rl, "Readability");
        Intent login = next(rl);
        assertEquals(ServiceLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("readability", login.getStringExtra("service"));
        // A cancelled login result is handed back, and the connected account must stay.
        shadowOf(rl).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertNotNull("a cancelled login disconnects nothing", m.getUser().findAccount("instapaper"));
        click(rl, "Readability");
        login = next(rl);
        // The login activity is driven for real: the fields are filled and the button is clicked,
        // then the test waits for it to finish with the new account added.
        ServiceLoginActivity signIn = launch(ServiceLoginActivity.class, login);
        ((EditText) signIn.findViewById(flipboard.app.ViewIds.username)).setText("robin");
        ((EditText) signIn.findViewById(flipboard.app.ViewIds.password)).setText("later123");
        signIn.findViewById(flipboard.app.ViewIds.login_button).performClick();
        assertTrue(Host.await(() -> signIn.isFinishing() && m.getUser().findAccount("readability") != null, 10000));
        // Handing the successful result back makes the screen disconnect the previously connected
        // service.
        shadowOf(rl).receiveResult(login, shadowOf(signIn).getResultCode(), null);
        assertTrue(Host.await(() -> m.getUser().findAccount("instapaper") == null, 10000));
        assertEquals(List.of("Instapaper", "Read It Later", "Readability | robin"), texts(rl));
        // The selected indicator moves to the newly connected service in row 2.
        assertEquals(View.VISIBLE, row(rl, 2).findViewById(flipboard.app.ViewIds.selectedIndicator).getVisibility());
    }

    @Test
    public void contentGuideEditionChoiceStoresItRefetchesTheGuideAndRefreshesTheDrawer() throws Exception {
        start(false, false);
        // The guide list must be loaded before the screen opens, or the editions would be missing.
        assertTrue(Host.await(() -> m.contentGuides != null, 10000));
        SettingsActivity s = openSettings();
        click(s, "Content Guide edition");
        ActivityController<SwitchContentGuideActivity> guide = Robolectric.buildActivity(SwitchContentGuideActivity.class, next(s)).setup();
        // A heading and then the editions in server order; row 1, the first edition, starts
        // checked.
        assertEquals(List.of("Choose a Content Guide edition", "English (US)", "English (UK)", "Deutsch"), texts(guide.get()));
        assertEquals(View.VISIBLE, row(guide.get(), 1).findViewById(flipboard.app.ViewIds.contentGuideCheck).getVisibility());
        List<Object> drawerEvents = new ArrayList<>();
        // A drawer listener records each delivery; anything delivered while it was registered is
        // cleared, so only deliveries caused by the choice count.
        m.getContentDrawerHandler().deliverItems((o, event, items) -> drawerEvents.add(items));
        drawerEvents.clear();
        // The old list object is kept so that a refetch can be detected by identity.
        List<?> before = m.contentGuides;
        click(guide.get(), "Deutsch");
        // The choice moves the check off row 1 at once, but it is stored only when the screen
        // pauses.
        assertEquals(View.INVISIBLE, row(guide.get(), 1).findViewById(flipboard.app.ViewIds.contentGuideCheck).getVisibility());
        guide.pause();
        assertEquals("de_DE", m.settings.getString("content_guide_locale", null));
        assertEquals("de", m.settings.getString("content_guide_language", null));
        // A refetch replaces the list object and notifies the drawer; the chosen edition, at index
        // 2, is marked current.
        assertTrue(Host.await(() -> m.contentGuides != before && !drawerEvents.isEmpty(), 10000));
        assertTrue(((Info) m.contentGuides.get(2)).currentEdition);
        assertNotNull(drawerEvents.get(0));
    }

    // --- driving the program

    private void start(boolean signedIn, boolean developer) throws Exception {
        // The same as below, with no stored settings besides the first-launch switch.
        start(signedIn, developer, Map.of());
    }

    private void start(boolean signedIn, boolean developer, Map<String, String> settings) throws Exception {
        // The settings are copied into a mutable map, because Map.of results cannot take the extra
        // entry.
        Map<String, String> all = new java.util.HashMap<>(settings);
        // Without this entry the app starts with first run instead of the table of contents.
        all.put("do_first_launch", "false");
        Host.boot(all);
        m = FlipboardManager.app;
        // The table of contents is created before signing in, so its menu is ready for
        // settingsController.
        toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        // Waits for the style's help URL that the Help row uses; the result is not checked, so
        // after 5 s the test goes on regardless.
        Host.await(() -> m.getStyle().helpUrl != null, 5000);
        if (signedIn) {
            signIn();
        }
        if (developer) {
            developerMode();
        }
    }

    private void signIn() throws InterruptedException {
        // An array slot lets the login callback, which may run on another thread, hand its result
        // back.
        Object[] status = new Object[1];
        m.login("reader", "reader123", false, (o, result, message) -> status[0] = result);
        // The test waits both for a login result and for the chirp account, which the account rows
        // need.
        assertTrue(Host.await(() -> status[0] != null && m.getUser().findAccount("chirp") != null, 10000));
        // Waits until more sections than the first one have loaded; the outcome is not asserted.
        Host.await(() -> m.getUser().sections.size() > 1, 10000);
    }

    /** A debuggable build: the manager reads FLAG_DEBUGGABLE once, when the app starts. */
    private void developerMode() throws Exception {
        // Setting the private field directly makes the next settings screens build the debug rows.
        Field f = FlipboardManager.class.getDeclaredField("developerMode");
        f.setAccessible(true);
        f.setBoolean(m, true);
    }

    private ActivityController<SettingsActivity> settingsController() {
        // Menu item 2 starts settings; the shadow only records the intent, so it is then built
        // into a running activity.
        shadowOf(toc).clickMenuItem(2);
        return Robolectric.buildActivity(SettingsActivity.class, next(toc)).setup();
    }

    private SettingsActivity openSettings() {
        return settingsController().get();
    }

    private static Intent next(Activity a) {
        // Takes the next recorded start from the activity's queue, so each call gives a newer
        // intent, or null when there are none.
        return shadowOf(a).getNextStartedActivity();
    }

    private static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static View content(Activity a) {
        // The first child of the content frame; row, texts and click assume this view is a
        // ListView.
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static View row(Activity a, int position) {
        ListView l = (ListView) content(a);
        // Builds a fresh row view from the adapter without a view to reuse, so it shows the
        // current data rather than what is drawn.
        return l.getAdapter().getView(position, null, l);
    }

    private static List<String> texts(Activity a) {
        // Each row's text comes from text, with the texts inside the row joined by " | ".
        ListAdapter ad = ((ListView) content(a)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            out.add(text(row(a, i)));
        }
        return out;
    }

    private static int position(Activity a, String prefix) {
        // Returns the first row whose text starts with the prefix, so a shorter prefix can match
        // an earlier row.
        for (int i = 0; i < ((ListView) content(a)).getAdapter().getCount(); i++) {
            if (text(row(a, i)).startsWith(prefix)) {
                return i;
            }
        }
        // A missing row fails with all the row texts listed, which shows what the screen held.
        throw new AssertionError("no row " + prefix + " in " + texts(a));
    }

    private static void click(Activity a, String prefix) {
        int p = position(a, prefix);
        ((ListView) content(a)).performItemClick(row(a, p), p, p);
    }

    private static CheckBox checkBox(Activity a, String title) {
        View row = row(a, position(a, title));
        // The first CheckBox found depth first in a freshly built view of the row.
        return (CheckBox) find(row, CheckBox.class);
    }

    private static AlertDialog open(SettingsActivity s, String prefix) {
        click(s, prefix);
        // The click must have shown a dialog; the most recent dialog is taken as the row's.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static void choose(SettingsActivity s, String prefix, int which) {
        // Clicks item which of the dialog's list, counted from 0.
        open(s, prefix).getListView().performItemClick(null, which, which);
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Idling the main looper runs the work the button posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText editText(AlertDialog d) {
        // The first EditText found in the dialog's window.
        return (EditText) find(d.getWindow().getDecorView(), EditText.class);
    }

    private static View find(View v, Class<?> cls) {
        // Depth-first search, children in index order; returns null when nothing matches.
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown texts of a view, " | " between views. */
    private static String text(View v) {
        // Hidden views, and everything under them, count as having no text.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        try {
            // Any view with a public getText is read by reflection, not only TextView; an empty
            // text falls through to the children.
            Object t = v.getClass().getMethod("getText").invoke(v);
            if (t != null && t.toString().length() > 0) {
                return t.toString();
            }
        } catch (ReflectiveOperationException notText) {
            // no text of its own
        }
        StringBuilder b = new StringBuilder();
        // The children's texts are joined only when the view has no text of its own.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String s = text(((ViewGroup) v).getChildAt(i));
            if (!s.isEmpty()) {
                b.append(b.length() > 0 ? " | " : "").append(s);
            }
        }
        return b.toString();
    }

    private static int field(Object o, String name) throws Exception {
        // Reads only fields declared on the object's own class, not on its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(o);
    }

    private static CacheKey key(String username, String name) {
        // A cache key naming a chirp author by user name and display name, as muteAuthor takes it.
        CacheKey k = new CacheKey();
        k.serviceName = JsonValue.fromString("chirp");
        k.authorUsername = JsonValue.fromString(username);
        k.authorDisplayName = JsonValue.fromString(name);
        return k;
    }

    private static String serverState() {
        // Fetches user 1001's state from the server as text; an I/O failure fails the test.
        try (InputStream in = new URL(Host.server.baseUrl() + "/v1/social/getState?userid=1001").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
