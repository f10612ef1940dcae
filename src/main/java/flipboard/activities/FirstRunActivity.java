/*
 * First-run category picker. It runs only when the "do_first_launch" preference is true and
 * otherwise finishes at once. It shows a FirstRunView whose page and selections survive recreation
 * through the saved bundle and the retained non-configuration object. doneSelecting checks
 * connectivity and that at least one category is on. It then adds sections for the selected
 * categories, the default services and the offered choices to the user, and syncs and refreshes
 * them. The About menu entry and a login result both leave this screen.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import flipboard.api.Section;
import flipboard.api.User;
import flipboard.core.Analytics;
import flipboard.core.NetworkManager;
import flipboard.gui.DelayedDialog;
import flipboard.gui.FlipboardToast;
import flipboard.gui.firstrun.FirstRunView;
import flipboard.model.FirstRunSection;
import flipboard.model.NamedValue;
import flipboard.util.Logger;
import flipboard.app.AppStrings;
import flipboard.app.DrawableIds;
import flipboard.util.Strings;

public class FirstRunActivity extends FlipboardActivity {

    public static int launchCount = 0;
    private final int mode = 1;
    private FirstRunView firstRunView;
    private Analytics tracker;

    DelayedDialog container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing preference and a false one both lead here; the log records whether the key
        // exists at all.
        if (!prefs.getBoolean("do_first_launch", false)) {
            Logger.MAIN.warn("DO_FIRST_LAUNCH not set to true in in shared prefs: exists=%s", Boolean.valueOf(prefs.contains("do_first_launch")));
            Logger.MAIN.warn("Exiting FirstRunActivity");
            finish();
        }
        else {
            // getLastNonConfigurationInstance hands back the selections map returned by
            // onRetainNonConfigurationInstance, or null on a fresh start.
            this.firstRunView = new FirstRunView(this, (HashMap) this.getLastNonConfigurationInstance());
            if (savedInstanceState != null) {
                // The page index saved under "flip_position" in onSaveInstanceState is restored
                // before the view is shown.
                int position = savedInstanceState.getInt("flip_position");
                this.firstRunView.setCurrentPageIndex(position);
            }
            this.setContentView(this.firstRunView);
            session.initialize();
        }

    }


    @Override
    protected void onResume() {
        // A new navigation event starts on every resume and is closed in onPause.
        tracker = new Analytics("navigation");
        tracker.addField("type","firstRun");
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (tracker != null) {
            // The duration runs from the tracker's timeMillis to now; the null check covers a
            // pause with no prior resume.
            tracker.durationMillis = System.currentTimeMillis() - tracker.timeMillis;
            tracker.submit();
        }
        super.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("flip_position", this.firstRunView.getCurrentPage());
    }

    /**
     * Called by Android to preserve the store category selections state/data
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return this.firstRunView.getCategorySelections();
    }

    // Called from UI
    public void doneSelecting(View v) throws IOException {
        v.performHapticFeedback(1);

        // Without a connection, only an error toast is shown and no selection is processed.
        if (!NetworkManager.instance.isConnected()) {
            FlipboardToast.showErrorToast(this, getString(AppStrings.noConnectionMessage));
        }
        else {
            // Counts the entries whose value is true in the map from FirstRunSection to Boolean.
            int selectedCategories = 0;

            for (FirstRunSection category: (Set<FirstRunSection>) this.firstRunView.getCategorySelections().keySet()) {
                if (((Boolean) this.firstRunView.getCategorySelections().get(category)).booleanValue()) {
                    selectedCategories++;
                }
            }

            Analytics.recordEventWithData("CategorySelector Done", "numSelections", Integer.valueOf(selectedCategories));

            // Zero selections stop here with a toast asking for at least one.
            if (selectedCategories <= 0) {
                FlipboardToast.showErrorToast(this, Strings.format(getString(AppStrings.minimumSelectionFormat), Integer.valueOf(1), ""));
            }
            else {
                // The progress listener gets the selection count and is attached to sections
                // below.
                FirstRunProgressListener selectionListener = new FirstRunProgressListener(this, selectedCategories);
                User user = session.getUser();
                session.runOnMainThread(new ShowFirstRunProgressRunnable(this, user));

                boolean atLeastOneCategorySelected = false;
                int processedSections = 0;
                for (FirstRunSection category: (Set<FirstRunSection>) this.firstRunView.getCategorySelections().keySet()) {
                    if ((Boolean) this.firstRunView.getCategorySelections().get(category)) {
                        // Section ids are the category remote ids turned into strings; selected
                        // sections are added with true, and the sections added later use false.
                        Section section = new Section("" + category.remoteId, category.title, "twitter", category.imageUrl);
                        user.addSection(section, true);
                        processedSections++;
                        // Only the first six selected sections are observed.
                        if (processedSections <= 6) {
                            // the section id is only evaluated for a disabled debug log
                            section.getSectionId();
                            section.addObserver(selectionListener);
                        }

                        // Default services are added right after the second selected section. With
                        // only one selection the flag stays false and they are added after the
                        // loop instead, so they are added once either way.
                        if (processedSections == 2) {
                            addSelectedSections(user, session.getFirstLaunchSections().defaultServices);
                            atLeastOneCategorySelected = true;
                        }
                    }
                }

                // Every offered category is added with false, whether or not it was selected.
                for (FirstRunSection category: (List<FirstRunSection>) session.getFirstLaunchSections().sectionsToChooseFrom) {
                    user.addSection(new Section("" + category.remoteId, category.title, "twitter", category.imageUrl), false);
                }

                if (!atLeastOneCategorySelected) {
                    addSelectedSections(user, session.getFirstLaunchSections().defaultServices);
                }

                user.syncWithServer();
                // Loads the new sections now; their IN_PROGRESS events drive the selection
                // listener, and the TOC it opens need not update them again.
                user.refreshAll(true);
            }
        }
    }

    /**
     * Adds each default service as a section with no image, passing false as for the unselected
     * categories.
     */
    private static void addSelectedSections(User user, List<NamedValue> defaultSections) {
        for (NamedValue namedValue: defaultSections) {
            user.addSection(new Section(namedValue.remoteId, namedValue.title, "twitter", null), false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A completed login ends the first run.
        if (resultCode == LoginActivity.RESULT_LOGGED_IN) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean shouldCallSuperclass = true;
        int itemId = item.getItemId();
        // Id 1 is the About entry from onCreateOptionsMenu; the view is stopped before
        // AboutActivity opens, and the event counts as handled.
        if (itemId == 1) {
            shouldCallSuperclass = false;
            this.firstRunView.stop();
            Intent intent = new Intent(this, AboutActivity.class);
            this.startActivity(intent);
        }

        return !shouldCallSuperclass || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(android.view.Menu.NONE, 1, android.view.Menu.NONE, AppStrings.aboutLabel).setIcon(DrawableIds.aboutIcon);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onSearchRequested() {
        // Reports the search key as handled without starting a search.
        return true;
    }
}
