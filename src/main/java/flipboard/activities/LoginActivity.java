/*
 * Login screen. It inflates the login layout and attaches one LoginTextWatcher, which receives
 * this activity, to both the username and password fields. The login button starts disabled, and
 * LoginClickListener handles its clicks. The terms text is turned into a link built from the
 * style's terms-of-use URL, or hidden when there is none.
 */
package flipboard.activities;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.json.JsonValue;
import flipboard.util.Observer;

import java.util.regex.Pattern;

public class LoginActivity extends FlipboardActivity {
    /**
     * Result code set when the Flipboard login succeeded; the first-run screen finishes on it.
     */
    public static final int RESULT_LOGGED_IN = RESULT_FIRST_USER;

    TextView usernameField;
    TextView passwordField;
    Button loginButton;
    
    Observer loginSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.loginLayout);
        loginButton = (Button) findViewById(ViewIds.loginButton);
        
        LoginTextWatcher textWatcher = new LoginTextWatcher(this);
        
        usernameField = (TextView) findViewById(ViewIds.usernameField);
        usernameField.addTextChangedListener(textWatcher);
        passwordField = (TextView) findViewById(ViewIds.passwordField);
        passwordField.addTextChangedListener(textWatcher);
        // The button starts disabled. Any later change is left to the watcher, which gets this
        // activity.
        loginButton.setEnabled(false);

        TextView termsOfUsePane = (TextView) findViewById(ViewIds.termsText);
        String termsOfUse = JsonValue.stringOf(session.getStyle().termsOfUseUrl);
        if (termsOfUse != null) {
            // Linkify puts the matched text after the given prefix. Because ".*" matches the whole
            // pane, text "Terms" links to the built URL followed by "&text=Terms".
            termsOfUse = session.buildUrl(termsOfUse, session.getUser()) + "&text=";
            Linkify.addLinks(termsOfUsePane, Pattern.compile(".*"), termsOfUse);
        } else {
            termsOfUsePane.setVisibility(View.GONE);
        }
        loginButton.setOnClickListener(new LoginClickListener(this));

        // The soft keyboard is kept open on this screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning true consumes search without the base class opening the content drawer.
        return true;
    }
}
