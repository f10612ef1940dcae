/*
 * Drives the app's account flows end to end under Robolectric. Each test stops any running
 * StubServer, boots a fresh one with its seeded data through Host, then walks the real screens:
 * first run, login, create account, profile, service login, service settings and the content
 * drawer. It clicks views, types into fields and reads the next started intent to follow the app
 * from screen to screen. State shared between steps lives in the toc and drawer fields, set by
 * start and openDrawer, and in static singletons such as FlipboardManager.app, Host.server and the
 * shadow dialog and toast registries. Background threads do real HTTP, so every check on
 * asynchronous work goes through Host.await or Host.settle, which pump the main looper until a
 * condition holds or time runs out.
 */
package flipboard.accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import flipboard.Host;
import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.CreateAccountActivity;
import flipboard.activities.DetailActivity;
import flipboard.activities.FirstRunActivity;
import flipboard.activities.LoginActivity;
import flipboard.activities.SectionActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.ServiceSettingsActivity;
import flipboard.activities.SettingsActivity;
import flipboard.activities.TOCActivity;
import flipboard.activities.UpdateAccountActivity;
import flipboard.api.Account;
import flipboard.api.FlapApi;
import flipboard.api.FlipboardManager;
import flipboard.api.ReportStatus;
import flipboard.api.Section;
import flipboard.app.ViewIds;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.ContentDrawerViewFlipper;
import flipboard.gui.DownloadImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.firstrun.FirstRunView;
import flipboard.model.Item;
import flipboard.prefs.SectionFilter;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static flipboard.Host.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Accounts (issue B9): sign in, sign up, profile and avatar, service logins and log out, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountsTest {
    /**
     * The TOC activity built by start, or directly by the first test; the helpers read the screens
     * it launches off its shadow, so it must be set before they are called.
     */
    TOCActivity toc;
    /**
     * Set again on each openDrawer call; page, flipper and click all read it, so openDrawer must
     * run before any of them.
     */
    ContentDrawerActivity drawer;

    /** Job 1: the button needs both fields; a wrong password alerts with Help; a cancelled progress stops the login. */
    @Test
    public void signInFromFirstRunFailsCancelsAndSucceedsIntoToc() throws Exception {
        // Boots with no settings, unlike start, so do_first_launch is not written as false and the
        // TOC goes on to the first-run screen, whose intent next(toc) picks up below.
        boot(Map.of());
        // With the API log on, the last check has real request logging to search for the password.
        FlapApi.log.setEnabled(true);
        toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        FirstRunActivity first = launch(FirstRunActivity.class, next(toc));
        // Page 1 of the first-run pages holds the Sign in text; findText matches
        // case-insensitively and only returns visible views.
        findText(((FirstRunView) content(first)).getPages().get(1), "Sign in").performClick();
        LoginActivity login = launch(LoginActivity.class, next(first));
        View button = login.findViewById(ViewIds.loginButton);
        // The button tracks both fields: it is enabled only while the username and the password
        // are both non-empty, as the next assertions trace by clearing and refilling the username.
        assertFalse(button.isEnabled());
        type(login, ViewIds.usernameField, "reader");
        assertFalse(button.isEnabled());
        type(login, ViewIds.passwordField, "wrong");
        assertTrue(button.isEnabled());
        type(login, ViewIds.usernameField, "");
        assertFalse(button.isEnabled());
        type(login, ViewIds.usernameField, "reader");
        // A progress dialog shows at once; the server's failure answer later replaces it with an
        // alert.
        button.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // awaitAlert ignores the progress dialog that is latest now and waits for a different,
        // showing AlertDialog.
        AlertDialog failed = awaitAlert(8000);
        assertEquals("Login failed", shadowOf(failed).getTitle().toString());
        assertEquals("Wrong username or password", shadowOf(failed).getMessage().toString());
        // The neutral button is Help: it starts an ACTION_VIEW intent from the login screen rather
        // than closing the form.
        press(failed, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Intent.ACTION_VIEW, next(login).getAction());
        failed.dismiss();

        // cancelled before the (slow) answer: no sign-in
        Host.server.accountDelayMillis = 1500;
        // With the server holding its answer for 1500 ms, the correct password is typed, so only
        // the cancel below can stop this sign-in.
        type(login, ViewIds.passwordField, "reader123");
        button.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Cancelling the progress dialog must abandon the pending request, not just hide the
        // dialog.
        progress.cancel();
        assertTrue(settle(() -> !progress.isShowing(), 2000));
        // Waits past the 1500 ms delay, so a late success, if it were still applied, would finish
        // the screen or log the user in before the checks below.
        Host.await(() -> false, 2500);
        assertFalse(login.isFinishing());
        assertFalse(FlipboardManager.app.isLoggedIn());

        // With the delay back to zero, the third attempt completes well inside the 10 second wait.
        Host.server.accountDelayMillis = 0;
        button.performClick();
        assertTrue(Host.await(login::isFinishing, 10000));
        // The login screen reports success to its caller through this result code and starts the
        // TOC.
        assertEquals(LoginActivity.RESULT_LOGGED_IN, shadowOf(login).getResultCode());
        assertEquals(TOCActivity.class.getName(), next(login).getComponent().getClassName());
        // 1001 is the uid of the seeded reader on the StubServer.
        assertEquals("1001", FlipboardManager.app.getUser().uid);
        // The user's sections arrive after the login itself, so the technology topic is awaited
        // instead of checked at once.
        assertTrue(Host.await(() -> FlipboardManager.app.getUser().findSection("flipboard/topic/technology") != null, 10000));
        // The default passed to getBoolean is true, so false proves the flow stored false for the
        // first-run flag.
        assertFalse(FlipboardManager.app.settings.getBoolean("do_first_launch", true));
        // Host.logs holds only the flip tag's messages; the password must not appear there even
        // with the API log on.
        assertFalse(Host.logs().contains("reader123"));
    }

    /** Job 1, the switch case: the device holds another account with state; the user is asked, then it is forgotten. */
    @Test
    public void signInOverAnotherAccountAsksThenForgetsIt() throws Exception {
        // start boots with the first run skipped and waits for the style to load.
        start();
        // The anonymous user gets its uid from the server, so the test waits for one before adding
        // state.
        assertTrue(Host.await(() -> FlipboardManager.app.getUser().hasUid(), 10000));
        FlipboardManager.app.getUser().addSection(new Section("flipboard/topic/travel", "Travel", "flipboard", null), false);
        String uid = FlipboardManager.app.getUser().uid;
        // Polls the server's stored state for this uid until it mentions travel, so the device
        // account has synced state that the login must ask about.
        assertTrue(Host.await(() -> String.valueOf(Host.server.userState(Integer.parseInt(uid))).contains("travel"), 10000));
        LoginActivity login = openLogin();
        type(login, ViewIds.usernameField, "reader");
        type(login, ViewIds.passwordField, "reader123");
        login.findViewById(ViewIds.loginButton).performClick();
        // Because the current user has synced state, signing in as someone else asks before
        // switching.
        AlertDialog ask = awaitAlert(8000);
        assertEquals("Switch accounts?", shadowOf(ask).getTitle().toString());
        // The positive button confirms the switch; press also idles the main looper so the click's
        // handler runs.
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.await(login::isFinishing, 10000));
        assertEquals("1001", FlipboardManager.app.getUser().uid);
        assertTrue(Host.await(() -> FlipboardManager.app.getUser().findSection("flipboard/topic/technology") != null, 10000));
    }

    /** Job 2: username availability on focus loss, the e-mail check, a failed then a successful create. */
    @Test
    public void signUpChecksNameAndEmailAndCreatesTheAccount() throws Exception {
        // Turns the API log on, so the create call's path can be found in the logs at the end.
        start();
        FlapApi.log.setEnabled(true);
        openDrawer();
        click("Services");
        click("flipboard");
        findText(page(), "Create account").performClick();
        // The Create account row on the drawer's page starts the screen from the drawer activity,
        // not from the TOC.
        Intent intent = next(drawer);
        assertEquals(CreateAccountActivity.class.getName(), intent.getComponent().getClassName());
        CreateAccountActivity create = launch(CreateAccountActivity.class, intent);
        View button = create.findViewById(ViewIds.sign_up_button);
        View status = create.findViewById(ViewIds.usernameStatus);

        type(create, ViewIds.username_field, "reader");
        // Typing into the password field takes focus away from the username field; that focus loss
        // starts the availability check, whose answer shows the status icon.
        type(create, ViewIds.password, "abc");
        assertTrue(Host.await(() -> status.getVisibility() == View.VISIBLE, 5000));
        // The taken name gets the unavailable icon, a toast and a disabled sign-up button.
        assertEquals(flipboard.app.DrawableIds.usernameUnavailable, shadowOf(((android.widget.ImageView) status).getDrawable()).getCreatedFromResId());
        assertEquals("That username is already taken", toastText());
        assertFalse(button.isEnabled());
        // Editing the username hides the old status at once; moving focus to the full-name field
        // runs the check again.
        type(create, ViewIds.username_field, "newbie");
        assertEquals(View.GONE, status.getVisibility());
        type(create, ViewIds.fullName, "New Bie");
        assertTrue(Host.await(() -> status.getVisibility() == View.VISIBLE, 5000));
        assertEquals(flipboard.app.DrawableIds.usernameAvailable, shadowOf(((android.widget.ImageView) status).getDrawable()).getCreatedFromResId());
        assertTrue(button.isEnabled());
        type(create, ViewIds.email_field, "newbie.example");
        // Typing the full name again moves focus off the e-mail field, which is what triggers the
        // e-mail check and its toast.
        type(create, ViewIds.fullName, "New Bie");
        assertEquals("That email address does not look valid", toastText());
        type(create, ViewIds.email_field, "newbie@example.com");

        // The password is still the three-character "abc" typed earlier; the server refuses it and
        // the alert shows its message.
        button.performClick();
        AlertDialog failed = awaitAlert(8000);
        assertEquals("Could not create the account", shadowOf(failed).getTitle().toString());
        assertEquals("Passwords have at least 6 characters", shadowOf(failed).getMessage().toString());
        // As on the login screen, the neutral button opens help as an ACTION_VIEW intent.
        press(failed, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Intent.ACTION_VIEW, next(create).getAction());
        failed.dismiss();

        type(create, ViewIds.password, "secret99");
        button.performClick();
        // The create succeeds and the screen finishes; the new account is then read from the user.
        assertTrue(Host.await(create::isFinishing, 10000));
        Account me = FlipboardManager.app.getUser().findAccount("flipboard");
        assertNotNull(me);
        // each field under its own name: the name, the e-mail, the real name as the server keeps them
        assertEquals("newbie", me.displayName);
        assertEquals("New Bie", me.name);
        assertEquals("newbie@example.com", me.email);
        // The create request must show up in the log by its path, yet the chosen password must
        // not.
        assertTrue(Host.logs().contains("/v1/flipboard/create"));
        assertFalse(Host.logs().contains("secret99"));
    }

    /** Job 3: the profile screen saves the edited name and the chosen avatar; a blank name fails; "more" opens the detail. */
    @Test
    public void profileSavesNameAndAvatar() throws Exception {
        start();
        // Signs in through the manager rather than the login screen, so the profile opens for the
        // seeded reader.
        signIn();
        UpdateAccountActivity profile = openProfile();
        TextView name = (TextView) profile.findViewById(ViewIds.update_account_name);
        // The profile form starts with the seeded reader's full name.
        assertEquals("Robin Reader", name.getText().toString());

        // more is called directly with a null view; it starts DetailActivity carrying a
        // detail_open_url extra.
        profile.more(null);
        Intent more = next(profile);
        assertEquals(DetailActivity.class.getName(), more.getComponent().getClassName());
        assertNotNull(more.getStringExtra("detail_open_url"));

        // A single space counts as a blank name: the update is refused with an alert.
        name.setText(" ");
        profile.findViewById(ViewIds.update_account_button).performClick();
        AlertDialog failed = awaitAlert(8000);
        assertEquals("Could not update the account", shadowOf(failed).getTitle().toString());
        assertEquals("Please enter your name", shadowOf(failed).getMessage().toString());
        failed.dismiss();

        // the avatar of the connected chirp account
        profile.findViewById(ViewIds.avatar).performClick();
        // Clicking the avatar shows a list alert whose items are read from its adapter: Camera and
        // Gallery first, then further entries such as Chirp.
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < choices.getListView().getAdapter().getCount(); i++) {
            labels.add(String.valueOf(choices.getListView().getAdapter().getItem(i)));
        }
        assertEquals("Camera", labels.get(0));
        assertEquals("Gallery", labels.get(1));
        String chirpPicture = FlipboardManager.app.getUser().findAccount("chirp").image;
        // Picking Chirp by its label's index puts the chirp account's picture URL on the avatar
        // view before anything is saved.
        shadowOf(choices).clickOnItem(labels.indexOf("Chirp"));
        assertEquals(chirpPicture, ((DownloadImageView) profile.findViewById(ViewIds.avatar)).getImageUrl());
        name.setText("Robin R.");
        profile.findViewById(ViewIds.update_account_button).performClick();
        // Saving finishes the screen; the own account then holds both the new name and the chosen
        // picture.
        assertTrue(Host.await(profile::isFinishing, 10000));
        Account me = FlipboardManager.app.getUser().findAccount("flipboard");
        assertEquals("Robin R.", me.name);
        assertEquals(chirpPicture, me.image);

        // a second edit updates the stored account row as well
        profile = openProfile();
        ((TextView) profile.findViewById(ViewIds.update_account_name)).setText("Robin Q.");
        profile.findViewById(ViewIds.update_account_button).performClick();
        assertTrue(Host.await(profile::isFinishing, 10000));
        // Opens the app's users-v6.db read-only to prove the stored accounts row changed too, not
        // only the in-memory Account.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("users-v6.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals("Robin Q.", DatabaseUtils.stringForQuery(db, "SELECT name FROM accounts WHERE service = 'flipboard'", null));
        } finally {
            db.close();
        }
    }

    /** Job 4: a camera picture and a gallery picture are uploaded (uploadImage) and shown as the avatar. */
    @Test
    public void avatarFromCameraAndGalleryIsUploadedAndShown() throws Exception {
        start();
        signIn();
        UpdateAccountActivity profile = openProfile();
        DownloadImageView avatar = (DownloadImageView) profile.findViewById(ViewIds.avatar);

        avatar.performClick();
        // Item 0 is Camera, as the previous test showed; it starts an image-capture intent.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = next(profile);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Returns an 8 by 8 bitmap in the data extra as a camera app would; the profile uploads it
        // and points the avatar at the upload's URL.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // String.valueOf turns a still-null image URL into "null", so the poll does not throw
        // before the upload ends.
        assertTrue(Host.await(() -> String.valueOf(avatar.getImageUrl()).contains("/v1/images/upload"), 8000));
        String first = avatar.getImageUrl();

        avatar.performClick();
        // Item 1 is Gallery, which asks for content with ACTION_GET_CONTENT.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent gallery = next(profile);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picture = Uri.parse("content://com.example.photos/7");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0};
        // Registers the bytes as the content behind the picture URI, so the profile reads them
        // through its ContentResolver as from a real provider.
        shadowOf(profile.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png));
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        // A new URL, different from the camera upload's, shows the gallery picture was uploaded
        // separately.
        assertTrue(Host.await(() -> avatar.getImageUrl() != null && !avatar.getImageUrl().equals(first), 8000));
        // Fetches the avatar URL from the server and compares bytes, proving the file was uploaded
        // unchanged.
        byte[] stored = new URL(avatar.getImageUrl()).openStream().readAllBytes();
        assertArrayEquals(png, stored);
    }

    /** Job 5, native: a failure toast, then a success toast and the service's section added and opened. */
    @Test
    public void nativeServiceLoginAddsAndOpensTheSection() throws Exception {
        start();
        openDrawer();
        click("Services");
        // The chirp row in the drawer's Services page starts the native login screen with username
        // and password fields.
        click("chirp");
        Intent intent = next(drawer);
        assertEquals(ServiceLoginActivity.class.getName(), intent.getComponent().getClassName());
        ServiceLoginActivity login = launch(ServiceLoginActivity.class, intent);
        type(login, ViewIds.username, "birdie");
        type(login, ViewIds.password, "nope");
        login.findViewById(ViewIds.login_button).performClick();
        // A wrong password leaves the screen open and reports the failure as a toast.
        assertTrue(Host.await(() -> "Login failed. Please check your username and password.".equals(toastText()), 8000));
        assertFalse(login.isFinishing());
        type(login, ViewIds.password, "chirp123");
        login.findViewById(ViewIds.login_button).performClick();
        // The correct password finishes the screen and adds both the chirp account and its
        // section.
        assertTrue(Host.await(login::isFinishing, 8000));
        assertEquals("Logged in", toastText());
        assertNotNull(FlipboardManager.app.getUser().findAccount("chirp"));
        Section chirp = FlipboardManager.app.getUser().findSection("chirp");
        assertNotNull(chirp);
        // With no viewSectionAfterSuccess extra, a successful login also opens the new section,
        // passing its id as sid.
        Intent opened = next(login);
        assertEquals(SectionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("chirp", opened.getStringExtra("sid"));
    }

    /** Job 5, web: the login page is loaded, the flipboard://yoyo redirect is read into the account; cancel closes. */
    @Test
    public void webServiceLoginReadsTheYoyoRedirect() throws Exception {
        start();
        openDrawer();
        click("Services");
        click("pixbook");
        Intent intent = next(drawer);
        ServiceLoginActivity login = launch(ServiceLoginActivity.class, intent);
        WebView web = (WebView) login.findViewById(ViewIds.login_webview);
        // The web login screen loads the URL the manager builds for the current user and pixbook.
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(FlipboardManager.app.getLoginServiceUrl(FlipboardManager.app.getUser(), "pixbook"), page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A loading dialog shows until the page reports finished, which the test drives by calling
        // onPageFinished itself.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(web, page);
        assertTrue(settle(() -> !loading.isShowing(), 3000));
        // An ordinary page URL is not intercepted: the client returns false, so the web view loads
        // it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, page));

        // the page's form, as the web view would post it: the reply redirects to flipboard://yoyo
        HttpURLConnection post = (HttpURLConnection) new URL(Host.server.baseUrl() + "/v1/users/services/authorize").openConnection();
        // Redirects are not followed, so the Location header with the app's own URL scheme can be
        // read.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form body carries the service, the current uid and the credentials, with the
        // password URL-encoded.
        post.getOutputStream().write(("loginService=pixbook&userid=" + FlipboardManager.app.getUser().uid
            + "&username=pixfan&password=" + URLEncoder.encode("pix12345", StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        String yoyo = post.getHeaderField("Location");
        assertTrue(yoyo, yoyo.startsWith("flipboard://yoyo?json="));
        // Handing the redirect to the client is what a web view would do; the client intercepts
        // it, stores the account from the json parameter and finishes with RESULT_OK.
        assertTrue(client.shouldOverrideUrlLoading(web, yoyo));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(FlipboardManager.app.getUser().findAccount("pixbook"));
        assertNotNull(FlipboardManager.app.getUser().findSection("pixbook"));

        // cancel: the loading dialog's cancel closes the screen
        ServiceLoginActivity again = launch(ServiceLoginActivity.class, new Intent(toc, ServiceLoginActivity.class).putExtra("service", "pixbook"));
        // Cancelling its loading dialog closes the screen.
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(settle(again::isFinishing, 2000));
    }

    /** Job 6: a service's header and settings rows (stored through the settings store); its log out removes it. */
    @Test
    public void serviceSettingsStoreRowsAndLogOutOfTheService() throws Exception {
        start();
        signIn();
        // viewSectionAfterSuccess false keeps the login from opening a section, so only the added
        // section is awaited.
        ServiceLoginActivity login = launch(ServiceLoginActivity.class, new Intent(toc, ServiceLoginActivity.class)
            .putExtra("service", "googlereader").putExtra("viewSectionAfterSuccess", false));
        type(login, ViewIds.username, "robin");
        type(login, ViewIds.password, "feeds123");
        login.findViewById(ViewIds.login_button).performClick();
        assertTrue(Host.await(() -> FlipboardManager.app.getUser().findSection("googlereader") != null, 8000));

        // a service without a settings class: the header and the log out alone
        ServiceSettingsActivity chirp = serviceSettings("Chirp");
        // The header shows the service's title even though chirp has no settings rows.
        assertEquals("Chirp", ((FLLabelTextView) chirp.findViewById(ViewIds.account_name)).getText().toString());
        assertEquals(0, ((ViewGroup) chirp.findViewById(ViewIds.settings_container)).getChildCount());

        // Unlike chirp, this service's screen shows the signed-in username and three setting rows.
        ServiceSettingsActivity reader = serviceSettings("Google Reader");
        assertEquals("robin", ((FLLabelTextView) reader.findViewById(ViewIds.account_username)).getText().toString());
        ViewGroup rows = (ViewGroup) reader.findViewById(ViewIds.settings_container);
        assertEquals(3, rows.getChildCount());
        View unread = findText(rows, "Show only unread items");
        assertNotNull(unread);
        // The checkbox sits in the same row as the label, so it is found through the label's
        // parent.
        View box = ((View) unread.getParent()).findViewById(ViewIds.setting_checkbox);
        Context app = RuntimeEnvironment.getApplication();
        // Flips relative to the flag's current value rather than assuming a default.
        boolean before = SectionFilter.cacheFlag;
        box.performClick();
        // The value is stored in shared preferences named after SectionFilter under cacheFlag;
        // passing the old value as default makes a missing key fail the check.
        assertEquals(!before, app.getSharedPreferences(SectionFilter.class.getName(), 0).getBoolean("cacheFlag", before));
        assertEquals(!before, SectionFilter.cacheFlag);
        // A second click restores the flag, leaving it as the test found it.
        box.performClick();
        assertEquals(before, SectionFilter.cacheFlag);

        // The service's Log out finishes the screen and removes both its account and its section.
        findText(reader.getWindow().getDecorView(), "Log out").performClick();
        assertTrue(reader.isFinishing());
        assertNull(FlipboardManager.app.getUser().findAccount("googlereader"));
        assertNull(FlipboardManager.app.getUser().findSection("googlereader"));
    }

    /** Jobs 6 and 7: the own account's log out asks, resets the user and restarts into the first run. */
    @Test
    public void ownAccountLogOutResetsTheUserAndRestartsIntoFirstRun() throws Exception {
        start();
        signIn();
        ServiceSettingsActivity own = serviceSettings("Flipboard");
        // Logging out of the own account asks first, instead of acting at once like the service
        // log out.
        findText(own.getWindow().getDecorView(), "Log out").performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The confirmed log out ends the process with status 2; exitStatus turns that exit into a
        // return value, so the test goes on.
        assertEquals(2, Host.exitStatus(() -> press(ask, DialogInterface.BUTTON_POSITIVE)));
        // a new anonymous user: "0", or the id the server gives it on its first request
        assertNotEquals("1001", FlipboardManager.app.getUser().uid);
        assertNull(FlipboardManager.app.getUser().findAccount("flipboard"));
        // A new TOC plays the relaunched app: with no account it starts the first run again.
        TOCActivity restarted = Robolectric.buildActivity(TOCActivity.class).setup().get();
        assertEquals(FirstRunActivity.class.getName(), next(restarted).getComponent().getClassName());
    }

    /** Job 7: the drawer's log out broadcasts; every open screen closes; the next start is the first run. */
    @Test
    public void logoutBroadcastClosesEveryScreen() throws Exception {
        start();
        signIn();
        // A second screen is opened, so there are two receivers to count.
        SettingsActivity settings = launch(SettingsActivity.class, new Intent(toc, SettingsActivity.class));
        // each screen's logout receiver is registered as not exported (API 34 requires the choice)
        int receivers = 0;
        // Walks every receiver registered on the application; each one for the logout action must
        // carry RECEIVER_NOT_EXPORTED in its flags.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("flipboard.app.LOGOUT")) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
                receivers++;
            }
        }
        // At least the TOC's and the settings screen's receivers are registered.
        assertTrue(receivers >= 2);
        openDrawer();
        click("Services");
        click("flipboard");
        // The own service's action button is log out; it asks, and the positive button confirms.
        page().findViewById(ViewIds.action_button).performClick();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The result is ignored: a fixed 300 ms of looper time lets the broadcast reach every
        // receiver and the screens finish.
        settle(() -> false, 300);
        assertTrue(toc.isFinishing());
        assertTrue(settings.isFinishing());
        assertTrue(drawer.isFinishing());
        // Drains every activity start recorded on the application until none is left.
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        // the newest start first
        assertEquals(FirstRunActivity.class.getName(), started.get(0));
        assertFalse(FlipboardManager.app.isLoggedIn());
        // A fresh TOC after the logout must send the user to the first run again.
        TOCActivity again = Robolectric.buildActivity(TOCActivity.class).setup().get();
        List<String> next = new ArrayList<>();
        // Drains the new TOC's starts; an intent with no component is recorded by its action
        // instead.
        for (Intent i; (i = next(again)) != null; ) {
            next.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        assertTrue(next.toString(), next.contains(FirstRunActivity.class.getName()));
    }

    // ------------------------------------------------------------------ driving the program

    static void boot(Map<String, String> settings) throws Exception {
        // the stand-in starts again from its seeded data: the tests change accounts
        if (Host.server != null) {
            // Stopping and dropping the server makes Host.boot start a new one from its seeded
            // data; a server left over would keep accounts made by an earlier test.
            Host.server.stop();
            Host.server = null;
        }
        Host.boot(settings);
    }

    void start() throws Exception {
        // do_first_launch false skips the first run, so the TOC stays the entry screen.
        boot(Map.of("do_first_launch", "false"));
        toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        // The result is ignored; the wait only gives the style, with its help URL, up to 5 seconds
        // to arrive.
        Host.await(() -> FlipboardManager.app.getStyle().helpUrl != null, 5000);
    }

    /**
     * Signs in without the UI; the callback records each status key it is given.
     */
    static void signIn() throws InterruptedException {
        List<Object> status = new ArrayList<>();
        FlipboardManager.app.login("reader", "reader123", false, (sender, key, value) -> status.add(key));
        // Success alone is not enough: the wait also needs the user's chirp account, which the
        // profile and settings tests rely on.
        assertTrue(Host.await(() -> status.contains(ReportStatus.SUCCEEDED) && FlipboardManager.app.getUser().findAccount("chirp") != null, 10000));
    }

    LoginActivity openLogin() throws Exception {
        openDrawer();
        click("Services");
        click("flipboard");
        // On the drawer's flipboard page a signed-out user sees Log in, which starts LoginActivity
        // from the drawer.
        findText(page(), "Log in").performClick();
        Intent intent = next(drawer);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return launch(LoginActivity.class, intent);
    }

    UpdateAccountActivity openProfile() throws Exception {
        openDrawer();
        click("Services");
        click("flipboard");
        // The adapter fills asynchronously, so the test waits until its first item is the Account
        // header.
        assertTrue(settle(() -> page().getAdapter().getCount() > 0 && page().getAdapter().getItemAt(0) instanceof Account, 5000));
        // getView builds the header row fresh, outside the list, so its action control can be
        // clicked.
        View header = page().getAdapter().getView(0, null, page().listView);
        header.findViewById(ViewIds.item_actions).performClick();
        Intent intent = next(drawer);
        assertEquals(UpdateAccountActivity.class.getName(), intent.getComponent().getClassName());
        return launch(UpdateAccountActivity.class, intent);
    }

    /** The TOC's Settings, then the account row starting with the service title. */
    ServiceSettingsActivity serviceSettings(String title) {
        // Clicks the options item with id 2 on the TOC; the settings intent it starts is read from
        // toc.
        shadowOf(toc).clickMenuItem(2);
        SettingsActivity settings = launch(SettingsActivity.class, next(toc));
        // The settings screen's content view is its ListView.
        ListView list = (ListView) content(settings);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built with no convert view, so rows off screen are searched too.
            View row = list.getAdapter().getView(i, null, list);
            // Adding the colon keeps a title from matching a row whose label merely begins with
            // it.
            if (startsWith(row, title + ":")) {
                list.performItemClick(row, i, i);
                Intent intent = next(settings);
                assertEquals(ServiceSettingsActivity.class.getName(), intent.getComponent().getClassName());
                return launch(ServiceSettingsActivity.class, intent);
            }
        }
        // Fails the test with the missing title instead of returning null.
        throw new AssertionError("no settings row " + title);
    }

    void openDrawer() throws Exception {
        // start sends the drawer's intent from toc, and the controller builds the drawer from that
        // same intent.
        ContentDrawerActivity.start(toc, false);
        ActivityController<ContentDrawerActivity> c = Robolectric.buildActivity(ContentDrawerActivity.class, next(toc)).setup();
        drawer = c.get();
        // Waits for the flipper's page and for more than two items in it, so click finds its rows.
        assertTrue(settle(() -> flipper().getCurrentView() != null && page().getAdapter().getCount() > 2, 8000));
    }

    ContentDrawerViewFlipper flipper() {
        return (ContentDrawerViewFlipper) drawer.findViewById(ViewIds.drawer_flipper);
    }

    ContentDrawerView page() {
        // After a click that pushes a page, this returns the new page, not the one clicked.
        return (ContentDrawerView) flipper().getCurrentView();
    }

    void click(String title) throws Exception {
        ContentDrawerView v = page();
        List<String> titles = new ArrayList<>();
        // Collects the visible page's item titles; indexOf gives the first one equal to the title.
        for (Object o : v.getAdapter().getItems()) {
            titles.add(((Item) o).getTitle());
        }
        int position = titles.indexOf(title);
        // On failure the message lists every title the page held.
        assertTrue(title + " in " + titles, position >= 0);
        ListView list = v.listView;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The result is ignored: 400 ms of looper time lets the page slide and any posted work
        // run.
        settle(() -> false, 400);
    }

    /** Presses an alert's button; the alert hands the click on through the main looper. */
    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // Idling the main looper runs the click that the alert posted, before the caller checks
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent next(Activity a) {
        // Each call consumes one recorded start; it returns null when there are none, which the
        // drain loops rely on.
        return shadowOf(a).getNextStartedActivity();
    }

    static View content(Activity a) {
        // Returns the first child of the content frame, which is the view the activity set as its
        // content.
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Types into a field as the user does: it takes the focus (the one before loses it), then the text. */
    static void type(Activity a, int id, String text) throws InterruptedException {
        View v = a.findViewById(id);
        v.requestFocus();
        // The shadow's current focus must match, since the app reads the focused view when focus
        // moves.
        shadowOf(a).setCurrentFocus(v);
        ((TextView) v).setText(text);
        // 100 ms of looper time lets focus-change handlers and text watchers run their work.
        Host.await(() -> false, 100);
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet.
        if (toast == null) {
            return null;
        }
        View text = toast.getView() == null ? null : toast.getView().findViewById(ViewIds.cq);
        // If the toast's custom view holds a TextView under that id, its text is returned;
        // otherwise the platform's text of the latest toast.
        return text instanceof TextView ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog awaitAlert(long millis) throws InterruptedException {
        // Captures the latest dialog first, so a dialog already showing is not mistaken for the
        // new alert.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before
            && ShadowDialog.getLatestDialog().isShowing(), millis));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static boolean startsWith(View v, String prefix) {
        // Depth-first search for any TextView whose text begins with the prefix.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (startsWith(((ViewGroup) v).getChildAt(i), prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    static View findText(View v, String text) {
        // Matches case-insensitively and only a visible view, but not its parents' visibility; the
        // first hit in depth-first order wins.
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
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
}
