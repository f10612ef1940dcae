/*
 * Logs the user into the service named by the "service" extra, either through a native
 * username/password form or through a WebView that loads the session's login URL. The service
 * article's authenticationMode picks the path: only "native" uses the form. Before the web page
 * loads, all cookies are removed, and the start time and progress dialog are handed to
 * LoginWebViewClient. onLoginResult marks the activity successful and passes the response to the
 * session to handle.
 */
package flipboard.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.api.User;
import flipboard.app.AppStrings;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.DelayedDialog;
import flipboard.json.JsonValue;
import flipboard.model.Article;
import flipboard.model.SectionData;
import flipboard.util.Logger;

public class ServiceLoginActivity extends FlipboardActivity {
    public static Logger log = Logger.getLogger("servicelogin");

    String serviceId;
    boolean viewSectionAfterSuccess;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        serviceId = intent.getStringExtra("service");
        // Defaults to true when the caller does not pass the flag.
        viewSectionAfterSuccess = intent.getBooleanExtra("viewSectionAfterSuccess", true);

        Article item = session.getServiceArticle(JsonValue.fromString(serviceId));

        if (item.authenticationMode != null && item.authenticationMode.equals("native")) {
            setContentView(LayoutIds.service_login_native);

            ((TextView) findViewById(ViewIds.service_title)).setText(item.title != null ? item.title.toString() : serviceId);

            EditText username = (EditText) findViewById(ViewIds.username);
            EditText password = (EditText) findViewById(ViewIds.password);

            User user = session.getUser();

            // Keeps the keyboard open so the user can type credentials right away.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            Button b = (Button) findViewById(ViewIds.login_button);
            b.setOnClickListener(new NativeLoginClickListener(this, username, password, user, item));

            Button back = (Button) findViewById(ViewIds.back_button);
            back.setOnClickListener(new OpenLinkClickListener(this));
        } else {

            setContentView(LayoutIds.service_login_web);

            String loginUrl = session.getLoginServiceUrl(session.getUser(), serviceId);

            final DelayedDialog d = new WebLoginCancelDialog(this, this, AppStrings.service_login_loading);
            d.show();

            log.info("login: %s -> %s", serviceId, loginUrl);

            WebView webView = (WebView) findViewById(ViewIds.login_webview);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            settings.setSavePassword(false);

            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            // Clears every cookie in the app's WebView store before loading, not only this
            // service's.
            cookieManager.removeAllCookie();
            // The load start time is captured once and handed to the client together with the
            // progress dialog.
            final long now = System.currentTimeMillis();
            webView.setWebViewClient(new LoginWebViewClient(this, now, d));
            webView.loadUrl(loginUrl);
        }

    }

    protected final void onLoginResult(final SectionData response) {
        // RESULT_OK is set before the login finishes, so the caller sees success whatever happens
        // in handleLoginUserInfo.
        setResult(RESULT_OK);
        session.handleLoginUserInfo(serviceId, response, new AvatarSelectedCallback(this));
    }
}
