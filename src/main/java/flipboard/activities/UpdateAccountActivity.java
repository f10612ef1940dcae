/*
 * Shows the user's "flipboard" account for editing. onCreate fills in the name and avatar, using a
 * default drawable when there is no image, wires the update button and keeps the keyboard open. A
 * "configure" analytics event created in onCreate is submitted in onDestroy, with the activity's
 * foreground time as its duration.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import flipboard.api.Account;
import flipboard.app.DrawableIds;
import flipboard.app.ViewIds;
import flipboard.app.LayoutIds;
import flipboard.core.Analytics;
import flipboard.gui.DownloadImageView;
import flipboard.json.JsonValue;

public class UpdateAccountActivity extends ChooseAvatarActivity {
    private Account account;

    private ViewGroup rootLayout;
    private Analytics updateEvent;

    TextView nameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.update_account);
        rootLayout = (ViewGroup) findViewById(ViewIds.update_account_root);
        updateEvent = new Analytics("configure");
        updateEvent.addField("serviceAction", "update");
        updateEvent.addField("service", "flipboard");

        account = session.getUser().findAccount("flipboard");
        nameView = (TextView) findViewById(ViewIds.update_account_name);
        // A null name shows as empty.
        nameView.setText(account.name == null ? "" : account.name);

        DownloadImageView imageView = (DownloadImageView) findViewById(ViewIds.avatar);

        if (account.image != null) {
            imageView.setUrl(account.image);
            // avatarUrl, inherited from ChooseAvatarActivity, is set to the current image. With no
            // image it is left as the parent set it.
            avatarUrl = account.image;
        } else {
            imageView.loadFromIndex(DrawableIds.default_avatar);
        }
        findViewById(ViewIds.update_account_button).setOnClickListener(new UpdateAccountClickListener(this));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void more(View v) {
        // Opens the account help page from the style config in DetailActivity, resolved through
        // the session's service URL, with a wide viewport.
        JsonValue returnUrl = session.getStyle().accountHelpUrl;
        // Nothing opens when the config has no account help URL.
        if (returnUrl != null) {
            startActivity(new Intent(this, DetailActivity.class)
                    .putExtra("detail_open_url", session.getServiceUrl(returnUrl))
                    .putExtra("use_wide_viewport", true));
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out reports result code 2 to the caller before the activity finishes.
        setResult(2);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The duration is the inherited foreground time, not the time since onCreate.
        updateEvent.durationMillis = foregroundMillis;
        updateEvent.submit();
    }
}
