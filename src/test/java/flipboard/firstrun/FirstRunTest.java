/*
 * Tests the first run. A boot with no preferences makes the launcher TOCActivity start
 * FirstRunActivity and finish. The tests drive the paged FirstRunView by clicks, swipes, the menu
 * and recreation, checking category selections, tile drawables, toasts, the user's sections and
 * the state the local server stores. start() sets the controller that close() tears down after
 * each test. Text lookups go through find(), which matches a visible view by exact text, and
 * item() turns a category label into its tile.
 */
package flipboard.firstrun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import flipboard.Host;
import flipboard.activities.AboutActivity;
import flipboard.activities.FirstRunActivity;
import flipboard.activities.LoginActivity;
import flipboard.activities.TOCActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.ViewIds;
import flipboard.core.NetworkManager;
import flipboard.gui.firstrun.FirstRunView;
import flipboard.model.FirstRunSection;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** First run on a new install: TOCActivity hands over to FirstRunActivity, which seeds the user's first sections. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FirstRunTest {
    ActivityController<FirstRunActivity> controller;

    /** A new install (no do_first_launch preference): the launcher TOC starts the first run and finishes. */
    private FirstRunActivity start() throws Exception {
        // An empty preference map leaves do_first_launch unset, which is what sends the TOC to the
        // first run.
        Host.boot(Map.of());
        TOCActivity toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        // The TOC finishes during its own setup and leaves only the first-run intent queued.
        Intent next = shadowOf(toc).getNextStartedActivity();
        assertTrue(toc.isFinishing());
        assertEquals(FirstRunActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(FirstRunActivity.class, next).setup();
        return controller.get();
    }

    /** Closes the first run, whose timer tasks (auto flip, swipe hint) would otherwise run on into the next test. */
    @After
    public void close() {
        if (controller != null) {
            // Teardown runs in lifecycle order, which ends the view's timers.
            controller.pause().stop().destroy();
        }
    }

    private static FirstRunView view(Activity a) {
        // The FirstRunView is the first child of the content frame.
        return (FirstRunView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void introPagesFlipByThemselvesAndBySwipeWithPageIndicatorAndSwipeHint() throws Exception {
        FirstRunView v = view(start());
        // the intro (welcome, then skip / sign in) and two pages of nine categories, each with its indicator
        assertEquals(4, v.getPages().size());
        assertNotNull(find(v.getPages().get(1), "Sign in"));
        assertNotNull(find(v.getPages().get(2), "Page 1 of 2"));
        assertNotNull(find(v.getPages().get(3), "Page 2 of 2"));
        // by itself: every 5 s (first after 2 s) the timer lifts the first page and lays it back
        assertTrue(Host.await(() -> v.pageRenderer.getPage(0).getAngle() < 2.5f, 4000));
        assertTrue(Host.await(() -> v.pageRenderer.getPage(0).getAngle() == (float) Math.PI, 3000));
        assertEquals(0, v.getCurrentPage());
        // not flipped for 14 s: the swipe hint shows
        assertTrue(Host.await(() -> "Swipe up to flip the page".equals(toastText()), 15000));
        // by swipe (up, the flip's default orientation): the next page
        swipe(controller.get(), 300, 60);
        assertEquals(1, v.getCurrentPage());
    }

    @Test
    public void categoriesGridShowsTheAssetsCategoriesAndTapTogglesTheirSelection() throws Exception {
        FirstRunView v = view(start());
        List<String> titles = new ArrayList<>();
        for (FirstRunSection c : FlipboardManager.app.getFirstLaunchSections().sectionsToChooseFrom) {
            titles.add(c.title);
        }
        assertEquals(18, titles.size());
        for (int i = 0; i < titles.size(); i++) {
            // The categories sit nine to a page from page 2 onward, so index i is on page 2 + i /
            // 9. Index 8 is the last on page 2, and index 9 is the first on page 3.
            assertNotNull(titles.get(i), find(v.getPages().get(2 + i / 9), titles.get(i)));
        }
        View business = item(v, "Business");
        View news = item(v, "News");
        // Business starts unselected and News preselected, and the background and icon resource
        // names show each state.
        assertTile(business, "unselected_background", "category_business_default");
        assertTile(news, "selected_background", "category_news_active");
        // Each click toggles both the tile's drawables and the view's selection map, leaving other
        // categories as they were.
        business.performClick();
        assertTile(business, "selected_background", "category_business_active");
        assertTrue(selected(v, "Business"));
        business.performClick();
        assertTile(business, "unselected_background", "category_business_default");
        assertFalse(selected(v, "Business"));
        assertTrue(selected(v, "News"));
    }

    @Test
    public void doneAddsTheSectionsOpensTheTocWhenLoadedAndSendsTheState() throws Exception {
        FirstRunActivity a = start();
        FirstRunView v = view(a);
        item(v, "Music").performClick();
        // Done on the last page starts loading and shows a progress dialog at once.
        find(v.getPages().get(3), "Done").performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        List<String> ids = sectionIds();
        // the four preselected/chosen ones, the default services, then every category once
        for (String id : new String[]{"101", "102", "104", "112", "flipboard/topic/technology", "flipboard/topic/food",
                "flipboard/topic/travel", "flipboard/topic/photography", "103", "118"}) {
            assertTrue(id, ids.contains(id));
        }
        // The count is the one section present before the first run, plus four topic sections,
        // plus the 18 categories, so no id appears twice.
        assertEquals(1 + 4 + 18, ids.size());
        assertEquals("News", FlipboardManager.app.getUser().findSection("101").title);
        // The activity finishes only after loading. The long limit covers fetching section feeds
        // from the server.
        assertTrue(Host.await(a::isFinishing, 20000));
        // the dialog stays up for its minimum showing time, on the main looper's clock
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(progress.isShowing());
        // Finishing clears do_first_launch, so the next TOC start skips the first run.
        assertFalse(FlipboardManager.app.settings.getBoolean("do_first_launch", true));
        Intent toc = shadowOf(a).getNextStartedActivity();
        assertEquals(TOCActivity.class.getName(), toc.getComponent().getClassName());
        // Section 112 already has items, so the chosen sections were loaded before the first run
        // finished.
        assertTrue(FlipboardManager.app.getUser().findSection("112").hasItems());
        // the user's state reaches the server with the chosen sections
        assertTrue(Host.await(() -> serverState().contains("\"remoteid\":\"112\""), 15000));
        // the TOC opens with them, and so does the next start, straight
        TOCActivity again = Robolectric.buildActivity(TOCActivity.class, toc).setup().get();
        // Built from the intent the first run started, the TOC stays and starts nothing further.
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
        View tocScreen = again.getWindow().getDecorView();
        assertTrue(find(tocScreen, "Music") != null && find(tocScreen, "News") != null);
    }

    @Test
    public void doneWhileOfflineShowsTheNoConnectionError() throws Exception {
        FirstRunActivity a = start();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The wait confirms NetworkManager saw the loss before Done is pressed.
        assertTrue(Host.await(() -> !NetworkManager.instance.isConnected(), 2000));
        find(view(a).getPages().get(2), "Done").performClick();
        Host.await(() -> false, 200);
        assertEquals("No network connection. Please connect and try again.", toastText());
        // Offline, Done adds nothing, and only the section present before the first run remains.
        assertEquals(List.of("auth/flipboard/coverstories"), sectionIds());
        assertFalse(a.isFinishing());
    }

    @Test
    public void cancellingTheProgressRemovesTheSectionsAgain() throws Exception {
        FirstRunActivity a = start();
        // a slow network: the user gives up while the sections load
        Host.server.feedDelayMillis = 2000;
        try {
            find(view(a).getPages().get(2), "Done").performClick();
            // Sections are added before loading. Cancelling the dialog removes them again.
            assertTrue(sectionIds().size() > 1);
            ShadowDialog.getLatestDialog().cancel();
            Host.await(() -> false, 200);
            assertEquals(List.of("auth/flipboard/coverstories"), sectionIds());
            // the first run stays, to choose again
            assertFalse(Host.await(a::isFinishing, 5000));
            // do_first_launch stays true, so a restart shows the first run again.
            assertTrue(FlipboardManager.app.settings.getBoolean("do_first_launch", false));
        } finally {
            Host.server.feedDelayMillis = 0;
        }
    }

    @Test
    public void signInFromFirstRunFinishesIntoTheTocWithTheAccountsSections() throws Exception {
        FirstRunActivity a = start();
        // Sign in is on intro page 1 and starts LoginActivity for a result.
        find(view(a).getPages().get(1), "Sign in").performClick();
        ShadowActivityResult login = new ShadowActivityResult(a);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        ((android.widget.TextView) l.findViewById(ViewIds.usernameField)).setText("reader");
        View password = l.findViewById(ViewIds.passwordField);
        password.requestFocus();
        shadowOf(l).setCurrentFocus(password);
        ((android.widget.TextView) l.findViewById(ViewIds.passwordField)).setText("reader123");
        l.findViewById(ViewIds.loginButton).performClick();
        // LoginActivity finishes with RESULT_LOGGED_IN and starts the TOC itself.
        assertTrue(Host.await(l::isFinishing, 15000));
        assertEquals(LoginActivity.RESULT_LOGGED_IN, shadowOf(l).getResultCode());
        Intent toc = shadowOf(l).getNextStartedActivity();
        assertEquals(TOCActivity.class.getName(), toc.getComponent().getClassName());
        // The result is handed back to the first run by hand. The first run then finishes and
        // clears do_first_launch.
        shadowOf(a).receiveResult(login.intent, shadowOf(l).getResultCode(), null);
        assertTrue(a.isFinishing());
        assertFalse(FlipboardManager.app.settings.getBoolean("do_first_launch", true));
        // reader's own sections (from the server's state), none of the first run's categories
        assertTrue(Host.await(() -> sectionIds().containsAll(List.of("flipboard/topic/technology", "flipboard/topic/food", "auth/chirp/timeline")), 10000));
        // Category 101 is absent because signing in skips the category choice.
        assertFalse(sectionIds().contains("101"));
        TOCActivity t = Robolectric.buildActivity(TOCActivity.class, toc).setup().get();
        assertFalse(t.isFinishing());
        assertNotNull(find(t.getWindow().getDecorView(), "Timeline"));
    }

    @Test
    public void menuAboutOpensAbout() throws Exception {
        FirstRunActivity a = start();
        // clickMenuItem returns true only if the activity handled item 1.
        assertTrue(shadowOf(a).clickMenuItem(1));
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectionsAndPageSurviveARotation() throws Exception {
        FirstRunActivity a = start();
        item(view(a), "Music").performClick();
        // Music becomes selected and the preselected News is deselected.
        item(view(a), "News").performClick();
        swipe(a, 300, 60);
        // recreate builds a new activity instance from the saved state. The checks show that page,
        // selections and tile drawables come back.
        controller.recreate();
        FirstRunView v = view(controller.get());
        assertNotSame(a, controller.get());
        assertEquals(1, v.getCurrentPage());
        assertTrue(selected(v, "Music"));
        assertFalse(selected(v, "News"));
        assertTile(item(v, "Music"), "selected_background", "category_music_active");
    }

    @Test
    public void rulesOfDone() throws Exception {
        FirstRunActivity a = start();
        FirstRunView v = view(a);
        // nothing chosen: the minimum-selection error, nothing added
        for (String t : new String[]{"News", "Technology", "Sports"}) {
            item(v, t).performClick();
        }
        find(v.getPages().get(2), "Done").performClick();
        Host.await(() -> false, 200);
        assertEquals("Please select at least 1 section.", toastText());
        assertEquals(1, sectionIds().size());
        // one chosen: the default services follow it; it alone is awaited
        item(v, "Food").performClick();
        find(v.getPages().get(2), "Done").performClick();
        List<String> ids = sectionIds();
        // With Food alone chosen, the first added id is 109, and photography is added last.
        assertEquals("109", ids.get(1));
        assertEquals("flipboard/topic/photography", ids.get(ids.size() - 1));
        assertTrue(Host.await(a::isFinishing, 20000));
    }

    @Test
    public void aReturningUserIsNotShownTheFirstRun() throws Exception {
        Host.boot(Map.of("do_first_launch", "false"));
        TOCActivity toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        assertNull(shadowOf(toc).getNextStartedActivity());
        FirstRunActivity a = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
        assertTrue(a.isFinishing());
    }

    // ---- helpers

    /** The started-for-result intent and its request code. */
    private static final class ShadowActivityResult {
        /**
         * The intent LoginActivity is built from in the test.
         */
        final Intent intent;

        ShadowActivityResult(Activity a) {
            // Pops the next for-result start and requires request code 1.
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(1, r.requestCode);
            intent = r.intent;
        }
    }

    private static void swipe(Activity a, float fromY, float toY) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        View root = a.getWindow().getDecorView();
        // All events sit at x 160. Five moves 20 ms apart, then the up at 120 ms. From 300 to 60,
        // the moves land at 252, 204, 156, 108 and 60.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 160, fromY + (toY - fromY) * i / 5, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 160, toY, 0));
        // Lets the flip's posted work run before the page is checked.
        Host.await(() -> false, 100);
    }

    /** The text the latest toast shows (the app's FlipboardToast sets it on its own text view). */
    private static String toastText() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Gives null when no toast has been shown, so polling before the first toast returns null
        // instead of throwing.
        return t == null ? null : ((android.widget.TextView) t.getView().findViewById(ViewIds.cq)).getText().toString();
    }

    private static boolean selected(FirstRunView v, String title) {
        // Matches on the category's title. An unknown title throws AssertionError.
        for (Object e : v.getCategorySelections().entrySet()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
            if (((FirstRunSection) entry.getKey()).title.equals(title)) {
                return (Boolean) entry.getValue();
            }
        }
        throw new AssertionError(title);
    }

    private static View item(FirstRunView v, String title) {
        // Searches the category pages from index 2 and returns the label's parent, the tile whose
        // background and icon show its state.
        for (int p = 2; p < v.getPages().size(); p++) {
            View t = find(v.getPages().get(p), title);
            if (t != null) {
                return (View) t.getParent();
            }
        }
        throw new AssertionError(title);
    }

    private static void assertTile(View item, String background, String icon) {
        // getCreatedFromResId gives the resource the drawable was loaded from, compared by its
        // entry name.
        int bg = shadowOf(item.getBackground()).getCreatedFromResId();
        assertEquals(background, item.getResources().getResourceEntryName(bg));
        ImageView image = item.findViewById(ViewIds.CATEGORY_ICON);
        assertEquals(icon, item.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
    }

    private static List<String> sectionIds() {
        List<String> ids = new ArrayList<>();
        // All of the user's sections in order, not only the visible ones.
        for (Section s : FlipboardManager.app.getUser().sections) {
            ids.add(s.getSectionId());
        }
        return ids;
    }

    private static String serverState() {
        // Fetches the server's stored state over HTTP for the user's uid and reads it as UTF-8. An
        // IO failure fails the test.
        String url = Host.server.baseUrl() + "/v1/social/getState?userid=" + FlipboardManager.app.getUser().uid;
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static View find(View v, String text) {
        // An invisible view ends the search of its whole subtree, and text must match exactly,
        // case included.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        try {
            // A null getText becomes the string "null" and is compared like any other text.
            if (text.equals(String.valueOf(v.getClass().getMethod("getText").invoke(v)))) {
                return v;
            }
        } catch (ReflectiveOperationException notText) {
            // a view without text
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
