/*
 * Drives the report-bug form and the debug dialog through the TOC activity's options menu under
 * Robolectric. It checks what each path shows, logs, stores in settings or sends to Host.server.
 * Each test boots Host with its own settings and builds a TOCActivity into the toc field before it
 * calls choose or debug, which both read that field. The form tests then build ReportIssueActivity
 * from the Intent that the menu choice started. Results that arrive later are polled with
 * Host.await or awaitAlert, and idling ShadowLooper runs posted clicks and dismissals before the
 * checks that follow.
 */
package flipboard.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import flipboard.Host;
import flipboard.activities.ReportIssueActivity;
import flipboard.activities.TOCActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.ReportStatus;
import flipboard.app.ViewIds;
import flipboard.gui.DelayedDialog;
import flipboard.util.Logger;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Report bug and the debug menu, from the program's start against the stand-in (its tracker endpoints at the
 * jira_url Host.boot sets). A debug build (see DebugBuild): only there does the app offer these menu items. Legacy
 * graphics: under native graphics the TOC's GL page flipper aborts the JVM (JniConstants: java/nio/FloatBuffer).
 */
@RunWith(DebugBuild.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ReportTest {
    /**
     * Settings key under which the form keeps the e-mail addresses used before, as one string with
     * each address followed by DELIMITER. The tests seed it and read it back with startsWith, so
     * the newest address must be first.
     */
    private static final String SAVED = "reporting_issue_previously_used_email_addresses";
    private static final String DELIMITER = "e-maildelimiter";
    /**
     * Assigned by each test before choose runs; choose and debug build and query this activity's
     * menu, so calling them earlier fails on null.
     */
    private TOCActivity toc;

    /** Job 1: the screen is captured and the form opens with it, the e-mail choices, the project, type and reproducibility. */
    @Test
    public void reportBugCapturesTheScreenAndOpensTheForm() throws Exception {
        // One saved address is seeded so that the e-mail adapter lists it ahead of the signed-in
        // user's own address.
        Host.boot(Map.of("do_first_launch", "false", SAVED, "qa@example.com" + DELIMITER));
        List<Object> signedIn = new ArrayList<>();
        // The login reports its status through the callback, and that report can come later, so
        // the next line polls for up to ten seconds.
        FlipboardManager.app.login("reader", "reader123", true, (manager, status, message) -> signedIn.add(status));
        // The flipboard account must exist too, because its address is the second e-mail choice
        // checked below.
        assertTrue(Host.await(() -> signedIn.contains(ReportStatus.SUCCEEDED) && FlipboardManager.app.getUser().findAccount("flipboard") != null, 10000));
        toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        // Choosing the item starts ReportIssueActivity with the screenshot file in its extras; the
        // form is built from this same Intent so it opens with that file.
        Intent intent = choose("Report bug");
        File shot = (File) intent.getExtras().get(ReportIssueActivity.screenshotFileKey);
        // A non-empty file shows the screen was written out before the form opened.
        assertTrue(shot.length() > 0);
        ReportIssueActivity form = Robolectric.buildActivity(ReportIssueActivity.class, intent).setup().get();

        // The saved address comes first and the account's address second, in exactly this order.
        assertEquals(List.of("qa@example.com", "reader@example.com"), items(((AutoCompleteTextView) field(form, ViewIds.report_issue_email)).getAdapter()));
        assertEquals(List.of("Android", "Article Markup (AML)", "Flipmag engine"), items(((Spinner) field(form, ViewIds.report_issue_project)).getAdapter()));
        assertEquals(List.of("Bug", "Improvement"), items(((Spinner) field(form, ViewIds.report_issue_type)).getAdapter()));
        assertEquals(List.of("Don't know", "Easy to reproduce", "Sometimes able to reproduce", "Difficult to reproduce"),
            items(((Spinner) field(form, ViewIds.report_issue_reproducibility)).getAdapter()));
        BitmapDrawable preview = (BitmapDrawable) ((ImageView) form.findViewById(ViewIds.report_issue_screenshot)).getDrawable();
        // The preview's bitmap must have been decoded from the same path passed in the Intent,
        // which the bitmap shadow records as its source.
        assertEquals(shot.getPath(), shadowOf(preview.getBitmap()).getCreatedFromPath());
    }

    /** Job 2: an e-mail is required; then the issue is filed with its three files, the e-mail is kept, OK leaves. */
    @Test
    public void sendFilesTheIssueWithItsAttachmentsAndKeepsTheEmail() throws Exception {
        // No saved addresses and no login here, so the e-mail field starts empty and the first
        // send must be refused.
        Host.boot(Map.of("do_first_launch", "false"));
        toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        Intent intent = choose("Report bug");
        File shot = (File) intent.getExtras().get(ReportIssueActivity.screenshotFileKey);
        ReportIssueActivity form = Robolectric.buildActivity(ReportIssueActivity.class, intent).setup().get();

        send(form);
        assertEquals("Please enter your email address", toastText());
        // The refused send only shows a toast: the latest dialog is not the progress
        // DelayedDialog, so no request began.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DelayedDialog);

        ((TextView) field(form, ViewIds.report_issue_email)).setText("reader@example.com");
        ((TextView) field(form, ViewIds.report_issue_summary)).setText("Tiles overlap");
        ((TextView) field(form, ViewIds.report_issue_steps)).setText("Open the contents and flip twice");
        ((Spinner) field(form, ViewIds.report_issue_type)).setSelection(1);
        ((Spinner) field(form, ViewIds.report_issue_reproducibility)).setSelection(2);
        // The count before sending gives both the index of the new issue and its key: with 2
        // issues already filed, the new one sits at index 2 and is keyed AND-3.
        int filed = Host.server.trackerIssues().size();
        send(form);
        Dialog sending = ShadowDialog.getLatestDialog();
        // Right after the click the progress dialog is the latest one and still showing, before
        // any reply has come back.
        assertTrue(sending instanceof DelayedDialog && sending.isShowing());

        // The result arrives later, so awaitAlert polls up to ten seconds for a showing alert with
        // this title.
        AlertDialog result = awaitAlert("Issue reported");
        String key = "AND-" + (filed + 1);
        assertEquals("Created issue with id " + key + " as user robin", shadowOf(result).getMessage().toString());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);   // its minimum showing time
        // Only after the dialog's minimum showing time has passed on the looper is it seen
        // dismissed.
        assertFalse(sending.isShowing());
        String issue = Host.server.trackerIssues().get(filed);
        // The filed issue is checked as raw JSON text, one fragment at a time: the key, type,
        // summary and reporter, then the steps followed by the typed address and the chosen
        // reproducibility, and the three attachment names in order.
        for (String part : new String[] {"\"key\":\"" + key + "\"", "\"issuetype\":{\"id\":\"4\"}", "\"summary\":\"Tiles overlap\"",
                "\"reporter\":{\"name\":\"robin\"}", "Open the contents and flip twice\\n\\nReported by: reader@example.com\\nDifficulty: 10922",
                "\"attachments\":[\"feed.txt\",\"item.txt\",\"report_bug_image.jpg\"]"}) {
            // The issue text is the failure message, so a missing fragment shows the whole
            // request.
            assertTrue(issue, issue.contains(part));
        }
        // The uploaded screenshot must equal the captured file byte for byte.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), Host.server.trackerAttachment(key, "report_bug_image.jpg"));
        // After the send the typed address is stored at the front of the saved list.
        assertTrue(FlipboardManager.app.settings.getString(SAVED, "").startsWith("reader@example.com" + DELIMITER));

        // Clicking OK on the result dialog finishes the form; idling the looper runs the click's
        // posted work before isFinishing is read.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
    }

    /**
     * The outcomes besides success: an unknown reporter files as jira-bot, a screenshot gone from the cache gives the
     * no-screenshot dialog, the tracker's refusal (no summary) the error dialog; the last e-mail moves to the front;
     * back asks and stays or leaves.
     */
    @Test
    public void noScreenshotErrorAndBackAsks() throws Exception {
        Host.boot(Map.of("do_first_launch", "false"));
        toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        Intent intent = choose("Report bug");
        ReportIssueActivity form = Robolectric.buildActivity(ReportIssueActivity.class, intent).setup().get();
        ((TextView) field(form, ViewIds.report_issue_email)).setText("nobody@example.com");
        ((TextView) field(form, ViewIds.report_issue_summary)).setText("Blank tile");
        // Deleting the captured file before the send makes the form file the issue without it and
        // say so in the result message.
        assertTrue(((File) intent.getExtras().get(ReportIssueActivity.screenshotFileKey)).delete());
        int filed = Host.server.trackerIssues().size();
        send(form);
        AlertDialog noShot = awaitAlert("Issue reported");
        // An address the tracker does not know is filed under the tracker's default user instead.
        assertEquals("Created issue with id AND-" + (filed + 1) + " as user jira-bot. No screenshot uploaded because File is not a normal file.",
            shadowOf(noShot).getMessage().toString());
        String issue = Host.server.trackerIssues().get(filed);
        // With that default user, the filed issue carries no reporter field at all.
        assertFalse(issue, issue.contains("reporter"));
        // Only the two text attachments remain once the screenshot is gone.
        assertTrue(issue, issue.contains("\"attachments\":[\"feed.txt\",\"item.txt\"]"));
        noShot.dismiss();

        // A second form from a fresh menu choice, with an address but no summary, which the
        // tracker refuses.
        form = Robolectric.buildActivity(ReportIssueActivity.class, choose("Report bug")).setup().get();
        ((TextView) field(form, ViewIds.report_issue_email)).setText("qa@example.com");
        send(form);
        AlertDialog error = awaitAlert("Could not report the issue");
        assertTrue(shadowOf(error).getMessage().toString(), shadowOf(error).getMessage().toString().startsWith("creating the JIRA issue failed"));
        // The refused send adds nothing: the count is still one more than before this test's first
        // send.
        assertEquals(filed + 1, Host.server.trackerIssues().size());
        // Even the failed send stores its address, now ahead of the address used before it.
        assertTrue(FlipboardManager.app.settings.getString(SAVED, "").startsWith("qa@example.com" + DELIMITER + "nobody@example.com" + DELIMITER));
        error.dismiss();

        // Back first asks "Discard report?"; its negative button keeps the form open.
        form.onBackPressed();
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Discard report?", shadowOf(discard).getTitle().toString());
        discard.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(form.isFinishing());
        form.onBackPressed();
        // After a second back, the positive button finishes the form.
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
    }

    /** Job 3: each item of the debug dialog runs its code, seen in what it logs, shows or sends. */
    @Test
    public void debugDialogItemsRunAndReport() throws Exception {
        Host.boot(Map.of("do_first_launch", "false"));
        toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        // A plain three-second wait, since the condition never holds, which lets the TOC finish
        // loading before the menu is used.
        Host.await(() -> false, 3000);
        // the per-logger switches the settings offer in a debug build: the search and the download purge log there
        Logger.getLogger("activities").setEnabled(true);
        Logger.getLogger("downloads").setEnabled(true);

        debug("Dump memory to sd");
        Dialog dumping = ShadowDialog.getLatestDialog();
        // The memory dump shows a progress DelayedDialog while it runs and dismisses it once the
        // success toast appears.
        assertTrue(dumping instanceof DelayedDialog && dumping.isShowing());
        assertTrue(Host.await(() -> "Dump successful, use adb pull to get it".equals(toastText()), 5000));
        assertFalse(dumping.isShowing());
        // Each dump item must log its marker text within a second of the click; logged clears
        // ShadowLog first, so no earlier output can match.
        logged(() -> debug("Dump Views"), "TocView", true);
        logged(() -> debug("Dump Bitmaps"), "bitmaps,", true);
        logged(() -> debug("Garbage Collect"), "heap gc", true);
        logged(() -> debug("Dump Downloads"), "downloads,", true);
        logged(() -> debug("Dump Network"), "network info: connected", true);
        logged(() -> debug("Dump Sections"), "sections size:", true);
        logged(() -> debug("Dump Usage"), "dump usage: ", true);
        int reports = Host.server.usageReports().size();
        debug("Upload Usage");
        // The upload is seen only as a new entry in the server's usage reports, polled for up to
        // ten seconds.
        assertTrue(Host.await(() -> Host.server.usageReports().size() > reports, 10000));
        debug("Purge Usage");
        // After the purge, the usage dump must not log its line within the shorter 300 ms window.
        logged(() -> debug("Dump Usage"), "dump usage: ", false);
        debug("Purge Bitmaps");
        // After purging bitmaps, the dump reports zero of them.
        logged(() -> debug("Dump Bitmaps"), " bitmaps, 0/", true);
        logged(() -> debug("Purge Downloads"), ": purging ", true);   // it frees what no view holds
        // Cleared so that the search's completion line can only come from this run.
        ShadowLog.clear();
        debug("Test Search");
        assertTrue(Host.await(() -> Host.logs().contains("] complete"), 10000));
        assertTrue(Host.logs(), Host.logs().contains("received: "));
        ShadowLog.clear();
        debug("Dump gl");
        assertTrue(Host.await(() -> Host.logs().contains("Page -1, number -1") && Host.logs().contains("Page 0, number 0"), 8000));   // the TOC's flipper
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the TOC's menu and chooses the item with this title; returns the activity it started, if any. */
    private Intent choose(String title) {
        // A RoboMenu filled by the activity's own onCreateOptionsMenu gives the items the user
        // would see, found here by their title text.
        RoboMenu menu = new RoboMenu(toc);
        toc.onCreateOptionsMenu(menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            titles.add(String.valueOf(item.getTitle()));
            if (title.equals(String.valueOf(item.getTitle()))) {
                // The activity must report the item as handled, or the choice fails here.
                assertTrue(toc.onOptionsItemSelected(item));
                // Null when the item starts no activity, as with Debug, which opens a dialog
                // instead.
                return shadowOf(toc).getNextStartedActivity();
            }
        }
        // The failure message lists every title the menu did offer.
        throw new AssertionError(title + " not in the menu " + titles);
    }

    /** Menu "Debug", then the item with this label in the dialog it opens. */
    private void debug(String label) {
        choose("Debug");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Select debug option", shadowOf(dialog).getTitle().toString());
        Adapter a = dialog.getListView().getAdapter();
        // The dialog's list items are read as strings, and the label's position is the index that
        // gets clicked.
        int i = items(a).indexOf(label);
        assertTrue(label, i >= 0);
        shadowOf(dialog).clickOnItem(i);
        // Idling runs the item's posted work before the caller makes its checks.
        ShadowLooper.idleMainLooper();
    }

    /** Whether running r logs the text (within a second); with expected set, asserts it (the log as the message). */
    private static boolean logged(Runnable r, String text, boolean expected) throws InterruptedException {
        ShadowLog.clear();
        r.run();
        // An expected text gets a second, an expected absence only 300 ms, so a negative check is
        // quicker but waits less long.
        boolean found = Host.await(() -> Host.logs().contains(text), expected ? 1000 : 300);
        // The whole log is the failure message, in both directions.
        assertEquals(Host.logs(), expected, found);
        return found;
    }

    /** The input of one of the form's labelled fields (its layout holds the label and the input). */
    private static View field(ReportIssueActivity form, int layoutId) {
        // Each labelled layout holds the label at index 0 and the input at index 1.
        return ((ViewGroup) form.findViewById(layoutId)).getChildAt(1);
    }

    /** Taps the form's Send button. */
    private static void send(ReportIssueActivity form) {
        // The Send button is the last child of the layout that holds the e-mail field's layout.
        ViewGroup column = (ViewGroup) ((ViewGroup) form.findViewById(ViewIds.report_issue_email).getParent());
        Button button = (Button) column.getChildAt(column.getChildCount() - 1);
        // Checking its text makes a changed layout fail here rather than click some other view.
        assertEquals("Send", button.getText().toString());
        button.performClick();
    }

    private static List<String> items(Adapter a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // String.valueOf renders every adapter item, so items that are not strings compare by
            // their toString.
            out.add(String.valueOf(a.getItem(i)));
        }
        return out;
    }

    private static AlertDialog awaitAlert(String title) throws InterruptedException {
        // The latest dialog is read afresh on every poll, because a newer dialog can replace it
        // between checks; String.valueOf turns a null title into "null" rather than throwing.
        BooleanSupplier shown = () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
            && title.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        assertTrue(title, Host.await(shown, 10000));
        // On success the latest dialog is the matching alert.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet, which Host.await callers treat as a miss.
        if (toast == null) {
            return null;
        }
        View text = toast.getView() == null ? null : toast.getView().findViewById(ViewIds.cq);
        // A toast with a custom view is read from its ViewIds.cq text view; otherwise the text the
        // shadow recorded is used.
        return text instanceof TextView ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
