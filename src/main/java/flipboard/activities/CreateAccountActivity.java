/*
 * Sign-up screen that records a "configure" analytics event tagged signup for the flipboard
 * service. The event is submitted in onDestroy with the screen's foreground time. onCreate shows
 * an avatar placeholder and starts the sign-up button disabled. It hands the button to the
 * username focus listener and text watcher, and attaches an email focus listener and the click
 * listener that handles sign-up.
 */
package flipboard.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import flipboard.app.DrawableIds;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.core.Analytics;
import flipboard.gui.DownloadImageView;
import flipboard.util.Logger;

public class CreateAccountActivity extends ChooseAvatarActivity {

    private Analytics configureEvent;
    Logger createAccountKey = Logger.getLogger("create account");

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.create_account);

        // Created before any listener is attached, so onDestroy always has an event to submit.
        configureEvent = new Analytics("configure");
        configureEvent.addField("serviceAction", "signup");
        configureEvent.addField("service", "flipboard");

        DownloadImageView avatarView = (DownloadImageView) findViewById(ViewIds.avatar);
        avatarView.setPlaceholder(DrawableIds.avatar_placeholder);

        Button signUpForFlipboard = (Button) findViewById(ViewIds.sign_up_button);
        // Starts disabled. The username listeners receive this button so they can change its state
        // as input is checked.
        signUpForFlipboard.setEnabled(false);

        EditText username = (EditText) findViewById(ViewIds.username_field);
        username.setOnFocusChangeListener(new UsernameFocusListener(this, username,
                signUpForFlipboard));
        username.addTextChangedListener(new ResetStatusTextWatcher(this, signUpForFlipboard));

        EditText emailTextField = (EditText) findViewById(ViewIds.email_field);
        emailTextField.setOnFocusChangeListener(new EmailFocusListener(this, emailTextField));

        signUpForFlipboard.setOnClickListener(new CreateAccountClickListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The event records the time the screen spent in the foreground.
        configureEvent.durationMillis = foregroundMillis;
        configureEvent.submit();
    }
}
