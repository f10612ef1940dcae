/*
 * Builds the About screen. onCreate sets the version text and hides each help, terms or privacy
 * button whose link is missing from the session's style. openLink is bound to those same buttons;
 * it resolves the tapped button's link through the session and opens it with a VIEW intent.
 * linkFor is the one place that maps a button id to its style field, so hiding and opening always
 * agree on which buttons have a link.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import flipboard.app.AppStrings;
import flipboard.app.FlipboardApplication;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.json.JsonValue;

/**
 * Shows the app's name and version, with buttons for the help, terms of use and privacy policy
 * links of config.json. A button whose link the config lacks is hidden.
 */
public class AboutActivity extends FlipboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.about);
        ((TextView) findViewById(ViewIds.about_version)).setText(getString(AppStrings.about_version, FlipboardApplication.instance.getVersionName()));
        // Only these three ids are checked, and a button hidden here takes no taps, so it can
        // never reach openLink.
        int[] buttons = {ViewIds.about_help, ViewIds.about_terms, ViewIds.about_privacy};
        for (int id : buttons) {
            if (linkFor(id) == null) {
                findViewById(id).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null for any id other than the three buttons, and also when the style lacks that
     * link.
     */
    private JsonValue linkFor(int viewId) {
        JsonValue link = null;
        if (viewId == ViewIds.about_help) {
            link = session.getStyle().helpUrl;
        } else if (viewId == ViewIds.about_terms) {
            link = session.getStyle().termsOfUseUrl;
        } else if (viewId == ViewIds.about_privacy) {
            link = session.getStyle().privacyPolicyUrl;
        }
        return link;
    }

    /**
     * Opens the link of the tapped button in a browser.
     */
    public void openLink(View view) {
        JsonValue link = linkFor(view.getId());
        if (link != null) {
            // getServiceUrl turns the config's link value into the URL string that Uri.parse
            // reads.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(session.getServiceUrl(link))));
        }
    }
}
