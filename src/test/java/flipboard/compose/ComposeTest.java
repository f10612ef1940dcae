/*
 * Drives the compose screen through its views, with each test booting the app and signing in. It
 * then opens ComposeActivity from the table of contents, the content drawer or an item's
 * long-press menu. The outcome is read from the server's recorded posts and uploaded images, and
 * from toasts and dialogs. Robolectric keeps the UI on the main looper, so animations and posted
 * work are advanced with play and polled through Host.await. After each test the server is stopped
 * and cleared, so the next boot starts it again from its seeded data.
 */
package flipboard.compose;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import flipboard.Host;
import flipboard.activities.ComposeActivity;
import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.SectionActivity;
import flipboard.activities.TOCActivity;
import flipboard.api.Account;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.ViewIds;
import flipboard.gui.item.FeedItemView;
import flipboard.json.JsonValue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Compose (issue B11), driven from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ComposeTest {
    /**
     * The activity that launches compose, kept so its next started intent can be read.
     */
    TOCActivity toc;
    ComposeActivity compose;

    @After
    public void freshServer() {
        // the next test starts the stand-in again from its seeded data
        if (Host.server != null) {
            // Clearing the field as well makes the next boot start a new server instead of reusing
            // a stopped one.
            Host.server.stop();
            Host.server = null;
        }
    }

    /** The reader signed in (with the chirp account birdie) at the table of contents. */
    void signIn() throws Exception {
        Host.boot(Map.of("do_first_launch", "false"));
        toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        FlipboardManager.app.login("reader", "reader123", false, (sender, key, value) -> { });
        // Polls until both the "chirp" account and more than one logged-in service exist, which
        // the account chooser needs.
        assertTrue(Host.await(() -> FlipboardManager.app.getUser().findAccount("chirp") != null
            && FlipboardManager.app.getLoggedInServices().size() > 1, 15000));
    }

    ComposeActivity open(Activity from) throws Exception {
        // The intent must name ComposeActivity. It is then used to build the activity, so its
        // extras reach the screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ComposeActivity.class.getName(), next.getComponent().getClassName());
        compose = Robolectric.buildActivity(ComposeActivity.class, next).setup().get();
        return compose;
    }

    EditText message() {
        return compose.findViewById(ViewIds.compose_message);
    }

    String text(int id) {
        return ((TextView) compose.findViewById(id)).getText().toString();
    }

    boolean sendEnabled() {
        return compose.findViewById(ViewIds.send_button).isEnabled();
    }

    /** Lets the main looper's clock run, so that the link's fade out and in play. */
    static void play(long millis) {
        // idleFor moves the looper's clock forward and runs every task that falls due in that
        // time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The latest toast's text (the app's own toasts carry it in their view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // No toast gives "". A toast with its own view gives that view's text, and otherwise the
        // toast's plain text.
        return t == null ? "" : t.getView() != null ? texts(t.getView()) : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches depth first and returns the first match in child order, or null if there is none.
     */
    static View find(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        // Only ViewGroups have children to search.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void job1_opensEmptyFromTocMenuAndDrawerButton() throws Exception {
        signIn();
        // Menu item 3 opens compose, as open checks.
        shadowOf(toc).clickMenuItem(3);
        open(toc);
        assertEquals("", message().getText().toString());
        // The link preview stays gone while nothing is attached or quoted.
        assertEquals(View.GONE, compose.findViewById(ViewIds.compose_link).getVisibility());
        assertEquals("Flipboard: reader", text(ViewIds.compose_account));
        assertFalse("nothing to send yet", sendEnabled());

        // The drawer's compose button must lead to the same empty screen.
        ContentDrawerActivity.start(toc, false);
        ContentDrawerActivity drawer = Robolectric.buildActivity(ContentDrawerActivity.class, shadowOf(toc).getNextStartedActivity()).setup().get();
        drawer.findViewById(ViewIds.compose_button).performClick();
        open(drawer);
        assertEquals("", message().getText().toString());
    }

    @Test
    public void job1_job6_opensAboutAnItemAndSharesItWithComment() throws Exception {
        signIn();
        // A one-element array lets the lambda hand out the section it finds.
        Section[] timeline = {null};
        assertTrue(Host.await(() -> {
            for (Section s : FlipboardManager.app.getUser().sections) if ("Timeline".equals(s.title)) timeline[0] = s;
            return timeline[0] != null;
        }, 15000));
        SectionActivity section = Robolectric.buildActivity(SectionActivity.class, timeline[0].toIntent(toc)).setup().get();
        // Up to 40 s, because the section must load its feed before any item view exists.
        assertTrue(Host.await(() -> find((View) section.getSectionView(), FeedItemView.class) != null, 40000));
        FeedItemView itemView = (FeedItemView) find((View) section.getSectionView(), FeedItemView.class);
        // the item's long-press menu: "Post about this"
        section.onCreateContextMenu(null, itemView, null);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Post about this", menu.getListView().getAdapter().getItem(0));
        shadowOf(menu).clickOnItem(0);
        open(section);
        // its title, link and service; the comment goes to the item's own service only
        assertEquals("Thinking about the morning commute #themorningcommute", message().getText().toString());
        assertEquals("Chirp: birdie", text(ViewIds.compose_account));
        // The link preview fades in, so 1.5 s of clock is played before its text is read.
        play(1500);
        assertEquals(itemView.item.sourceUrl.toString(), text(ViewIds.compose_link));
        compose.findViewById(ViewIds.compose_account).performClick();
        // About an item, the chooser offers just one account: the one on the item's service.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());

        // shortening takes in the item's link too: its preview shows the short one
        compose.shortenUrls(null);
        // Each poll plays 100 ms, so the preview's fade and the reply's UI work can run.
        assertTrue(Host.await(() -> { play(100); return text(ViewIds.compose_link).startsWith(Host.server.baseUrl() + "/s/"); }, 10000));
        String shortLink = text(ViewIds.compose_link);

        message().setText("Same here " + message().getText());
        compose.findViewById(ViewIds.send_button).performClick();
        assertTrue(Host.await(compose::isFinishing, 10000));
        assertEquals("Message posted to Birdie Chirper", toast());
        // The server was restarted for this test, so its first recorded post is this one.
        String sent = Host.server.composed().get(0);
        assertTrue(sent, sent.contains("\"action\":\"shareWithComment\"") && sent.contains("\"target\":\"" + itemView.item.id + "\"")
            && sent.contains("\"service\":\"chirp\"") && sent.contains("\"text\":\"Same here Thinking about")
            && sent.contains("\"url\":\"" + shortLink + "\""));
    }

    @Test
    public void job2_job3_choosesAccountAndCountsAsTyped() throws Exception {
        signIn();
        shadowOf(toc).clickMenuItem(3);
        open(toc);
        compose.findViewById(ViewIds.compose_account).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Flipboard: reader", chooser.getListView().getAdapter().getItem(0));
        assertEquals("Chirp: birdie", chooser.getListView().getAdapter().getItem(1));
        shadowOf(chooser).clickOnItem(1);
        assertEquals("Chirp: birdie", text(ViewIds.compose_account));

        message().setText("Hello");
        // Without a limit the count shows characters typed: "Hello" is 5, "Hello, world" is 12.
        assertEquals("5", text(ViewIds.compose_count));
        assertTrue(sendEnabled());
        message().append(", world");
        assertEquals("12", text(ViewIds.compose_count));
        message().setText("");
        assertEquals("0", text(ViewIds.compose_count));
        assertFalse(sendEnabled());
        // With send disabled the click posts nothing.
        compose.findViewById(ViewIds.send_button).performClick();
        assertTrue(Host.server.composed().isEmpty());

        message().setText("Off to chirp");
        compose.findViewById(ViewIds.send_button).performClick();
        assertTrue(Host.await(compose::isFinishing, 10000));
        String sent = Host.server.composed().get(0);
        assertTrue(sent, sent.contains("\"action\":\"compose\"") && sent.contains("\"service\":\"chirp\"") && sent.contains("\"text\":\"Off to chirp\""));
    }

    /** Twitter's 140 characters: the count shows what is left, and send is off past it. */
    @Test
    public void rule_twitterLimit() throws Exception {
        signIn();
        Account twitter = new Account();
        twitter.service = "twitter";
        twitter.userId = "t-1";
        twitter.name = "Birdie";
        twitter.displayName = "birdie";
        // The added account only appears in the chooser once its service is also marked as able to
        // compose.
        FlipboardManager.app.getUser().accounts.put(twitter.getKey(), twitter);
        FlipboardManager.app.getServiceArticle(JsonValue.fromString("twitter")).canCompose = true;
        shadowOf(toc).clickMenuItem(3);
        open(toc);
        compose.findViewById(ViewIds.compose_account).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        int at = 0;
        while (!"Twitter: birdie".equals(chooser.getListView().getAdapter().getItem(at))) at++;
        shadowOf(chooser).clickOnItem(at);
        // With the 140 limit the count shows what is left: 140 at empty, 0 after 140 characters
        // with send still on, and -1 after 141 with send off.
        assertEquals("140", text(ViewIds.compose_count));
        message().setText("x".repeat(140));
        assertEquals("0", text(ViewIds.compose_count));
        assertTrue(sendEnabled());
        message().append("y");
        assertEquals("-1", text(ViewIds.compose_count));
        assertFalse(sendEnabled());
    }

    @Test
    public void job4_shortensUrlsInPlace() throws Exception {
        signIn();
        shadowOf(toc).clickMenuItem(3);
        open(toc);
        // Three links, where the first and the third are the same.
        message().setText("See http://example.com/a?b=1 and http://example.org/x, again http://example.com/a?b=1 ok");
        compose.shortenUrls(null);
        assertEquals("Shortening links…", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(Host.await(() -> !message().getText().toString().contains("example"), 10000));
        String base = Host.server.baseUrl();
        String shortened = message().getText().toString();
        // \Q…\E quotes the base URL so its dots and colon match literally, and \w+ matches each
        // short code.
        assertTrue(shortened, shortened.matches("See \\Q" + base + "\\E/s/\\w+ and \\Q" + base + "\\E/s/\\w+, again \\Q" + base + "\\E/s/\\w+ ok"));
        String[] words = shortened.split(" ");
        // Split on spaces, words 1 and 5 are the repeated link and must get the same code. Word 3,
        // the other link followed by its comma, differs.
        assertEquals(words[1], words[5]);
        assertNotEquals(words[1], words[3]);
        // The progress dialog closes once the work and its animation have run.
        assertTrue(Host.await(() -> { play(100); return !ShadowDialog.getLatestDialog().isShowing(); }, 3000));

        // a link the server will not shorten stays, with one error toast
        message().setText("Try www.example.net and http://example.com/a?b=1");
        compose.shortenUrls(null);
        assertTrue(Host.await(() -> message().getText().toString().endsWith(words[1]), 10000));
        // The failed link produces exactly one error toast.
        assertTrue(Host.await(() -> "Some links could not be shortened".equals(toast()), 3000));
        assertTrue(message().getText().toString().startsWith("Try www.example.net and "));
    }

    @Test
    public void job5_attachesFromGalleryAndCamera() throws Exception {
        signIn();
        shadowOf(toc).clickMenuItem(3);
        open(toc);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://gallery/photos/7");
        // The PNG bytes are served as the content at the gallery URI the picker will return.
        shadowOf(compose.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        compose.attachImage(null);
        Intent pick = shadowOf(compose).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivers the picker's result as if the user chose that URI.
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Uploading image…", texts(progress.getWindow().getDecorView()));
        // Uploads are numbered in order within the test: the first is upload1.jpeg, the next
        // upload2.jpeg.
        String url = Host.server.baseUrl() + "/v1/images/upload1.jpeg";
        assertTrue(Host.await(() -> { play(100); return url.equals(text(ViewIds.compose_link)); }, 10000));
        // The server holds exactly the PNG bytes that were picked.
        assertArrayEquals(png.toByteArray(), Host.server.image("upload1.jpeg"));
        // the preview fades in (and stays), the dialog closes, and a link alone may be sent
        play(1000);
        TextView link = compose.findViewById(ViewIds.compose_link);
        assertEquals(View.VISIBLE, link.getVisibility());
        // fillAfter keeps the fade's end state, and after 1 s the animation has ended.
        assertTrue(link.getAnimation().getFillAfter() && link.getAnimation().hasEnded());
        assertFalse(progress.isShowing());
        // An attached link is enough to allow sending with no text.
        assertTrue(sendEnabled());

        compose.takePhoto(null);
        Intent camera = shadowOf(compose).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries the bitmap in the "data" extra.
        shadowOf(compose).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        String url2 = Host.server.baseUrl() + "/v1/images/upload2.jpeg";
        assertTrue(Host.await(() -> { play(100); return url2.equals(text(ViewIds.compose_link)); }, 10000));
        assertNotNull(Host.server.image("upload2.jpeg"));

        // the photo goes alone, with no text
        compose.findViewById(ViewIds.send_button).performClick();
        assertTrue(Host.await(compose::isFinishing, 10000));
        String sent = Host.server.composed().get(0);
        // The post carries empty text and the second upload, which replaced the first as the link.
        assertTrue(sent, sent.contains("\"action\":\"compose\"") && sent.contains("\"text\":\"\"") && sent.contains("\"url\":\"" + url2 + "\""));
    }

    @Test
    public void job6_failureShowsErrorAndKeepsText() throws Exception {
        signIn();
        shadowOf(toc).clickMenuItem(3);
        open(toc);
        message().setText("Will this go?");
        // With the server gone, the post must fail.
        Host.server.stop();
        Host.server = null;
        compose.findViewById(ViewIds.send_button).performClick();
        assertTrue(Host.await(() -> "Could not post the message to Robin Reader".equals(toast()), 10000));
        // After a failed post the screen stays open and the typed text is kept.
        assertFalse(compose.isFinishing());
        assertEquals("Will this go?", message().getText().toString());
    }

    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // A hidden view adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Button labels are skipped, so a dialog's text is only its message.
        if (v instanceof TextView && !(v instanceof Button)) b.append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
