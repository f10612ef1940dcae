/*
 * Drives the launcher and the table of contents from boot against Host.server's seeded data. Tests
 * cover first-run routing, tiles and paging, edit mode with the remove badge, drag reordering and
 * edge flipping, menu actions, launch intents, the update dialog and the download cache. Each test
 * starts without a server and ends by pushing any pending state upload. Gestures are built from
 * MotionEvents that share one down time and are dispatched straight to views. settle either polls
 * a condition or serves as a timed pause, and views are found by walking the window's view tree.
 */
package flipboard.toc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import flipboard.Host;
import flipboard.activities.ComposeActivity;
import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.DetailActivity;
import flipboard.activities.FirstRunActivity;
import flipboard.activities.SectionActivity;
import flipboard.activities.SettingsActivity;
import flipboard.activities.TOCActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.api.User;
import flipboard.app.ViewIds;
import flipboard.gui.CoverStoryTextView;
import flipboard.gui.DownloadImageView;
import flipboard.gui.TileContainer;
import flipboard.gui.TocItemView;
import flipboard.gui.TocView;
import flipboard.model.FeedItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static flipboard.Host.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launcher and the table of contents, driven from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w600dp-h1024dp")
public class TocTest {
    /**
     * Set by launch; kept so that a test can pause and stop the first table of contents before
     * starting others.
     */
    private ActivityController<TOCActivity> controller;
    /**
     * The table of contents under test; tile, tocView and next all read it.
     */
    private TOCActivity toc;

    /** Each test starts with the stand-in's seeded data. */
    @Before
    public void freshServer() {
        // The server is stopped and dropped, so the next boot works with fresh data.
        if (Host.server != null) {
            Host.server.stop();
            Host.server = null;
        }
    }

    /** A state upload still waiting (5 s) goes to this test's server, not to the next test's. */
    @After
    public void flushPendingSync() throws InterruptedException {
        if (FlipboardManager.app != null) {
            // The pending sync is forced to go now; the one-second sleep lets it finish before the
            // next test's freshServer stops the server.
            FlipboardManager.app.getUser().scheduleSyncSoon();
            Thread.sleep(1000);
        }
    }

    /** The reader's state as the stand-in server holds it. */
    static String serverState() {
        // User 1001's state as JSON text; an I/O failure fails the test.
        try (java.io.InputStream in = new java.net.URL(Host.server.baseUrl() + "/v1/social/getState/1001?type=user").openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A returning reader: signed in through the manager's login, which loads the account's sections. */
    private User startAsReader() throws Exception {
        // Booting without first-launch puts the app straight into the table of contents.
        Host.boot(Map.of("do_first_launch", "false"));
        FlipboardManager.app.login("reader", "reader123", true, (manager, status, message) -> { });
        // At least four sections must have loaded before the table of contents is built, so its
        // first layout already has them.
        assertTrue(settle(() -> FlipboardManager.app.getUser().sections.size() >= 4, 20000));
        return launch(new Intent());
    }

    private User launch(Intent intent) throws Exception {
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(TOCActivity.class, intent).setup();
        toc = controller.get();
        User user = FlipboardManager.app.getUser();
        // The Timeline tile appearing shows the synced sections have been laid out as tiles.
        assertTrue("sections synced", settle(() -> user.sections.size() >= 4 && tile("Timeline") != null, 15000));
        return user;
    }

    private TocView tocView() {
        // The first TocView in the window; the helpers assume there is only one.
        return (TocView) find(toc.getWindow().getDecorView(), v -> v instanceof TocView);
    }

    private TileContainer tile(String title) {
        // A tile is recognised by its toString containing "[" + title + ":" and by having a
        // parent; returns null when none matches.
        return (TileContainer) find(toc.getWindow().getDecorView(),
            v -> v instanceof TileContainer && v.getParent() instanceof ViewGroup && v.toString().contains("[" + title + ":"));
    }

    static View find(View v, Predicate<View> p) {
        // Depth-first search with a predicate; returns null when nothing matches.
        if (p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(View v, List<String> out) {
        // Unlike SettingsTest's text, both a view's own text and all its descendants' texts are
        // collected, in depth-first order.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        try {
            Object text = v.getClass().getMethod("getText").invoke(v);
            if (text != null && text.toString().length() > 0) {
                out.add(text.toString());
            }
        } catch (ReflectiveOperationException notText) {
            // a view without text
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    static MotionEvent touch(int action, View v, float x, float y, long down) {
        // The shared down time ties the events of one gesture together; the event time is always
        // now and the coordinates are relative to the receiving view.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** A finger put on the view's centre and left there past the long-press time. */
    static long press(View v) throws InterruptedException {
        // Sends only ACTION_DOWN at the centre and returns its time, so later events can belong to
        // the same gesture.
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, v, v.getWidth() / 2f, v.getHeight() / 2f, down));
        return down;
    }

    static void tap(View v) throws InterruptedException {
        long down = press(v);
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, v, v.getWidth() / 2f, v.getHeight() / 2f, down));
        // A condition that is never true makes settle a 100 ms pause for the tap's effects.
        settle(() -> false, 100);
    }

    private Intent next() {
        return shadowOf(toc).getNextStartedActivity();
    }

    private Intent awaitNext() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polls the recorded starts for up to 5 s; returns null if nothing started.
        settle(() -> (next[0] = next()) != null, 5000);
        return next[0];
    }

    /** The tile's position in the TocView's coordinates. */
    private int[] at(View v) {
        // Takes a point one third of the way into the view, converted to the TocView's
        // coordinates, because drags are dispatched to the TocView itself.
        int[] a = new int[2];
        int[] b = new int[2];
        v.getLocationInWindow(a);
        tocView().getLocationInWindow(b);
        return new int[] {a[0] - b[0] + v.getWidth() / 3, a[1] - b[1] + v.getHeight() / 3};
    }

    private static List<String> order(User user) {
        // The section titles in the user's order, as compared in the drag test.
        List<String> ids = new ArrayList<>();
        for (Section s : user.sections) {
            ids.add(s.title);
        }
        return ids;
    }

    @Test
    public void firstLaunchGoesToFirstRun() throws Exception {
        // With no stored settings the app treats this as a first launch.
        Host.boot(Map.of());
        toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        assertEquals(FirstRunActivity.class.getName(), next().getComponent().getClassName());
        // The table of contents hands over to first run and finishes itself.
        assertTrue(toc.isFinishing());
    }

    @Test
    public void returningUserSeesCoverAndTilesAndFlipsPages() throws Exception {
        User user = startAsReader();
        // the cover and every tile show their section's image; the tiles also show the title
        assertTrue(settle(() -> {
            for (String title : new String[] {"Cover Stories", "Technology", "Food"}) {
                TileContainer t = tile(title);
                DownloadImageView image = (DownloadImageView) find(t, v -> v instanceof DownloadImageView);
                if (image == null || image.getImageUrl() == null
                    || !title.startsWith("Cover") && !texts(t, new ArrayList<>()).contains(title)) {
                    return false;
                }
            }
            return true;
        }, 10000));
        assertTrue(texts(tile("Timeline"), new ArrayList<>()).contains("Timeline"));
        // the cover tile's authors line
        CoverStoryTextView authors = (CoverStoryTextView) find(toc.getWindow().getDecorView(), v -> v instanceof CoverStoryTextView);
        assertTrue(settle(() -> authors.getText().length() > 0, 5000));

        // two more sections make a second page, which the user flips to
        user.addSection(new Section("auth/chirp/mentions", "Mentions", "chirp", null), false);
        user.addSection(new Section("auth/chirp/favorites", "Favorites", "chirp", null), false);
        TocView view = tocView();
        // Two more sections make a second page; the test waits until both pages exist and a
        // Favorites tile is present.
        assertTrue(settle(() -> view.getPages().size() == 2 && tile("Favorites") != null, 5000));
        // The flip is animated; after 300 ms page 1 must be current and the only visible page.
        view.flipNext();
        settle(() -> false, 300);
        assertEquals(1, view.getCurrentPage());
        assertTrue(view.getPages().get(1).isPageVisible());
        assertFalse(view.getPages().get(0).isPageVisible());
        List<String> shown = texts(view.getPages().get(1), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Mentions", "Favorites", "Page 2 of 2")));
    }

    @Test
    public void tapOnTileOpensItsSection() throws Exception {
        startAsReader();
        // A press and release at the centre with no wait between counts as a tap, not a long
        // press.
        tap(tile("Food"));
        Intent next = awaitNext();
        assertEquals(SectionActivity.class.getName(), next.getComponent().getClassName());
        // The section is passed by its id in the sid extra.
        assertEquals("flipboard/topic/food", next.getStringExtra("sid"));
    }

    @Test
    public void longPressEditsAndTheBadgeRemovesTheSection() throws Exception {
        User user = startAsReader();
        // a service's own section (the reader has a chirp account) is the one the badge asks about
        user.addSection(new Section("chirp", "Chirp", "chirp", null), false);
        assertTrue(settle(() -> tile("Chirp") != null, 5000));
        TileContainer food = tile("Food");
        // The finger stays down until edit mode starts; the ACTION_UP events then end the gesture
        // on both the tile and the grid without a tap.
        long down = press(food);
        assertTrue(settle(() -> tocView().isEditing(), 3000));
        food.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, food, 5, 5, down));
        tocView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, food, 5, 5, down));
        settle(() -> false, 200);

        // a section without an account of its own: the badge does nothing
        food.getBadge().performClick();
        assertNull(ShadowDialog.getLatestDialog());

        TileContainer chirp = tile("Chirp");
        assertEquals(View.VISIBLE, chirp.getBadge().getVisibility());
        chirp.getBadge().performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove Chirp from your sections?", shadowOf(ask).getMessage().toString());
        // In this dialog the negative button confirms the removal.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(settle(() -> user.findSection("chirp") == null, 3000));
        assertTrue(settle(() -> tile("Chirp") == null, 3000));
        // sent to the server: a new revision of the state, without it
        assertTrue(settle(() -> serverState().contains("\"revision\":\"4\""), 10000));
        assertFalse(serverState().contains("\"remoteid\":\"chirp\""));

        // a tap on the grid ends editing
        tap((View) tile("Food").getParent());
        assertFalse(tocView().isEditing());
    }

    @Test
    public void draggingATileReordersTheSections() throws Exception {
        User user = startAsReader();
        user.addSection(new Section("auth/chirp/mentions", "Mentions", "chirp", null), false);
        assertTrue(settle(() -> tile("Mentions") != null, 5000));
        TocView view = tocView();
        // The starting order the drag is measured against.
        assertEquals(List.of("Cover Stories", "Technology", "Food", "Timeline", "Mentions"), order(user));

        // Timeline goes above Technology
        int[] from = at(tile("Timeline"));
        int[] to = at(tile("Technology"));
        // Holding ACTION_DOWN on the TocView puts it into edit mode before any move is sent.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, view, from[0], from[1], down));
        assertTrue(settle(() -> view.isEditing(), 3000));
        // The move is sent in five steps 50 ms apart, so the drag follows the finger; it is
        // released just past the target.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, view, from[0], from[1] + (to[1] - from[1]) * i / 5f, down));
            settle(() -> false, 50);
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, view, to[0] + 5, to[1] + 5, down));
        // Dropping Timeline on Technology's place puts it directly before Technology and shifts
        // the rest down.
        assertTrue(settle(() -> order(user).equals(List.of("Cover Stories", "Timeline", "Technology", "Food", "Mentions")), 3000));
        // the tile lands in its new place and the floating copy goes
        assertTrue(settle(() -> tile("Timeline").getVisibility() == View.VISIBLE, 3000));
        // A GLSurfaceView is once more the TocView's last child when the drag is over.
        assertTrue(settle(() -> view.getChildAt(view.getChildCount() - 1) instanceof android.opengl.GLSurfaceView, 3000));
        // The new order must also reach the server's copy of the state.
        assertTrue(settle(() -> serverState().matches(".*Timeline.*Technology.*Food.*"), 10000));

        // Food, the cover page's bottom tile, lies in the bottom tenth of the page, the edge zone: a small move of it
        // leaves it in place
        int[] food = at(tile("Food"));
        // The edge zone starts one tenth of the height above the bottom; a view 1000 high has the
        // zone from 900 down.
        int zone = view.getHeight() - view.getHeight() / 10;
        assertTrue(food[1] >= zone);
        long down1 = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, view, food[0], food[1], down1));
        // An 800 ms hold makes the following moves a drag of Food.
        settle(() -> false, 800);
        // A 3 px move that stays inside the zone neither flips the page nor changes the order.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, view, food[0], food[1] + 3, down1));
        settle(() -> false, 500);
        assertEquals(0, view.getCurrentPage());
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, view, food[0], food[1] + 3, down1));
        settle(() -> false, 500);
        assertEquals(List.of("Cover Stories", "Timeline", "Technology", "Food", "Mentions"), order(user));

        // Food goes to the next page: moved out of the edge zone, then held at the bottom edge
        long down2 = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, view, food[0], food[1], down2));
        settle(() -> false, 800);
        // The drag first leaves the zone at zone - 4, with no flip.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, view, food[0], zone - 4, down2));
        settle(() -> false, 100);
        assertEquals(0, view.getCurrentPage());
        // Coming back to 2 px above the bottom edge then flips to page 1.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, view, food[0], view.getHeight() - 2, down2));
        settle(() -> false, 500);
        assertEquals(1, view.getCurrentPage());
        // Dropping on page 1 moves Food after Mentions.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, view, food[0], view.getHeight() / 2f, down2));
        assertTrue(settle(() -> order(user).equals(List.of("Cover Stories", "Timeline", "Technology", "Mentions", "Food")), 3000));
    }

    @Test
    public void aTileFlipsToTheNewItemOfItsSection() throws Exception {
        User user = startAsReader();
        Section food = user.findSection("flipboard/topic/food");
        // The tile shows the section's tocItem, so both must exist before it can be compared.
        assertTrue(settle(() -> food.tocItem != null && tile("Food") != null, 10000));
        FeedItem old = food.tocItem;
        View oldFace = tile("Food").getChildAt(0);
        // muting the author of the shown item makes the next item the section's TOC item
        user.mutePost(old, food);
        assertNotSame(old, food.tocItem);
        // The tile builds a new face view for the new item rather than updating the old one.
        assertTrue(settle(() -> tile("Food").getChildAt(0) != oldFace, 5000));
        DownloadImageView image = (DownloadImageView) find(tile("Food"), v -> v instanceof DownloadImageView);
        // The new face shows the best image of the new TOC item.
        assertEquals(food.tocItem.getBestImageUrl(), image.getImageUrl());
    }

    @Test
    public void menuRefreshesOpensSettingsAndCompose() throws Exception {
        User user = startAsReader();
        // a fifth section makes a second page, where the offline watermark shows
        user.addSection(new Section("auth/chirp/mentions", "Mentions", "chirp", null), false);
        Section food = user.findSection("flipboard/topic/food");
        // The section has to hold items first, so that emptying it below means something.
        assertTrue(settle(() -> food.hasItems(), 10000));
        // emptied in memory (null would reload them from the database): only the server fills it again
        food.items = new ArrayList<>();
        // Menu item 1 refreshes; the emptied section has to be filled from the server within 5 s.
        toc.onOptionsItemSelected(new RoboMenuItem(1));
        assertTrue(settle(() -> food.hasItems(), 5000));

        // Menu items 2 and 3 only start their screens, which are checked through the recorded
        // intents.
        toc.onOptionsItemSelected(new RoboMenuItem(2));
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
        toc.onOptionsItemSelected(new RoboMenuItem(3));
        assertEquals(ComposeActivity.class.getName(), next().getComponent().getClassName());

        // offline: a toast instead of a refresh, and the watermark on the pages
        ConnectivityManager cm = (ConnectivityManager) toc.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // With no active network, a broadcast makes NetworkManager see the change.
        shadowOf(cm).setActiveNetworkInfo(null);
        toc.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(settle(() -> !flipboard.core.NetworkManager.instance.isConnected(), 3000));
        toc.onOptionsItemSelected(new RoboMenuItem(1));
        // Offline, a refresh shows the no-network toast instead of loading.
        settle(() -> ShadowToast.getLatestToast() != null, 1000);
        assertTrue(texts(ShadowToast.getLatestToast().getView(), new ArrayList<>()).contains("No network connection"));
        assertTrue(settle(() -> tocView().getPages().size() == 2, 5000));
        View page = tocView().getPages().get(1);
        assertTrue(settle(() -> page.findViewById(ViewIds.watermark).getVisibility() == View.VISIBLE, 3000));
        // The second page shows the watermark, and its table-of-contents part is hidden.
        assertEquals(View.INVISIBLE, page.findViewById(ViewIds.toc).getVisibility());
    }

    @Test
    public void aSignedInUserWithoutSectionsIsSyncedFromTheServer() throws Exception {
        // User 1001 is booted as already signed in but holding a single section.
        Host.bootAs("1001", Map.of("do_first_launch", "false"));
        assertEquals(1, FlipboardManager.app.getUser().sections.size());
        // launch itself waits for four or more sections, so the sync from the server is what
        // brings the Food tile.
        launch(new Intent());
        assertNotNull(tile("Food"));
    }

    @Test
    public void autoRefreshOneSecondAfterResume() throws Exception {
        // a device user without an account: nothing else loads the cover stories
        Host.boot(Map.of("do_first_launch", "false"));
        toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        Section cover = FlipboardManager.app.getUser().getCoverStories();
        assertFalse(cover.hasItems());
        // Half a second after resume the cover stories are still empty; they have to arrive within
        // the next 5 s.
        settle(() -> false, 500);
        assertFalse(cover.hasItems());
        assertTrue(settle(() -> cover.hasItems(), 5000));
    }

    @Test
    public void linksAndLaunchExtrasOpenTheirScreens() throws Exception {
        User user = startAsReader();
        Section food = user.findSection("flipboard/topic/food");
        assertTrue(settle(() -> food.hasItems(), 10000));
        // The third item of the Food section supplies both the link and the item extras.
        FeedItem item = (FeedItem) food.items.get(2);
        String url = item.sourceUrl.toString();
        // The first table of contents is paused and stopped before each new one is built from a
        // launch intent.
        controller.pause().stop();

        // A VIEW link to an item's source page opens the detail screen on the server's magazine
        // page for that item.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        toc = Robolectric.buildActivity(TOCActivity.class, link).setup().get();
        Intent detail = awaitNext();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("flipmag_load_article").startsWith(Host.server.baseUrl() + "/magazine/" + item.id));
        // a page with no magazine version opens as a plain page
        String plain = "https://news.example.org/2011/owl-census";
        toc = Robolectric.buildActivity(TOCActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(plain))).setup().get();
        detail = awaitNext();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(plain, detail.getStringExtra("detail_open_url"));

        // The sid and item extras open that section positioned at that item.
        Intent open = new Intent().putExtra("sid", "flipboard/topic/food").putExtra("item", item.id.toString());
        toc = Robolectric.buildActivity(TOCActivity.class, open).setup().get();
        Intent section = awaitNext();
        assertEquals(SectionActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("flipboard/topic/food", section.getStringExtra("sid"));
        assertEquals(item.id.toString(), section.getStringExtra("item"));
        // opened once: a later resume does not open it again
        assertNull(toc.getIntent().getStringExtra("sid"));
    }

    @Test
    public void dragHandleCoverHandleAndMoreTileOpenTheDrawer() throws Exception {
        User user = startAsReader();
        user.addSection(new Section("auth/chirp/mentions", "Mentions", "chirp", null), false);
        // The added section makes a second page, which has its own drag handle.
        assertTrue(settle(() -> tocView().getPages().size() == 2, 5000));
        View cover = tocView().getPages().get(0);
        View page = tocView().getPages().get(1);
        for (View handle : new View[] {cover.findViewById(ViewIds.drag_handle), cover.findViewById(ViewIds.toc_handle),
                page.findViewById(ViewIds.drag_handle)}) {
            // An ACTION_DOWN alone on any of the three handles opens the content drawer.
            handle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, handle, 1, 1, SystemClock.uptimeMillis()));
            assertEquals(ContentDrawerActivity.class.getName(), next().getComponent().getClassName());
        }
        // The first TocItemView on the second page is the More sections tile.
        TocItemView more = (TocItemView) find(page, v -> v instanceof TocItemView);
        assertTrue(texts(more, new ArrayList<>()).contains("More sections"));
        more.performClick();
        assertEquals(ContentDrawerActivity.class.getName(), next().getComponent().getClassName());
    }

    /** The update check: a newer version asks with a dismiss button; a required one leaves no way but updating. */
    private AlertDialog updateDialog(String latest, String minimum) throws Exception {
        // the server's config.json names the versions before the app first fetches it
        Host.server = stubserver.StubServer.start(0);
        Host.server.setStaticValue("config.json", "AppLatestVersion", latest);
        Host.server.setStaticValue("config.json", "AppMinimumVersion", minimum);
        // Booting as user 1001 only after the values are set makes the app's first config fetch
        // see them.
        Host.bootAs("1001", Map.of("do_first_launch", "false"));
        try {
            // Waits until the style holds exactly the configured latest version.
            assertTrue(settle(() -> FlipboardManager.app.getStyle().appLatestVersion != null
                && latest.equals(FlipboardManager.app.getStyle().appLatestVersion.toString()), 5000));
            toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
            // Waits up to 3 s for a dialog; the result is null when the app shows none.
            settle(() -> ShadowDialog.getLatestDialog() != null, 3000);
            return (AlertDialog) ShadowDialog.getLatestDialog();
        } finally {
            // Puts the server's version values back whatever the outcome of the test.
            Host.server.setStaticValue("config.json", "AppLatestVersion", "1.8.1");
            Host.server.setStaticValue("config.json", "AppMinimumVersion", "1.8.0");
        }
    }

    @Test
    public void updateDialogWhenConfigNamesANewerVersion() throws Exception {
        // A newer latest version with an unchanged minimum gives a dialog with both buttons shown.
        AlertDialog dialog = updateDialog("1.9", "1.8.0");
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void requiredUpdateHasNoDismiss() throws Exception {
        // When the minimum equals the newer version, the dialog is titled as required and the
        // dismiss button is gone.
        AlertDialog dialog = updateDialog("1.9", "1.9");
        assertEquals("Update required", shadowOf(dialog).getTitle().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void noDialogWhenTheAppIsCurrent() throws Exception {
        // When the latest version matches the one the app has, no dialog is shown.
        assertNull(updateDialog("1.8.1", "1.8.0"));
    }

    @Test
    public void aDownloadStillHeldAfterOneCloseIsFetchedOnResume() throws Exception {
        startAsReader();
        flipboard.core.DownloadCache cache = flipboard.core.DownloadCache.instance;
        // The cache is paused, so neither acquire starts fetching yet.
        cache.pause();
        String url = Host.server.baseUrl() + "/img/shared-64x64.png";
        // Both acquires name the same URL, so one download has two holders.
        flipboard.core.Download first = cache.acquire(url);
        flipboard.core.Download second = cache.acquire(url);
        // one holder lets go; the other still wants the picture
        first.close();
        // After resuming, the picture must still be fetched for the remaining holder, reaching
        // Ready within 8 s.
        cache.resume();
        settle(() -> second.getState() == flipboard.core.DownloadState.Ready, 8000);
        assertEquals(flipboard.core.DownloadState.Ready, second.getState());
        // Closes the last holder of the download.
        second.close();
    }

    @Test
    public void backLeavesEditModeThenFinishes() throws Exception {
        startAsReader();
        TileContainer food = tile("Food");
        // A long press on a tile enters edit mode; the ACTION_UP sent to the TocView ends the
        // press without tapping anything.
        long down = press(food);
        assertTrue(settle(() -> tocView().isEditing(), 3000));
        tocView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, food, 5, 5, down));
        // The first back only leaves edit mode; the second one finishes the activity.
        toc.onBackPressed();
        assertFalse(tocView().isEditing());
        assertFalse(toc.isFinishing());
        toc.onBackPressed();
        assertTrue(toc.isFinishing());
    }
}
