package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import flipboard.api.Section;
import flipboard.api.User;
import flipboard.app.DrawableIds;
import flipboard.app.AppStrings;
import flipboard.core.Analytics;
import flipboard.core.NetworkManager;
import flipboard.gui.FlipboardToast;
import flipboard.gui.TocView;
import flipboard.util.UrlUtil;
import flipboard.widget.FlipboardWidgetManager;

public class TOCActivity extends FlipboardActivity {
    private Analytics navigationEvent;
    private TocView tocView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity sees it while it creates.
        skipTransition = false;
        super.onCreate(savedInstanceState);

        Uri urlUri = getIntent().getData();
        // http and https links opened into this activity are fetched as a URL after being
        // normalized.
        if (urlUri != null && urlUri.getScheme().startsWith("http")) {
            String url = urlUri.toString();
            MagazineLoadCallback callback = new MagazineLoadCallback(this, url);
            session.getApi().fetchByName(session.getUser(), UrlUtil.normalize(url), callback);
        }

        // On first launch the first-run screen replaces this activity and tocView is never
        // created; the lifecycle methods below that use tocView assume it exists.
        if (prefs.getBoolean("do_first_launch", true)) {
            session.markFirstLaunch();
            startActivity(new Intent(this, FirstRunActivity.class));
            overridePendingTransition(-1, -1);
            finish();
        } else {
            // If we have a saved instance state, read the current position
            int position = (savedInstanceState != null) ? savedInstanceState.getInt("flip_position") : 0;
            User user = session.getUser();

            int sectionCount = user.sections.size();

            tocView = new TocView(this);
            tocView.setCurrentPageIndex(position);
            setContentView(tocView);

            // A signed-in user with no sections is synced from the server to fill the table of
            // contents; the cover stories section is always there, so "no sections" is a count of 1.
            if (sectionCount <= 1 && user.hasUid()) {
                user.syncWithServer();
            }
            // The update check runs once per launch (the manager keeps it to one), from the first
            // screen shown.
            session.checkForUpdates(this);
        }

        FlipboardWidgetManager.getInstance(this).requestUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigationEvent = new Analytics("navigation");
        navigationEvent.addField("type", "toc");

        session.setActivity((Activity) this);
        // Auto refresh runs 1000 ms after each resume.
        session.timer.schedule(new RefreshTask(this), 1000L);
        Intent intent = getIntent();

        if (intent.getStringExtra("sid") != null) {
            String sectionId = intent.getStringExtra("sid");
            String itemId = intent.getStringExtra("item");
            // sid and item are cleared from the intent so a later resume does not open the same
            // section again.
            intent.putExtra("sid", (String) null);
            intent.putExtra("item", (String) null);
            Section section = session.getUser().findSection(sectionId);
            if (section != null) {
                Intent newIntent = section.toIntent(this);
                newIntent.putExtra("item", itemId);
                // Opening the section is delayed 500 ms after the resume.
                session.timer.schedule(new LaunchIntentTask(this, this, newIntent), 500);
            }
        }
    }

    @Override
    protected void onPause() {
        // Edit mode of the table of contents is left before the navigation event is recorded.
        if (tocView.isEditing()) {
            tocView.exitEditMode();
        }
        if (navigationEvent != null) {
            navigationEvent.durationMillis = System.currentTimeMillis() - navigationEvent.timeMillis;
            navigationEvent.submit();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle save) {
        // Put back stuff so we can recreate states if needed.
        save.putInt("flip_position", tocView.getCurrentPage());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean didHandle = true;
        // ViewIds 1 to 3 match the items added in onCreateOptionsMenu.
        if (item.getItemId() == 2) {
            openSettings(null);
        } else if (item.getItemId() == 1) {
            refreshSections(null);
        } else if (item.getItemId() == 3) {
            startActivity(new Intent(this, ComposeActivity.class));
        } else {
            didHandle = super.onOptionsItemSelected(item);
        }

        return didHandle;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, AppStrings.menu_refresh).setIcon(DrawableIds.ic_menu_refresh);
        menu.add(Menu.NONE, 2, Menu.NONE, AppStrings.menu_settings).setIcon(DrawableIds.ic_menu_settings);
        menu.add(Menu.NONE, 3, Menu.NONE, AppStrings.menu_compose).setIcon(DrawableIds.ic_menu_compose);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    public void refreshSections(View v) {
        User user = session.getUser();
        if (NetworkManager.instance.isConnected()) {
            user.refreshAll(true);
        } else {
            FlipboardToast.showErrorToast(this, getResources().getString(AppStrings.no_network_error));
        }
        // The table of contents leaves edit mode whether or not the refresh could start.
        if (tocView.isEditing()) {
            tocView.exitEditMode();
        }
    }

    public void openSettings(View v) {
        if (tocView.isEditing()) {
            tocView.exitEditMode();
            // Settings open 350 ms later so the table of contents can finish leaving edit mode first.
            session.timer.schedule(new OpenSettingsTask(this), 350);
        } else {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    /**
     * Leaves the edit mode of the table of contents if it is on, otherwise goes back.
     */
    @Override
    public void onBackPressed() {
        if (tocView.isEditing()) {
            tocView.exitEditMode();
        } else {
            super.onBackPressed();
        }
    }
}
