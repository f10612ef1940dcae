package flipboard.section;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import flipboard.Host;
import flipboard.activities.SectionActivity;
import flipboard.activities.TOCActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.gui.SectionPageView;
import flipboard.gui.SectionView;
import flipboard.gui.TileContainer;
import flipboard.gui.flip.PageFlipView;
import flipboard.gui.item.FeedItemView;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static flipboard.Host.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The section screen (issue 7), driven from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SectionTest {
    /**
     * Feed reply delay in milliseconds that tests fall back to. Tests raise it briefly (1000, 1500
     * or 3000) so a loading page or retry dialog is still up when checked.
     */
    static final long NET = 300;

    /**
     * Returns every view of type `c` in the tree under `v`, the root included, in depth-first
     * order. So `get(0)` is the first match in layout order, and an empty list means none.
     */
    static <T> List<T> find(View v, Class<T> c) {
        List<T> out = new ArrayList<>();
        collect(v, c, out);
        return out;
    }

    static <T> void collect(View v, Class<T> c, List<T> out) {
        // The node is checked before its children, so a matching group comes before any matching
        // descendants.
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), c, out);
    }

    /**
     * Joins the `getText()` value of every visible view that has a public no-argument `getText`,
     * each followed by '|'. Two labels "A" and "B" give "A|B|". Tests use it for `contains` checks
     * and as assertion messages.
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        for (View t : find(v, View.class)) {
            try {
                // Only the view's own visibility is checked; a visible child of a hidden parent is
                // still included. `getMethod` finds public methods only, and a null text is
                // appended as "null".
                if (t.getVisibility() == View.VISIBLE) b.append(t.getClass().getMethod("getText").invoke(t)).append('|');
            } catch (ReflectiveOperationException notText) {
                // not a text view
            }
        }
        return b.toString();
    }

    /** The signed-in reader at the table of contents; its sections synced from the stand-in. */
    static Activity toc(Map<String, String> prefs) throws Exception {
        // the reader signs in (as on the settings screen): their accounts, read-later service and sections
        Host.boot(prefs);
        // feeds answer after a network's delay, as on a device (not before the new screen is up)
        Host.server.feedDelayMillis = NET;
        // One-element array so the login callback lambda can set a flag, because captured locals
        // must be effectively final.
        boolean[] in = new boolean[1];
        FlipboardManager.app.login("reader", "reader123", true, (a, b, c) -> in[0] = true);
        // Waits up to 20 s for four things: the callback fired, the account exists, the
        // "Technology" section exists, and it has at least 20 synced items. The TOC is built only
        // after this, so its tiles reflect the synced sections.
        assertTrue(settle(() -> in[0] && FlipboardManager.app.getUser().findAccount("flipboard") != null && section("Technology") != null
            && section("Technology").items != null && section("Technology").items.size() >= 20, 20000));
        TOCActivity toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        // The result is not asserted; a timeout here only shortens the wait, and `tile` waits
        // again for tiles itself.
        settle(() -> FlipboardManager.app.getUser().sections.size() > 1, 15000);
        return toc;
    }

    /** Taps the TOC tile of the section with this title and starts what it starts. */
    static SectionActivity openTile(Activity toc, String title) throws Exception {
        // Fails through `start` if the tap started nothing or started another activity.
        return start(SectionActivity.class, tile(toc, title));
    }

    /**
     * Finds the tile whose private `card` section has this title, taps it, and returns the intent
     * it started. `getNextStartedActivity` removes that intent from the shadow's queue, so a
     * second call would not see it.
     */
    static Intent tile(Activity toc, String title) throws Exception {
        TileContainer tile = null;
        // Waits for at least two tiles to be laid out; the loop below then keeps the last tile
        // whose title matches.
        settle(() -> find(toc.getWindow().getDecorView(), TileContainer.class).size() > 1, 15000);
        for (TileContainer t : find(toc.getWindow().getDecorView(), TileContainer.class)) {
            Section card = field(TileContainer.class, t, "card", Section.class);
            if (card != null && title.equals(card.title)) tile = t;
        }
        assertNotNull("tile " + title, tile);
        // DOWN and UP share the same down time, and UP is 50 ms later. Both are at (5, 5) inside
        // the tile, so they read as a tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // `performClick` runs the click listener directly, in case the synthetic touch pair alone
        // does not trigger it.
        tile.performClick();
        return shadowOf(toc).getNextStartedActivity();
    }

    /**
     * First of the user's sections with exactly this title, or null. Tests check it against null
     * before reading `items`.
     */
    static Section section(String title) {
        for (Section s : FlipboardManager.app.getUser().sections) if (title.equals(s.title)) return s;
        return null;
    }

    /**
     * Reads a private field by reflection. `getDeclaredField` looks only at `c` itself, so `c`
     * must be the declaring class, for example `ItemViewBase` for `imageView` rather than the item
     * view's own class. Primitive fields come back boxed, which is why `runningFlips` is read as
     * `Integer`.
     */
    static <T> T field(Class<?> c, Object o, String name, Class<T> type) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return type.cast(f.get(o));
    }

    /** A request to the stand-in server as another client would send it (for example another user's like). */
    static String server(String pathAndQuery) throws Exception {
        // Plain GET against the server's base URL. `HttpURLConnection.getInputStream` throws an
        // `IOException` for an error status, so a refused request fails the calling test.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Host.server.baseUrl() + pathAndQuery).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            // The whole body is read and decoded as UTF-8. Callers only search it with `contains`.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    static Intent link(Activity from, String uri) {
        // The explicit class makes the intent target `SectionActivity` directly, which `start`
        // checks by component name, while the activity still sees `ACTION_VIEW` and the URI.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(from, SectionActivity.class);
    }

    static String lastToast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Returns "" rather than null when no toast was shown or it has no view, so `contains`
        // checks inside `settle` just keep polling.
        return t == null || t.getView() == null ? "" : texts(t.getView());
    }

    static android.view.MenuItem menuItem(CharSequence title) {
        // Only the title is set. Tests pass the item to `onOptionsItemSelected`, with labels taken
        // from the app's strings so the titles match.
        return new org.robolectric.fakes.RoboMenuItem().setTitle(title);
    }

    /** Turns the device's network off or on, as a connectivity broadcast tells the app. */
    static void network(boolean on) {
        // "connectivity" is the value of `Context.CONNECTIVITY_SERVICE`.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
        // Null active network info reads as offline; on, it is a connected Wi‑Fi network.
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
            android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
        // The broadcast is sent and then the main looper is idled, so receivers have run before
        // this returns and the next action sees the new state.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for the section's pages, then has the section view build the pages up to this item. */
    static void show(SectionActivity a, String id) throws Exception {
        // The section needs at least three pages before an item can be looked up. `findOrLoadItem`
        // is asked only when the item has no view yet, and the final wait covers it being built
        // after more pages load.
        assertTrue(settle(() -> pages(a).size() >= 3, 10000));
        if (itemView(a, id) == null) {
            view(a).findOrLoadItem(id);
        }
        assertTrue(settle(() -> itemView(a, id) != null, 10000));
    }

    static FeedItemView itemView(SectionActivity a, String id) {
        // Matches by `id.toString()`, so ids are compared as strings. Returns the first match in
        // tree order, or null.
        for (FeedItemView v : find(view(a), FeedItemView.class)) if (v.item.id.toString().equals(id)) return v;
        return null;
    }

    /** Taps the item's embedded image: the action popup it opens. */
    static android.view.View popup(FeedItemView v) throws Exception {
        // Each call clicks the image again, so the popup is opened afresh before its content view
        // is returned. Both fields are declared on `ItemViewBase`, as `field` requires.
        field(flipboard.gui.item.ItemViewBase.class, v, "imageView", View.class).performClick();
        return field(flipboard.gui.item.ItemViewBase.class, v, "popup", flipboard.gui.ActionPopup.class).getContentView();
    }

    /** Picks the row with this label in the list dialog that is showing. */
    static void choose(String label) {
        // Uses the most recent `AlertDialog` Robolectric recorded. A dialog opened earlier and
        // still showing would not be picked if a newer one exists.
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog", d);
        android.widget.ListView list = d.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by `String.valueOf` of the adapter item, so labels must equal the
            // row's string form exactly. The first equal row is clicked.
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                shadowOf(d).clickOnItem(i);
                return;
            }
        }
        // Reached only when no row matched; the message reports how many rows the dialog had.
        fail("no row " + label + " in " + shadowOf(d).getItems().length);
    }

    static boolean serverHas(String pathAndQuery, String text) {
        try {
            return server(pathAndQuery).contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    static <A extends Activity> A start(Class<A> cls, Intent intent) throws Exception {
        // Fails clearly when nothing was started, and when the started intent targets another
        // class.
        assertNotNull("an activity was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // `setup()` takes the activity through create, start and resume before it is returned.
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        // A condition that never holds makes `settle` use its whole 300 ms, giving posted work and
        // network replies time to run.
        settle(() -> false, 300);
        return a;
    }

    static SectionView view(SectionActivity a) {
        // Throws `ClassCastException` if the activity's section view is some other type.
        return (SectionView) a.getSectionView();
    }

    static List<SectionPageView> pages(SectionActivity a) {
        // Every `SectionPageView` currently built under the section view. A count of three or more
        // means the section has content to flip through.
        return find(view(a), SectionPageView.class);
    }

    static List<FeedItemView> items(View page) {
        return find(page, FeedItemView.class);
    }

    /** Stands in for the GL thread: draws frames with a do-nothing GL until no page turns any more. */
    static void drawFrames(PageFlipView v) throws Exception {
        // Dynamic proxy for `GL10`. Every call returns false, 0 or 0f according to its return
        // type, and null otherwise, which also covers void methods. This lets the page renderer
        // run its frame logic without a GL context.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, args) -> {
            Class<?> r = m.getReturnType();
            return r == boolean.class ? (Object) Boolean.FALSE : r == int.class ? (Object) 0 : r == float.class ? (Object) 0f : null;
        });
        // The renderer gets surface-created and then surface-changed with the view's size before
        // the first frame, matching the order a real GL thread uses.
        v.pageRenderer.onSurfaceCreated(gl, null);
        v.pageRenderer.onSurfaceChanged(gl, v.getWidth(), v.getHeight());
        // At most 6 s of frames. Each pass draws one frame and then lets about 40 ms pass, so the
        // flip animation advances with the clock.
        long end = System.currentTimeMillis() + 6000;
        do {
            v.pageRenderer.onDrawFrame(gl);
            settle(() -> false, 40);
        } while (System.currentTimeMillis() < end && field(PageFlipView.class, v, "runningFlips", Integer.class) != 0);
        // After the loop, a nonzero count means the 6 s ran out with a flip still animating.
        assertEquals("flips still running", 0, (int) field(PageFlipView.class, v, "runningFlips", Integer.class));
    }

    @Test
    public void job1_openFromTileLinkAndUserLink() throws Exception {
        // "do_first_launch" set to "false" is passed in every test's prefs.
        Activity toc = toc(Map.of("do_first_launch", "false"));
        SectionActivity tech = openTile(toc, "Technology");
        assertTrue(settle(() -> pages(tech).size() >= 3, 10000));
        assertTrue(items(pages(tech).get(0)).size() > 0);
        // The dump of visible texts is both the failure message and the text searched for the
        // section title.
        assertTrue(texts(tech.getWindow().getDecorView()), texts(tech.getWindow().getDecorView()).contains("Technology"));

        // a flipboard:// link to a section the reader has not got: the loading page, then its items
        Host.server.feedDelayMillis = 1500;
        // With the feed reply held for 1500 ms, the first render can only be the loading page,
        // which the next assertions check.
        SectionActivity travel = start(SectionActivity.class, new Intent(Intent.ACTION_VIEW,
            Uri.parse("flipboard://section/flipboard/topic/travel?title=Travel")).setClass(toc, SectionActivity.class));
        // The section id is the link path after `section/`; the `title` query is not part of it.
        assertEquals("flipboard/topic/travel", travel.getFeedData().sectionId);
        assertTrue(texts(view(travel)), texts(view(travel)).contains(toc.getString(flipboard.app.AppStrings.loading_message)));
        // Restored before waiting, so the reply that follows arrives at the normal delay.
        Host.server.feedDelayMillis = NET;
        assertTrue(settle(() -> pages(travel).size() >= 3, 10000));

        // an empty section ends on the no-content page
        SectionActivity empty = start(SectionActivity.class, new Intent(Intent.ACTION_VIEW,
            Uri.parse("flipboard://section/nothing/here?title=Nothing")).setClass(toc, SectionActivity.class));
        assertTrue(settle(() -> texts(view(empty)).contains(toc.getString(flipboard.app.AppStrings.noItemsMessage)), 10000));
        // The no-content page is not a `SectionPageView`, so the count stays 0 even though a page
        // is shown.
        assertEquals(0, pages(empty).size());

        // an http link naming a user: sectionSearch for @editor, then that user's section
        SectionActivity user = start(SectionActivity.class, new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://flipboard.com/#!/editor")).setClass(toc, SectionActivity.class));
        // The user link needs a search before the section view exists, so the test waits for the
        // view, not for pages.
        assertTrue(settle(() -> user.getSectionView() != null, 10000));
        assertEquals("Eddie Editor", user.getFeedData().title);
        assertEquals("flipboard/user/1002", user.getFeedData().sectionId);
    }

    @Test
    public void job2_flipByTouchAndVolumeKeysPagingAndCounts() throws Exception {
        // "volume_button_flip" on is what lets the volume keys below turn pages.
        Activity toc = toc(Map.of("do_first_launch", "false", "volume_button_flip", "true"));
        // another reader likes and comments on the second page's item
        String oid = ((flipboard.model.FeedItem) section("Technology").items.get(1)).id.toString();
        server("/v1/social/like/1002?oid=" + oid);
        server("/v1/social/reply/1002?oid=" + oid + "&text=Nice");
        SectionActivity a = openTile(toc, "Technology");
        SectionView v = view(a);
        assertTrue(settle(() -> pages(a).size() >= 3, 10000));
        // touch: a drag upwards turns to the next page (pages flip vertically by default)
        long t = SystemClock.uptimeMillis();
        // The drag starts at 90% of the height and moves up 10% of the height every 20 ms for
        // eight steps, to 10%. It ends with UP at 200 ms: a quick upward swipe.
        int w = v.getWidth(), h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2f, h * 0.9f, 0));
        for (int i = 1; i <= 8; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w / 2f, h * (0.9f - i * 0.1f), 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w / 2f, h * 0.1f, 0));
        // The flip only completes when frames are drawn; without this the current page would still
        // read 0.
        drawFrames(v);
        assertEquals(1, v.getCurrentPage());
        // volume keys: down flips forward, up flips back
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        drawFrames(v);
        assertEquals(2, v.getCurrentPage());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        drawFrames(v);
        assertEquals(1, v.getCurrentPage());
        // the like and comment counts of nearby items come from social/activity
        assertTrue(settle(() -> texts(v).contains("1 like") && texts(v).contains("1 comment"), 8000));
        // near the end more items load (max_oid)
        int before = a.getFeedData().items.size();
        // Flips forward up to 24 times, stopping as soon as the item count grows. Each pass draws
        // the flip and gives the load-more request 300 ms.
        for (int i = 0; i < 24 && a.getFeedData().items.size() == before; i++) {
            v.flipNext();
            drawFrames(v);
            settle(() -> false, 300);
        }
        assertTrue(a.getFeedData().items.size() > before);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi")
    public void job2_aSlowSidewaysDragDoesNotCloseTheSection() throws Exception {
        SectionActivity a = openTile(toc(Map.of("do_first_launch", "false")), "Technology");
        assertTrue(settle(() -> pages(a).size() >= 3, 10000));
        // 150 px rightwards over 450 ms at density 3: 50 dp, about 110 dp/s, well under a swipe-back's 400
        View decor = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Five moves 90 ms apart take x from 130 to 250 in steps of 30, with y fixed at 300. UP
        // comes at 460 ms at x = 250.
        for (int i = 1; i <= 5; i++) decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 90, MotionEvent.ACTION_MOVE, 100 + i * 30, 300, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 460, MotionEvent.ACTION_UP, 250, 300, 0));
        assertFalse("a slow drag closed the section", a.isFinishing());
    }

    @Test
    public void job2_aSectionLargerThanOneReplyOpenedFromALinkFlipsToItsEnd() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false"));
        // opened before it has loaded: the loading footer is its first page
        Host.server.feedDelayMillis = 1500;
        // The link is started while replies are held for 1500 ms, so the section's first page is
        // the loading footer.
        SectionActivity a = start(SectionActivity.class, link(toc, "flipboard://section/flipboard/topic/travel?title=Travel"));
        Host.server.feedDelayMillis = NET;
        SectionView v = view(a);
        assertTrue(settle(() -> pages(a).size() >= 3, 10000));
        // Exactly 20 items after the first reply; the later replies bring the total to 44.
        assertEquals(20, a.getFeedData().items.size());
        // each further reply (max_oid) loads as the reader nears the end, until the feed's end
        for (int i = 0; i < 60 && (v.getNextPage() != null || a.getFeedData().items.size() < 44); i++) {
            v.flipNext();
            drawFrames(v);
            settle(() -> false, 300);
        }
        assertEquals(44, a.getFeedData().items.size());
        assertNull(v.getNextPage());
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (SectionPageView p : pages(a)) for (FeedItemView it : items(p)) shown.add(it.item.id.toString());
        // 44 distinct ids across all built pages means every item got a view and none was
        // duplicated.
        assertEquals(44, shown.size());
    }

    @Test
    public void job3_refreshMenuToastOfflineAndRetryDialog() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false"));
        // A post composed by another user before the link is opened, so the user's section has
        // exactly one item and one page.
        server("/v1/social/compose/1002?message=First+post");
        SectionActivity a = start(SectionActivity.class, link(toc, "flipboard://section/flipboard/user/1002?title=Editor"));
        assertTrue(settle(() -> pages(a).size() == 1, 10000));
        // a new post on the server: Refresh shows the retry dialog, then "1 new item"
        server("/v1/social/compose/1002?message=Second+post");
        // A 1000 ms delay keeps the refresh in flight long enough for the retry dialog to be seen
        // showing.
        Host.server.feedDelayMillis = 1000;
        a.onOptionsItemSelected(menuItem(a.getString(flipboard.app.AppStrings.menu_refresh)));
        assertTrue(settle(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
            && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 3000));
        // Restored while the dialog is up, so the refresh reply comes back at the normal delay.
        Host.server.feedDelayMillis = NET;
        assertTrue(settle(() -> lastToast().contains("1 new item"), 10000));
        assertEquals(2, settle(() -> pages(a).size() == 2, 3000) ? 2 : pages(a).size());
        // offline: an error toast and no update
        network(false);
        // With no active network, the refresh should give the network-unavailable toast and leave
        // the pages as they were.
        a.onOptionsItemSelected(menuItem(a.getString(flipboard.app.AppStrings.menu_refresh)));
        assertTrue(settle(() -> lastToast().contains(a.getString(flipboard.app.AppStrings.network_unavailable)), 3000));
        network(true);
        // cancelling the retry dialog reloads what the section has
        Host.server.feedDelayMillis = 3000;
        a.onOptionsItemSelected(menuItem(a.getString(flipboard.app.AppStrings.menu_refresh)));
        assertTrue(settle(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 3000));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        Host.server.feedDelayMillis = NET;
        assertTrue(settle(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 3000));
        // After cancelling, the section still has the two pages it had before.
        assertEquals(2, pages(a).size());
    }

    @Test
    public void job4_followSectionFromHeader() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false"));
        SectionActivity a = start(SectionActivity.class, link(toc, "flipboard://section/flipboard/topic/travel?title=Travel"));
        assertTrue(settle(() -> pages(a).size() >= 1, 10000));
        // The first `SectionView.Header` under the first page. `get(0)` fails the test if the
        // header is missing.
        SectionView.Header header = find(pages(a).get(0), SectionView.Header.class).get(0);
        android.widget.Button add = (android.widget.Button) header.findViewById(flipboard.app.ViewIds.header_action_button);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertTrue(settle(() -> lastToast().contains(a.getString(flipboard.app.AppStrings.section_added)), 3000));
        // After a follow the button becomes INVISIBLE, so the header keeps its layout.
        assertEquals(View.INVISIBLE, add.getVisibility());
        assertNotNull(FlipboardManager.app.getUser().findSection("flipboard/topic/travel"));
        // The follow is saved to the server asynchronously, so the user state is polled for up to
        // 15 s until it lists the section.
        assertTrue(settle(() -> {
            try {
                return server("/v1/social/getState/1001?type=user").contains("flipboard/topic/travel");
            } catch (Exception e) {
                return false;
            }
        }, 15000));
    }

    @Test
    public void job5_jumpToTheItemExtra() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false"));
        // Index 12 is deep enough that opening at it must move past the first page.
        String id = ((flipboard.model.FeedItem) section("Technology").items.get(12)).id.toString();
        // the launcher opened with a section and an item (as from the widget) opens that section at that item
        TOCActivity launcher = Robolectric.buildActivity(TOCActivity.class, new Intent(toc, TOCActivity.class)
            .putExtra("sid", "flipboard/topic/technology").putExtra("item", id)).setup().get();
        // `peekNextStartedActivity` does not consume the intent, so the following
        // `getNextStartedActivity` still returns it.
        assertTrue(settle(() -> shadowOf(launcher).peekNextStartedActivity() != null, 5000));
        SectionActivity a = start(SectionActivity.class, shadowOf(launcher).getNextStartedActivity());
        SectionView v = view(a);
        // A current page above 0 shows the section jumped instead of opening at its start.
        assertTrue(settle(() -> v.getCurrentPage() > 0, 10000));
        assertNotNull(itemView(a, id));
        assertTrue(items((View) v.getCurrentFlippingPage().getView()).contains(itemView(a, id)));
        // The "item" extra has been removed from the activity's intent after use.
        assertNull(a.getIntent().getStringExtra("item"));
    }

    @Test
    public void job6_tapItemOpensDetailLinkedSectionOrSocialCard() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false"));
        SectionActivity a = openTile(toc, "Technology");
        assertTrue(settle(() -> pages(a).size() >= 3, 10000));
        FeedItemView post = items(pages(a).get(0)).get(0);
        post.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(flipboard.activities.DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped item is the feed's first item, since it is the first view on the first page.
        assertEquals(post.item, a.getFeedData().getFirstItem());
        // the link item (tech-25) opens the section it links to
        show(a, "tech-25");
        itemView(a, "tech-25").performClick();
        Intent linked = shadowOf(a).getNextStartedActivity();
        // The linked section is passed as the "sid" extra, not as a URI.
        assertEquals("flipboard/topic/food", linked.getStringExtra("sid"));
        // a status item (tech-27): its tap is the secondary view, which opens the social card
        itemView(a, "tech-27").performClick();
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(flipboard.activities.SocialCardActivity.class.getName(), card.getComponent().getClassName());
    }

    @Test
    public void job14_flipCountsRecordedOnLeaving() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false", "volume_button_flip", "true"));
        // The controller is kept so the test can later drive pause, stop and destroy itself.
        org.robolectric.android.controller.ActivityController<SectionActivity> c =
            Robolectric.buildActivity(SectionActivity.class, tile(toc, "Technology")).setup();
        SectionActivity a = c.get();
        SectionView v = view(a);
        assertTrue(settle(() -> pages(a).size() >= 3, 10000));
        for (int i = 0; i < 2; i++) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            drawFrames(v);
        }
        // The analytics object is taken before the activity is torn down; its fields are read
        // after `destroy`, once leaving has recorded them.
        flipboard.core.Analytics analytics = field(SectionActivity.class, a, "analytics", flipboard.core.Analytics.class);
        c.pause().stop().destroy();
        assertEquals(2, ((Number) analytics.getField("flipCount")).intValue());
        assertEquals(3, ((Number) analytics.getField("totalFlipCount")).intValue());
    }

    @Test
    public void job7_likeUnlikeOfflineAndLoginPrompt() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false"));
        SectionActivity a = openTile(toc, "Technology");
        assertTrue(settle(() -> pages(a).size() >= 3, 10000));
        FeedItemView post = items(pages(a).get(0)).get(0);
        String oid = post.item.id.toString();
        android.widget.ToggleButton like = (android.widget.ToggleButton) post.findViewById(flipboard.app.ViewIds.likeToggle);
        like.performClick();
        // Polls the server's activity record for this item until it reports liked, for up to 8 s.
        assertTrue(settle(() -> serverHas("/v1/social/activity/1001?oid=" + oid, "\"liked\":true"), 8000));
        assertTrue(like.isChecked());
        like.performClick();
        assertTrue(settle(() -> serverHas("/v1/social/activity/1001?oid=" + oid, "\"liked\":false"), 8000));
        // offline the toggle goes back and the reader is told
        network(false);
        // Offline, a tap must leave the toggle as it was before the tap.
        boolean before = like.isChecked();
        like.performClick();
        assertEquals(before, like.isChecked());
        assertTrue(settle(() -> lastToast().contains(a.getString(flipboard.app.AppStrings.offlineMessage)), 3000));
        network(true);
        // an item of a service the reader has no account on: the login prompt
        SectionActivity pix = start(SectionActivity.class, link(toc, "flipboard://section/auth/pixbook/feed?title=Feed"));
        assertTrue(settle(() -> pages(pix).size() >= 1, 10000));
        FeedItemView photo = items(pages(pix).get(0)).get(0);
        android.widget.ToggleButton like2 = (android.widget.ToggleButton) photo.findViewById(flipboard.app.ViewIds.likeToggle);
        like2.performClick();
        // The toggle is not left checked when a login is required.
        assertFalse(like2.isChecked());
        android.app.AlertDialog prompt = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(pix.getString(flipboard.app.AppStrings.loginRequiredTitle), shadowOf(prompt).getTitle().toString());
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler posts work, so the main looper is idled before checking
        // what was started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(flipboard.activities.ServiceLoginActivity.class.getName(), shadowOf(pix).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job8_shareToTheServiceAndThroughAnotherApp() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false"));
        SectionActivity a = openTile(toc, "Technology");
        show(a, "tech-27");
        FeedItemView status = itemView(a, "tech-27");
        popup(status).findViewById(flipboard.app.ViewIds.popupShareButton).performClick();
        // Picks the plain "Share" row, which shares through the service.
        choose("Share");
        assertTrue(settle(() -> serverHas("/v1/social/activity/1001?oid=tech-27", "\"shared\":true"), 8000));
        popup(status).findViewById(flipboard.app.ViewIds.popupShareButton).performClick();
        // The "share via" row's label is the app's format string with "%s" replaced by "Share",
        // matching how the row is built.
        choose(a.getString(flipboard.app.AppStrings.shareViaFormat).replace("%s", "Share"));
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        // Sharing through another app here starts an `ACTION_SENDTO` with a `mailto` URI.
        assertEquals("mailto", send.getData().getScheme());
    }

    @Test
    public void job9_itemMenuAndSourceMenu() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false"));
        SectionActivity a = openTile(toc, "Technology");
        show(a, "tech-27");
        FeedItemView status = itemView(a, "tech-27");
        // long press: the framework asks the activity for the view's context menu (Robolectric shows none itself)
        a.onCreateContextMenu(null, status, null);
        // The row chosen by this label leads to `ComposeActivity`, as the next assertion shows.
        choose(a.getString(flipboard.app.AppStrings.removeItemLabel));
        assertEquals(flipboard.activities.ComposeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onCreateContextMenu(null, status, null);
        choose(a.getString(flipboard.app.AppStrings.itemActionsLabel));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        a.onCreateContextMenu(null, status, null);
        choose(a.getString(flipboard.app.AppStrings.commentLabel));
        assertEquals(a.getString(flipboard.app.AppStrings.FlagDialogTitle),
            shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // the source menu from the popup: follow the author (confirm, then social/follow)
        popup(status).findViewById(flipboard.app.ViewIds.popupCommentButton).performClick();
        // The source menu row is the service title format with "%s" replaced by the service's
        // name.
        choose(a.getString(flipboard.app.AppStrings.serviceTitleFormat).replace("%s", "Flipboard"));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The follow reaches the server asynchronously; its follow list is polled for the item's
        // author username.
        assertTrue(settle(() -> Host.server.follows(1001).contains("\"username\":\"" + status.item.authorUsername + "\""), 8000));
    }

    @Test
    public void job10_saveToReadLater() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false"));
        SectionActivity a = openTile(toc, "Technology");
        show(a, "tech-27");
        FeedItemView status = itemView(a, "tech-27");
        a.onCreateContextMenu(null, status, null);
        // The row labelled with `decorateTextLabel` saves the item to the reader's read-later
        // service.
        choose(a.getString(flipboard.app.AppStrings.decorateTextLabel));
        // the reader has instapaper: social/save
        assertTrue(settle(() -> lastToast().toLowerCase().contains("instapaper"), 8000));
    }

    @Test
    public void job11_itemsSeenAreMarkedReadInBatches() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false"));
        SectionActivity a = openTile(toc, "Technology");
        assertTrue(settle(() -> pages(a).size() >= 3, 10000));
        FeedItemView post = items(pages(a).get(0)).get(0);
        post.performClick();
        // The item is marked read as soon as it is tapped, before anything reaches the server.
        assertTrue(post.item.isRead);
        // Private map on `FeedActivity` that holds items waiting to be reported as read; it
        // empties once a batch has been sent.
        Map<?, ?> pending = field(flipboard.activities.FeedActivity.class, a, "pendingReadItems", Map.class);
        assertTrue(settle(() -> pending.isEmpty(), 8000));
        // Asks the server for one item of the section and checks it comes back with `isRead` true.
        assertTrue(serverHas("/v1/users/updateFeed/1001?sections=flipboard/topic/technology&limit=1", "\"isRead\":true"));
    }

    @Test
    public void job12_actionPopupAlbumImageTransitionAndVideo() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false"));
        SectionActivity a = openTile(toc, "Technology");
        // an image item (tech-29): its picture grows to full screen, then the detail shows it to zoom
        show(a, "tech-29");
        flipboard.gui.item.ImageItemView image = (flipboard.gui.item.ImageItemView) itemView(a, "tech-29");
        // The picture is the private `imageView2` of `ImageItemView`.
        flipboard.gui.DownloadImageView picture = field(flipboard.gui.item.ImageItemView.class, image, "imageView2", flipboard.gui.DownloadImageView.class);
        picture.performClick();
        // The last toast is the failure message, so an error toast explains why no activity
        // started.
        assertTrue(lastToast(), settle(() -> shadowOf(a).peekNextStartedActivity() != null, 8000));
        Intent detail = shadowOf(a).getNextStartedActivity();
        Activity zoom = start(flipboard.activities.DetailActivity.class, detail);
        View zoomView = find(zoom.getWindow().getDecorView(), flipboard.gui.item.ZoomImageView.class).get(0);
        // The zoom view shows the same image URL as the tapped picture.
        assertEquals(picture.getImageUrl(), find(zoomView, flipboard.gui.DownloadImageView.class).get(0).getImageUrl());
        // back in the section, the full-screen picture returns onto the item and hides
        View overlay = field(flipboard.gui.item.ImageItemView.class, image, "overlayContainer", View.class);
        // While the detail is open, the full-screen overlay stays visible.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Returning with `RESULT_CANCELED` is what sends the picture back onto the item; the
        // overlay is then hidden.
        shadowOf(a).receiveResult(detail, Activity.RESULT_CANCELED, null);
        assertTrue(settle(() -> overlay.getVisibility() == View.INVISIBLE, 5000));
        show(a, "tech-26");
        // the album (tech-26) opens as a section of its images
        itemView(a, "tech-26").performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), album.getComponent().getClassName());
        // the action popup on a status thumbnail: its cover opens the social card
        View popup = popup(itemView(a, "tech-27"));
        // The popup's dismiss view covers the thumbnail; tapping it opens the social card.
        popup.findViewById(flipboard.app.ViewIds.popupDismissView).performClick();
        assertEquals(flipboard.activities.SocialCardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // a video (tech-24) plays in VideoActivity
        show(a, "tech-24");
        // `playView` is a private field of `VideoItemView`; tapping it starts `VideoActivity`.
        field(flipboard.gui.item.VideoItemView.class, itemView(a, "tech-24"), "playView", View.class).performClick();
        assertEquals(flipboard.activities.VideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job13_socialCardWithCommentaryAndReply() throws Exception {
        Activity toc = toc(Map.of("do_first_launch", "false"));
        // A comment and a like from another user, sent before the section opens, so the card has
        // commentary to show.
        server("/v1/social/reply/1002?oid=tech-27&text=First+comment");
        server("/v1/social/like/1002?oid=tech-27");
        SectionActivity a = openTile(toc, "Technology");
        show(a, "tech-27");
        itemView(a, "tech-27").performClick();
        Activity card = start(flipboard.activities.SocialCardActivity.class, shadowOf(a).getNextStartedActivity());
        assertTrue(texts(card.getWindow().getDecorView()), settle(() -> texts(card.getWindow().getDecorView()).contains("First comment"), 10000));
        android.widget.EditText reply = find(card.getWindow().getDecorView(), android.widget.EditText.class).get(0);
        // Robolectric views are not focusable in touch mode by default; without this
        // `requestFocus` would fail.
        reply.setFocusableInTouchMode(true);
        assertTrue(reply.requestFocus());
        reply.setText("My reply");
        // Enter is sent as a down and up pair, which is what sends the reply.
        reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The reply is shown on the card right away, without waiting, before the server confirms
        // it.
        assertTrue(texts(card.getWindow().getDecorView()).contains("My reply"));
        assertTrue(settle(() -> serverHas("/v1/social/commentary/1001?oid=tech-27", "My reply"), 8000));
        // the keyboard's send button sends too
        reply.setText("Sent from the keyboard");
        // `IME_ACTION_SEND` sends in the same way as the Enter key.
        reply.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        assertTrue(texts(card.getWindow().getDecorView()).contains("Sent from the keyboard"));
        assertTrue(settle(() -> serverHas("/v1/social/commentary/1001?oid=tech-27", "Sent from the keyboard"), 8000));
    }

    @Test
    public void job13_twitterReplyFailedReplyAndProfilePopup() throws Exception {
        // the reader linked a twitter account elsewhere; the app learns of it at sign-in
        Host.boot(Map.of("do_first_launch", "false"));
        // Links a second service's account to user 1001 on the server. The `toc` below signs in
        // afresh and picks up that account.
        server("/v1/users/xauthLogin/twitter/1001?screen_name=tweety&password=tweet123");
        Activity toc = toc(Map.of("do_first_launch", "false"));
        SectionActivity a = start(SectionActivity.class, link(toc, "flipboard://section/auth/twitter/timeline?title=Timeline"));
        // Both items are needed below: one whose author has a user id, and one whose author does
        // not.
        assertTrue(settle(() -> itemView(a, "twitter-timeline-12") != null && itemView(a, "twitter-timeline-11") != null, 10000));
        itemView(a, "twitter-timeline-12").performClick();
        Activity card = start(flipboard.activities.SocialCardActivity.class, shadowOf(a).getNextStartedActivity());
        View root = card.getWindow().getDecorView();
        // twitter: the reply starts with the author's @name, and the counter shows what is left of 140
        android.widget.EditText reply = (android.widget.EditText) root.findViewById(flipboard.app.ViewIds.social_card_reply_text);
        // The reply box starts with the author's handle and a space.
        assertEquals("@wrentweets ", reply.getText().toString());
        android.widget.TextView count = (android.widget.TextView) root.findViewById(flipboard.app.ViewIds.social_card_char_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        reply.append("hello");
        // The counter shows 140 minus the reply's length: 17 characters leave 123.
        assertEquals(String.valueOf(140 - "@wrentweets hello".length()), count.getText().toString());
        // a reply the service refuses: its row goes again and an alert says so
        Host.server.refusedActions.add("reply");
        reply.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        // The refused reply is shown at once and removed only after the alert.
        assertTrue(texts(root).contains("@wrentweets hello"));
        assertTrue(settle(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null, 8000));
        assertEquals(card.getString(flipboard.app.AppStrings.replyFailedTitle),
            shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(texts(root).contains("@wrentweets hello"));
        // Cleared so the follow and later steps are not refused.
        Host.server.refusedActions.clear();
        // the author's avatar: the profile popup; a followable author is followed through the source menu
        root.findViewById(flipboard.app.ViewIds.social_card_avatar).performClick();
        // The profile popup is a `PopupWindow`, found through the application shadow, not through
        // the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(flipboard.app.ViewIds.popup_follow_button).performClick();
        choose(a.getString(flipboard.app.AppStrings.serviceTitleFormat).replace("%s", "Twitter"));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Follows are written asynchronously; the server's follow list is polled for up to 8 s.
        assertTrue(settle(() -> Host.server.follows(1001).contains("\"username\":\"wrentweets\""), 8000));
        // an author without a user id: view profile opens the author's section
        itemView(a, "twitter-timeline-11").performClick();
        Activity other = start(flipboard.activities.SocialCardActivity.class, shadowOf(a).getNextStartedActivity());
        other.findViewById(flipboard.app.ViewIds.social_card_avatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(flipboard.app.ViewIds.popup_view_profile).performClick();
        // With no user id, "view profile" opens the author's section, named by its service and
        // handle.
        assertEquals("twitter/user/wrentweets", shadowOf(other).getNextStartedActivity().getStringExtra("sid"));
    }
}
