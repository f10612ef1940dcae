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
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.ViewIds;
import flipboard.gui.item.ItemViewBase2;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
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
    TOCActivity toc;
    ComposeActivity compose;

    @After
    public void freshServer() {
        // the next test starts the stand-in again from its seeded data
        if (Host.server != null) {
            Host.server.stop();
            Host.server = null;
        }
    }

    /** The reader signed in (with the chirp account birdie) at the table of contents. */
    void signIn() throws Exception {
        Host.boot(Map.of("do_first_launch", "false"));
        toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        FlipboardManager.app.login("reader", "reader123", false, (sender, key, value) -> { });
        assertTrue(Host.await(() -> FlipboardManager.app.getUser().findAccount("chirp") != null
            && FlipboardManager.app.getLoggedInServices().size() > 1, 15000));
    }

    ComposeActivity open(Activity from) throws Exception {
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
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static View find(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void job1_opensEmptyFromTocMenuAndDrawerButton() throws Exception {
        signIn();
        shadowOf(toc).clickMenuItem(3);
        open(toc);
        assertEquals("", message().getText().toString());
        assertEquals(View.GONE, compose.findViewById(ViewIds.compose_link).getVisibility());
        assertEquals("Flipboard: reader", text(ViewIds.compose_account));
        assertFalse("nothing to send yet", sendEnabled());

        ContentDrawerActivity.start(toc, false);
        ContentDrawerActivity drawer = Robolectric.buildActivity(ContentDrawerActivity.class, shadowOf(toc).getNextStartedActivity()).setup().get();
        drawer.findViewById(ViewIds.compose_button).performClick();
        open(drawer);
        assertEquals("", message().getText().toString());
    }

    @Test
    public void job1_job6_opensAboutAnItemAndSharesItWithComment() throws Exception {
        signIn();
        Section timeline = null;
        for (Section s : FlipboardManager.app.getUser().sections) if ("Timeline".equals(s.title)) timeline = s;
        SectionActivity section = Robolectric.buildActivity(SectionActivity.class, timeline.toIntent(toc)).setup().get();
        assertTrue(Host.await(() -> find(section.getWindow().getDecorView(), ItemViewBase2.class) != null, 15000));
        ItemViewBase2 itemView = (ItemViewBase2) find(section.getWindow().getDecorView(), ItemViewBase2.class);
        // the item's long-press menu: "Post about this"
        section.onCreateContextMenu(null, itemView, null);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Post about this", menu.getListView().getAdapter().getItem(0));
        shadowOf(menu).clickOnItem(0);
        open(section);
        System.out.println("ITEM " + itemView.item);
        System.out.println("MSG " + message().getText() + " | " + text(ViewIds.compose_account));
        play(2000);
        System.out.println("LINK " + text(ViewIds.compose_link) + " " + compose.findViewById(ViewIds.compose_link).getVisibility());
    }
}
