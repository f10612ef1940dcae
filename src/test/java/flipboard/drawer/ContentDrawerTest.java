/*
 * Tests the content drawer end to end under Robolectric. Each test boots the app host and its
 * local server afresh, builds a TOCActivity, and follows the intent it starts into a
 * ContentDrawerActivity. It then drives rows, buttons, keys and raw touch events, and checks the
 * drawer's pages, toasts, started intents and the server's stored user state. boot() sets toc, and
 * open() sets controller, activity and the slide listener, so boot() must run first and open()
 * (directly or through openFromToc) must run before any helper that reads activity. settle(() ->
 * false, n) is used as a fixed pause that lets posted work and animations run.
 */
package flipboard.drawer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;
import org.robolectric.RuntimeEnvironment;
import flipboard.activities.ComposeActivity;
import flipboard.activities.CreateAccountActivity;
import flipboard.activities.FirstRunActivity;
import flipboard.activities.SectionActivity;
import flipboard.activities.UpdateAccountActivity;
import flipboard.api.Account;
import flipboard.api.ContentDrawerHandler;
import flipboard.api.DataEvent;
import flipboard.api.Section;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import flipboard.gui.FloatCallback;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import flipboard.Host;
import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.LoginActivity;
import flipboard.activities.TOCActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.ReportStatus;
import flipboard.app.ViewIds;
import flipboard.gui.ContentDrawer;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.ContentDrawerViewFlipper;
import flipboard.model.Item;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import static flipboard.Host.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The content drawer (issue B8), driven from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContentDrawerTest {
    /**
     * Set by boot(): the TOC every test starts from, whose queued intents open the drawer.
     */
    TOCActivity toc;
    /**
     * Set by open(). Later intents go through newIntent on it, so the same drawer activity
     * instance is reused, as its single-instance launch mode requires.
     */
    ActivityController<ContentDrawerActivity> controller;
    ContentDrawerActivity activity;
    /** The drawer's slide as its listeners get it: the open fraction of each frame. */
    final List<Float> slid = new ArrayList<>();

    @Test
    public void opensFromSearchKeyAndTocHandleAndShutsBackToToc() throws Exception {
        boot();
        // The search key on the TOC queues the drawer's intent. open() builds the activity from it
        // and waits until the drawer is fully open.
        toc.onSearchRequested();
        open(next(toc));
        // titles() reads the adapter's items, not the views on screen, so the order checked is the
        // model's.
        assertEquals(List.of("Content Guide", "Services", "Featured", "News & Ideas", "Life & Leisure", "Social"), titles(page()));
        assertTrue(drawer().isOpened());
        // the search key puts the focus in the search box, which shows the popular searches
        assertTrue(page().findViewById(ViewIds.search_box).hasFocus());
        assertEquals(View.VISIBLE, page().findViewById(ViewIds.search_suggestions).getVisibility());

        // a tap on the handle slides it shut, and the drawer's own task goes to the back
        View drawerHandle = activity.findViewById(ViewIds.drawer_handle);
        // The coordinates are one pixel inside the handle's top-left corner in drawer coordinates,
        // and down and up come at the same point, so this is a tap, not a drag.
        tap(drawer(), drawerHandle.getLeft() + 1, drawerHandle.getTop() + 1);
        assertTrue(settle(() -> !drawer().isVisible(), 3000));
        assertFalse(drawer().isOpened());
        // Shutting moves the task to the back instead of finishing. Single-instance launch mode is
        // what lets the TOC's handle reach this same activity again.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_INSTANCE, info.launchMode);

        // the TOC's handle brings the same drawer back open
        View handle = find(toc.getWindow().getDecorView(), ViewIds.drag_handle);
        assertNotNull(handle);
        // Only a down event is sent, and it is already enough for the TOC handle to queue the
        // drawer's intent.
        handle.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
        Intent again = next(toc);
        assertEquals(ContentDrawerActivity.class.getName(), again.getComponent().getClassName());
        // The wait needs the reopen slide to have ended with the handle moved down and the last
        // recorded fraction exactly 1.
        controller.newIntent(again);
        assertTrue(settle(() -> drawer().isOpened() && drawerHandle.getTop() > 0 && !slid.isEmpty() && slid.get(slid.size() - 1) == 1f, 3000));
    }

    @Test
    public void opensFoldersAndAServiceWithPagedSubsections() throws Exception {
        boot();
        openFromToc();
        click("Featured");
        assertEquals(List.of("Cover Stories", "Technology", "Food"), titles(page()));
        // Back from a folder flips to the root, and the flipper drops the folder page, leaving one
        // child.
        activity.onBackPressed();
        assertTrue(settle(() -> flipper().isAtFirst() && flipper().getChildCount() == 1, 2000));

        login();
        // the account added brings up the services page again
        assertEquals("Services", page().getTitle());
        click("chirp");
        // the first page of chirp's sub-sections, then the next ones as the list's end shows (pageKey)
        ContentDrawerView subsections = page();
        // While the next page loads, the list carries a "Loading more…" row, so the wait needs
        // both six titles and that row gone.
        assertTrue(settle(() -> titles(subsections).size() == 6 && !titles(subsections).contains("Loading more…"), 8000));
        assertEquals(List.of("Timeline", "Mentions", "Favorites", "Friends", "News", "Local"), titles(subsections));
    }

    @Test
    public void opensASectionFromARowAndToastsOffline() throws Exception {
        boot();
        openFromToc();
        click("News & Ideas");
        click("Technology");
        // The row starts SectionActivity, and the drawer slides shut by itself afterwards.
        Intent section = next(activity);
        assertEquals(SectionActivity.class.getName(), section.getComponent().getClassName());
        assertTrue(settle(() -> !drawer().isVisible(), 3000));

        // the section's drawer button brings the drawer back
        SectionActivity sectionActivity = Robolectric.buildActivity(SectionActivity.class, section).setup().get();
        // Lets the new SectionActivity's posted setup run before its header button is looked up.
        settle(() -> false, 300);
        find(sectionActivity.getWindow().getDecorView(), ViewIds.header_drawer_button).performClick();
        Intent again = next(sectionActivity);
        assertEquals(ContentDrawerActivity.class.getName(), again.getComponent().getClassName());

        // offline the drawer stays open and says why
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the shadow's active network alone sends no notice, so the connectivity
        // broadcast follows for the app's network tracking to see.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        controller.newIntent(again);
        assertTrue(settle(() -> drawer().isOpened() && drawer().isVisible(), 3000));
        click("Photography");
        // Offline, a section row queues no intent, and the drawer stays open with a toast instead.
        assertNull(next(activity));
        assertTrue(drawer().isOpen());
        assertEquals("No network connection", toastText());
    }

    @Test
    public void addsASectionWithARowsAccessory() throws Exception {
        boot();
        openFromToc();
        login();
        // login() leaves the services page shown, so this returns to the guide before the folder
        // is opened.
        backToRoot();
        click("News & Ideas");
        // row() returns the on-screen child, so the accessory checked is the one actually
        // displayed.
        View accessory = row("Photography").findViewById(ViewIds.item_accessory);
        assertEquals(View.VISIBLE, accessory.getVisibility());
        accessory.performClick();
        settle(() -> false, 300);
        assertEquals("Section added to your Flipboard", toastText());
        assertNotNull(FlipboardManager.app.getUser().findSection("flipboard/topic/photography"));
        // The section is in the user model at once. The server's copy follows asynchronously,
        // hence the longer wait on its state text.
        assertTrue(settle(() -> String.valueOf(Host.server.userState(1001)).contains("flipboard/topic/photography"), 8000));
        // a section already followed has no accessory
        assertEquals(View.GONE, row("Technology").findViewById(ViewIds.item_accessory).getVisibility());
    }

    @Test
    public void managesFavouritesReorderAndRemove() throws Exception {
        boot();
        openFromToc();
        login();
        backToRoot();
        // Waits for the signed-in user's visible sections to load, so the favourites list below
        // has a fixed order.
        assertTrue(settle(() -> FlipboardManager.app.getUser().getVisibleSections().size() == 3, 8000));
        // the pinned section a service sign-in adds (FlipboardManager.handleLoginUserInfo), keyed by the service
        FlipboardManager.app.getUser().addSection(new Section("chirp", "Chirp", "chirp", null), true);
        // the TOC's favourites tile opens the drawer right in the favourites
        ContentDrawerActivity.startWithOptions(toc, false, -1, true);
        controller.newIntent(next(toc));
        settle(() -> false, 300);
        assertEquals("Content Guide", page().getTitle());
        // The favourites list the user's visible sections in order, ending with the pinned service
        // section added above.
        assertEquals(List.of("Technology", "Food", "Timeline", "Chirp"), titles(page()));
        Button manage = (Button) page().findViewById(ViewIds.action_button);
        assertEquals("Manage", manage.getText().toString());
        // Manage toggles the list into edit mode and relabels the button, so the same Button
        // reference is checked before and after.
        manage.performClick();
        assertEquals("Done", manage.getText().toString());
        assertTrue(page().listView.isEditMode());

        // drag the first row below the third by the right edge
        ListView list = page().listView;
        // The list needs four laid-out children before their tops can be read for the drag.
        assertTrue(settle(() -> list.getChildCount() == 4, 2000));
        // Edit-mode drags are started at the right edge, two pixels inside the list's width.
        float x = list.getWidth() - 2;
        View first = list.getChildAt(0);
        View third = list.getChildAt(2);
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, first.getTop() + 2));
        // A single move to four pixels below the third row's top drops the dragged row after it.
        // Technology, Food, Timeline, Chirp becomes Food, Timeline, Technology, Chirp.
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, third.getTop() + 4));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, third.getTop() + 4));
        settle(() -> false, 300);
        assertEquals(List.of("Food", "Timeline", "Technology", "Chirp"), titles(page()));
        // The reorder reaches the user's section list as well as the adapter.
        assertTrue(settle(() -> sectionTitles().equals(List.of("Food", "Timeline", "Technology", "Chirp")), 3000));

        // the row's edit button removes its section
        row("Food").findViewById(ViewIds.item_edit_button).performClick();
        settle(() -> false, 300);
        assertEquals(List.of("Timeline", "Technology", "Chirp"), titles(page()));
        assertNull(FlipboardManager.app.getUser().findSection("flipboard/topic/food"));
        assertTrue(settle(() -> !String.valueOf(Host.server.userState(1001)).contains("flipboard/topic/food"), 8000));

        // a service's own section goes too, and the confirm asks whether to sign out of the service
        row("Chirp").findViewById(ViewIds.item_edit_button).performClick();
        settle(() -> false, 300);
        assertEquals(List.of("Timeline", "Technology"), titles(page()));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertNotNull(FlipboardManager.app.getUser().findAccount("chirp"));
        // The negative button signs out of the service, and the account then leaves the user
        // asynchronously.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(settle(() -> FlipboardManager.app.getUser().findAccount("chirp") == null, 5000));
    }

    @Test
    public void unfollowsAServiceAndLogsOutOfFlipboard() throws Exception {
        boot();
        openFromToc();
        login();
        click("chirp");
        // On a service page, the action button reads Unfollow, and clicking it drops the account.
        Button unfollow = (Button) page().findViewById(ViewIds.action_button);
        assertEquals("Unfollow", unfollow.getText().toString());
        unfollow.performClick();
        assertTrue(settle(() -> FlipboardManager.app.getUser().findAccount("chirp") == null, 5000));

        activity.onBackPressed();
        settle(() -> false, 500);
        click("flipboard");
        page().findViewById(ViewIds.action_button).performClick();
        // On the app's own account page, the action button shows a confirm dialog first.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> false, 300);
        // FirstRunActivity is read from the application's shadow, not the drawer activity's, since
        // that is where the restart's intent is queued.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FirstRunActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void searchesAfterTheTypingPause() throws Exception {
        boot();
        openFromToc();
        EditText box = (EditText) page().findViewById(ViewIds.search_box);
        box.requestFocus();
        settle(() -> false, 200);
        // Focusing the box shows the popular-search suggestions before anything is typed.
        assertEquals(View.VISIBLE, page().findViewById(ViewIds.search_suggestions).getVisibility());
        assertNotNull(findText(page().findViewById(ViewIds.search_suggestions), "street food"));

        box.setText("flipboard");
        ListView list = page().listView;
        settle(() -> false, 1000);
        // One second after typing there are still no results, because the search waits for a
        // longer typing pause.
        assertEquals(0, list.getAdapter().getCount());
        // The failure message carries the current titles and the info text, to show what the page
        // held if the wait times out.
        assertTrue("results " + titles(list) + " " + ((TextView) page().findViewById(ViewIds.info_text)).getText(), settle(() -> list.getAdapter().getCount() > 6, 5000));
        List<String> results = titles(list);
        int more = -1;
        // Keeps the last row whose title ends with "more results". It must come after at least one
        // other row.
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).endsWith("more results")) {
                more = i;
            }
        }
        assertTrue(more > 0);
        int before = list.getAdapter().getCount();
        // Clicking the more row grows the same adapter in place.
        list.performItemClick(list.getAdapter().getView(more, null, list), more, more);
        assertTrue(list.getAdapter().getCount() > before);

        // Position 1 is taken as an ordinary result row that opens a section.
        int result = 1;
        list.performItemClick(list.getAdapter().getView(result, null, list), result, result);
        assertEquals(SectionActivity.class.getName(), next(activity).getComponent().getClassName());

        // back ends the search: the guide's rows again
        activity.onBackPressed();
        // Back clears the query and puts the guide's rows back in the same ListView.
        assertEquals("", box.getText().toString());
        assertEquals("Content Guide", titles(list).get(0));
    }

    @Test
    public void buttonsComposeLogInCreateAccountAndProfile() throws Exception {
        boot();
        openFromToc();
        // Compose starts ComposeActivity and hides the drawer. An intent with EXTRA_SHOULD_OPEN
        // set reopens it.
        activity.findViewById(ViewIds.compose_button).performClick();
        assertEquals(ComposeActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(settle(() -> !drawer().isVisible(), 3000));
        controller.newIntent(new Intent(activity, ContentDrawerActivity.class).putExtra(ContentDrawerActivity.EXTRA_SHOULD_OPEN, true));
        assertTrue(settle(() -> drawer().isOpened() && drawer().isVisible(), 3000));

        // signed out, the profile header opens Flipboard's page
        page().findViewById(ViewIds.section_header).performClick();
        settle(() -> false, 300);
        assertEquals("flipboard", page().getTitle());
        activity.onBackPressed();
        settle(() -> false, 400);
        // Flipboard among the services asks to sign in
        click("Services");
        click("flipboard");
        // findText matches case-insensitively, so the button is found whatever its letter case.
        findText(page(), "Create account").performClick();
        assertEquals(CreateAccountActivity.class.getName(), next(activity).getComponent().getClassName());
        login();
        click("flipboard");
        // Signed in, the account page's first item is the Account itself, drawn as a header.
        // getView builds that row detached from the list to reach its actions button.
        assertTrue(settle(() -> page().getAdapter().getCount() > 0 && page().getAdapter().getItemAt(0) instanceof Account, 5000));
        View header = page().getAdapter().getView(0, null, page().listView);
        header.findViewById(ViewIds.item_actions).performClick();
        assertEquals(UpdateAccountActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void followsSectionsAccountsAndReset() throws Exception {
        boot();
        openFromToc();
        click("Content Guide");
        // Signed out, the guide's favourites page starts empty.
        assertEquals(List.of(), titles(page()));
        // sections changed elsewhere while the drawer is shut: the favourites page shows them
        View drawerHandle = activity.findViewById(ViewIds.drawer_handle);
        tap(drawer(), drawerHandle.getLeft() + 1, drawerHandle.getTop() + 1);
        assertTrue(settle(() -> !drawer().isVisible(), 3000));
        // The section is added while the drawer is hidden, and the page must still refresh to show
        // it.
        FlipboardManager.app.getUser().addSection(new Section("flipboard/topic/travel", "Travel", "flipboard", null), false);
        assertTrue("favourites " + titles(page()) + " " + flipper().getChildCount(), settle(() -> titles(page()).equals(List.of("Travel")), 3000));

        // an account added: the services page
        controller.newIntent(new Intent(activity, ContentDrawerActivity.class).putExtra(ContentDrawerActivity.EXTRA_SHOULD_OPEN, true));
        login();
        assertEquals("Services", page().getTitle());

        // reset: a fresh root page
        View root = flipper().getChildAt(0);
        FlipboardManager.app.resetUser();
        assertTrue(settle(() -> flipper().getChildAt(0) != root, 5000));
        assertEquals("Content Guide", titles((ContentDrawerView) flipper().getChildAt(0)).get(0));
    }

    @Test
    public void searchWaitsForAPauseAndALongEnoughQueryAndNeedsTheNetwork() throws Exception {
        boot();
        openFromToc();
        EditText box = (EditText) page().findViewById(ViewIds.search_box);
        box.requestFocus();
        ListView list = page().listView;
        // one letter never searches: the popular searches stay
        box.setText("f");
        // Two seconds after a single letter, nothing has been searched.
        settle(() -> false, 2000);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, page().findViewById(ViewIds.search_suggestions).getVisibility());
        // each keystroke starts the pause again
        box.setText("fl");
        // Each change restarts the pause. Two seconds after "fl", the list is still empty because
        // the pause restarted at "flip", and results arrive within three more seconds.
        settle(() -> false, 1000);
        box.setText("flip");
        settle(() -> false, 1000);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(settle(() -> list.getAdapter().getCount() > 0, 3000));
        // the search action searches at once; offline it only says why
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(() -> false, 200);
        box.setText("chirp");
        // The search action searches without waiting for the pause. Offline, it only toasts.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> false, 300);
        assertEquals("Search needs a network connection", toastText());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void backStepsOutOneLayerAtATimeAndTheHandleFollowsTheDrag() throws Exception {
        boot();
        openFromToc();
        click("Life & Leisure");
        EditText box = (EditText) page().findViewById(ViewIds.search_box);
        ContentDrawerView folder = page();
        // the search key from a folder goes back to the root's search box
        activity.onSearchRequested();
        settle(() -> false, 500);
        assertTrue(flipper().isAtFirst());
        assertTrue(page().findViewById(ViewIds.search_box).hasFocus());
        // The first back only takes the focus from the search box, and the drawer stays open.
        activity.onBackPressed();
        assertTrue(drawer().isOpen());
        assertFalse(page().findViewById(ViewIds.search_box).hasFocus());
        click("Life & Leisure");
        activity.onBackPressed();
        settle(() -> false, 500);
        assertTrue(flipper().isAtFirst());
        assertTrue(drawer().isOpen());
        // At the root with nothing focused, back shuts the drawer.
        activity.onBackPressed();
        assertTrue(settle(() -> !drawer().isVisible(), 3000));

        // dragged open past the middle it opens; let go above the middle it shuts
        View handle = activity.findViewById(ViewIds.drawer_handle);
        // The targets are three quarters and one quarter of the flipper's height, on either side
        // of the middle, which decides whether the drawer settles open or shut on release.
        int height = flipper().getHeight();
        drag(handle, height * 3 / 4);
        assertTrue(settle(() -> drawer().isOpened() && slid.get(slid.size() - 1) == 1f, 3000));
        drag(handle, height / 4);
        assertTrue(settle(() -> !drawer().isVisible() && !drawer().isOpened(), 3000));
    }

    @Test
    public void aNewHandlerDeliversTheLoadedItemsOnce() throws Exception {
        boot();
        List<Object> delivered = java.util.Collections.synchronizedList(new ArrayList<>());
        // Only ITEMS_RETRIEVED events carrying items are counted. Other events the handler reports
        // are ignored.
        new ContentDrawerHandler(toc).deliverItems((sender, event, items) -> {
            if (event == DataEvent.ITEMS_RETRIEVED && items != null) {
                delivered.add(items);
            }
        });
        assertTrue(settle(() -> !delivered.isEmpty(), 8000));
        // A further second after the first delivery shows that no second delivery follows.
        settle(() -> false, 1000);
        assertEquals(1, delivered.size());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in as the seeded reader through the drawer: Services, Flipboard, the prompt's "log in" button. */
    void login() throws Exception {
        // The Services row is only on the root page, so login starts there.
        backToRoot();
        click("Services");
        click("flipboard");
        View button = findText(page(), "Log in");
        assertNotNull(button);
        button.performClick();
        // The Log in button only starts LoginActivity. The sign-in itself is made through
        // FlipboardManager, with a callback that records each reported status key.
        Intent intent = next(activity);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // the login screen is B9's: sign in with the call its button makes
        List<Object> status = new ArrayList<>();
        FlipboardManager.app.login("reader", "reader123", false, (sender, key, value) -> status.add(key));
        assertTrue("login: " + status, settle(() -> status.contains(ReportStatus.SUCCEEDED), 8000));
        // After success, the test also waits for the service account to reach the user, then
        // pauses for the drawer to refresh.
        assertTrue(settle(() -> FlipboardManager.app.getUser().findAccount("chirp") != null, 8000));
        settle(() -> false, 500);
    }

    /** The shown view whose text (TextView's, or the app's own text views' getText()) is the given one. */
    static View findText(View v, String text) {
        try {
            // Any view with a public no-argument getText is matched by reflection, which covers
            // the app's text views that are not TextViews. Views without the method throw and are
            // skipped.
            Object t = v.getClass().getMethod("getText").invoke(v);
            // The match ignores case and requires the view to be shown, so hidden copies of the
            // same label are passed over.
            if (t != null && text.equalsIgnoreCase(t.toString()) && v.isShown()) {
                return v;
            }
        } catch (ReflectiveOperationException notText) {
            // a view without text
        }
        // The search is depth-first with children in order, and the first match wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    void boot() throws Exception {
        // the stand-in starts again from its seeded data: earlier tests change the reader's sections and accounts
        if (Host.server != null) {
            // Stops and drops any earlier server so Host.boot starts one from its seeded data.
            Host.server.stop();
            Host.server = null;
        }
        // do_first_launch set to false skips the first run, so the TOC opens straight away.
        Host.boot(Map.of("do_first_launch", "false"));
        toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        // the TOC's start loads the content guide and the services
        Host.await(() -> false, 1500);
    }

    void openFromToc() throws Exception {
        // start only queues an intent on the TOC, and open() builds the drawer from it.
        ContentDrawerActivity.start(toc, false);
        open(next(toc));
    }

    void open(Intent intent) throws Exception {
        // setup takes the activity through create, start and resume to its first layout.
        controller = Robolectric.buildActivity(ContentDrawerActivity.class, intent).setup();
        activity = controller.get();
        // Records every slide fraction. The tests read the last one to know when an open animation
        // has ended at exactly 1.
        drawer().addListener((FloatCallback) slid::add);
        // Ready means a current page with more than two rows, the drawer open, and the last slide
        // value at 1.
        assertTrue(settle(() -> flipper().getCurrentView() != null && page().getAdapter().getCount() > 2 && drawer().isOpened()
            && !slid.isEmpty() && slid.get(slid.size() - 1) == 1f, 8000));
    }

    static Intent next(Activity a) {
        // Pops the oldest intent the activity started, or returns null if none remain, so each
        // intent is returned only once.
        return shadowOf(a).getNextStartedActivity();
    }

    ContentDrawer drawer() {
        return (ContentDrawer) activity.findViewById(ViewIds.content_drawer);
    }

    ContentDrawerViewFlipper flipper() {
        return (ContentDrawerViewFlipper) activity.findViewById(ViewIds.drawer_flipper);
    }

    ContentDrawerView page() {
        // The current child changes as folders open and back is pressed, so callers read it again
        // after every step.
        return (ContentDrawerView) flipper().getCurrentView();
    }

    /**
     * Reads the adapter's full item list, so rows scrolled off screen count. Every item must be an
     * Item, or the cast throws.
     */
    static List<String> titles(ContentDrawerView v) {
        List<String> out = new ArrayList<>();
        for (Object o : v.getAdapter().getItems()) {
            out.add(((Item) o).getTitle());
        }
        return out;
    }

    /**
     * Reads through the ListView's adapter, which is what search results and edit mode show.
     */
    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((Item) list.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    /**
     * Titles as stored in the user's visible sections rather than as shown.
     */
    static List<String> sectionTitles() {
        List<String> out = new ArrayList<>();
        for (Section s : FlipboardManager.app.getUser().getVisibleSections()) {
            out.add(s.title);
        }
        return out;
    }

    /** The row view the list shows for the title. */
    View row(String title) {
        ListView list = page().listView;
        int position = titles(list).indexOf(title);
        assertTrue(title + " in " + titles(list), position >= 0);
        // Adapter position minus the first visible position gives the child index, and a row out
        // of view gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    void backToRoot() throws Exception {
        // One back per page until the flipper is at its first page.
        while (!flipper().isAtFirst()) {
            activity.onBackPressed();
        }
        settle(() -> false, 400);
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        // The toast shows the app's own layout, so its text is read from the child with id cq.
        TextView text = (TextView) toast.getView().findViewById(ViewIds.cq);
        return text.getText().toString();
    }

    /** Clicks the row with the title in the shown page, as the list does for a tap. */
    void click(String title) throws Exception {
        ContentDrawerView v = page();
        int position = titles(v).indexOf(title);
        assertTrue(title + " in " + titles(v), position >= 0);
        ListView list = v.listView;
        // A fresh row view is built from the adapter, so a row off screen can still be clicked.
        // performItemClick calls the list's listener as a tap would.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        settle(() -> false, 400);
    }

    static void tap(View v, float x, float y) {
        // Down and up come at the same point, so the view sees a tap with no movement.
        v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
    }

    /** Drags the handle from where it is to y, in steps, and lets go. */
    void drag(View handle, int y) {
        // Starts two pixels below the handle's top, so the down lands on the handle.
        int from = handle.getTop() + 2;
        drawer().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, from));
        for (int i = 1; i <= 5; i++) {
            // Five equal moves with integer division. From 100 to 700, the moves land at 220, 340,
            // 460, 580 and 700.
            drawer().dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 1, from + (y - from) * i / 5));
        }
        drawer().dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, y));
    }

    static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    static View find(View v, int id) {
        // Only visible views match, but a hidden group's children are still searched.
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
