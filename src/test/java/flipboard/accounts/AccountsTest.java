package flipboard.accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import flipboard.Host;
import flipboard.activities.FirstRunActivity;
import flipboard.activities.LoginActivity;
import flipboard.activities.TOCActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.ViewIds;
import flipboard.gui.firstrun.FirstRunView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Accounts (issue B9): sign in, sign up, profile and avatar, service logins and log out, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountsTest {

    @Test
    public void signInFromFirstRun() throws Exception {
        FirstRunActivity first = firstRun();
        find(firstRunView(first).getPages().get(1), "Sign in").performClick();
        Intent intent = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        View button = login.findViewById(ViewIds.loginButton);
        assertFalse(button.isEnabled());
        type(login, ViewIds.usernameField, "reader");
        assertFalse(button.isEnabled());
        type(login, ViewIds.passwordField, "wrong");
        assertTrue(button.isEnabled());
        button.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AlertDialog failed = awaitAlert(8000);
        System.out.println("FAILED " + shadowOf(failed).getTitle() + " / " + shadowOf(failed).getMessage());
        assertNotNull(failed.getButton(DialogInterface.BUTTON_NEUTRAL));
    }

    // ------------------------------------------------------------------ helpers

    FirstRunActivity firstRun() throws Exception {
        Host.boot(Map.of());
        TOCActivity toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        Intent next = shadowOf(toc).getNextStartedActivity();
        assertEquals(FirstRunActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FirstRunActivity.class, next).setup().get();
    }

    static FirstRunView firstRunView(Activity a) {
        return (FirstRunView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        v.requestFocus();
        shadowOf(a).setCurrentFocus(v);
        ((TextView) v).setText(text);
    }

    static AlertDialog awaitAlert(long millis) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before
            && ShadowDialog.getLatestDialog().isShowing(), millis));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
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
