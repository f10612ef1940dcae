/*
 * Hosts a sliding content drawer whose pages are stacked in a view flipper, with the root page
 * listing the user's sections. onCreate attaches slide, open and close listeners and registers an
 * observer with the session's drawer handler. It then routes the launch intent through
 * handleIntent, as onNewIntent does for later intents. Those intents are built by start and
 * startWithOptions, and can open the drawer, request search, or open the guide item at a favorites
 * position. The back and search keys unwind the flipper stack before they close the drawer. A
 * navigation analytics event is made on each resume, gathers taps and the selection path, and is
 * submitted with its duration on pause.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import flipboard.api.Account;
import flipboard.api.Section;
import flipboard.app.AppStrings;
import flipboard.app.FlipboardApplication;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.core.Analytics;
import flipboard.core.NetworkManager;
import flipboard.gui.ContentDrawer;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.ContentDrawerViewFlipper;
import flipboard.gui.FlipboardToast;
import flipboard.gui.SearchBoxController;
import flipboard.json.JsonValue;
import flipboard.util.Observer;

import java.util.List;

public class ContentDrawerActivity extends FlipboardActivity {
    /**
     * Intent extra keys written by startWithOptions and read back in handleIntent.
     */
    public static String EXTRA_SHOULD_OPEN = "should_open";
    public static String EXTRA_OPEN_IN_FAVORITES = "open_in_favorites";
    public static String EXTRA_FAVORITES_POSITION = "favorites_position";
    public static String EXTRA_SEARCH_REQUESTED = "search_requested";

    ContentDrawer drawer;
    ContentDrawerViewFlipper drawerFlipper;
    ImageView drawerImage;
    SearchBoxController drawerController;

    private Analytics navigationEvent;

    public static final JsonValue FAVORITES_ID = JsonValue.fromString("_favorites_");

    private final int animationDuration = 180;
    /**
     * Kept in a field so onDestroy can remove the same observer instance that onCreate registered.
     */
    private Observer drawerListener;

    // Inflates the root drawer view for the given sections and puts it first in the flipper
    static void showContentDrawerView(ContentDrawerActivity activity, List sections) {
        ContentDrawerView view = (ContentDrawerView) LayoutInflater.from(activity).inflate(LayoutIds.content_drawer_view, null);
        // Expects one call per activity, because the search controller is bound to this root view
        // and the activity's drawer.
        assert activity.drawerController == null;
        activity.drawerController = new SearchBoxController(view, activity.drawer);
        // Without a "flipboard" account, the header falls back to the signed-out title, subtitle
        // and placeholder icon.
        Account account = activity.session.getUser().findAccount("flipboard");
        if (account == null) {
            view.setupView(activity.getString(AppStrings.signed_out_title), activity.getString(AppStrings.signed_out_subtitle),
                    "flipboard_profile_placeholder_icon", sections, activity.drawerFlipper, true, activity.drawer);
        } else {
            view.setupView(account.getTitle(), account.getSubtitle(), account.getSource(), sections, activity.drawerFlipper, true, activity.drawer);
        }
        // With no pages, the new root is added and shown. With only the old root, it is replaced.
        // With two or more pages, index 0 is swapped in place and the displayed page stays. For
        // example, [root, sub] showing sub becomes [newRoot, sub], still showing sub.
        if (activity.drawerFlipper.getChildCount() == 0) {
            activity.drawerFlipper.addView(view);
            activity.drawerFlipper.showNext();
        } else if (activity.drawerFlipper.getChildCount() == 1) {
            activity.drawerFlipper.removeAllViews();
            activity.drawerFlipper.addView(view);
            activity.drawerFlipper.showNext();
        } else {
            activity.drawerFlipper.removeViewAt(0);
            activity.drawerFlipper.addView(view, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.content_drawer_activity);
        drawer = (ContentDrawer) findViewById(ViewIds.content_drawer);
        drawerImage = (ImageView) drawer.findViewById(ViewIds.drawer_image);
        drawer.addListener(new ContentDrawerSlideListener(this));
        drawer.addListener(new ContentDrawerOpenListener(this));
        drawer.addListener(new ContentDrawerCloseListener(this));


        drawerFlipper = (ContentDrawerViewFlipper) findViewById(ViewIds.drawer_flipper);

        drawerListener = new ContentDrawerEventListener(this);
        // Removed again in onDestroy; the drawer handler would otherwise keep this activity
        // reachable after it is gone.
        session.getContentDrawerHandler().deliverItems(drawerListener);

        handleIntent(getIntent());

    }

    @Override
    public boolean onSearchRequested() {
        // Unwinds to the root first. With four pages, removeViews(1, 2) leaves [root, top] and
        // popToRoot then animates back from top to root.
        if (!drawerFlipper.isAtFirst()) {
            if (drawerFlipper.getChildCount() > 2) {
                drawerFlipper.removeViews(1, drawerFlipper.getChildCount() - 2);
                drawerFlipper.popToRoot();
            }
            else {
                drawerFlipper.popView();
            }
        }
        // At the root, a first search press focuses the search box and a second press while it is
        // focused closes the drawer. Returning true consumes the request.
        if (drawerFlipper.isAtFirst()) {
            // see if the search box has focus yet
            if (drawerFlipper.getCurrentView().findViewById(ViewIds.search_box).hasFocus()) {
                drawer.close();
            } else {
                drawerFlipper.getCurrentView().findViewById(ViewIds.search_box).requestFocus();
            }
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Bundle params = intent.getExtras();
        // An intent without extras, or without should_open set, changes nothing, so a plain
        // relaunch leaves the drawer as it is.
        if (params != null && params.getBoolean(EXTRA_SHOULD_OPEN)) {
            if (params.getBoolean(EXTRA_OPEN_IN_FAVORITES)) {
                // getInt yields 0 when the extra is absent, which happens whenever
                // startWithOptions received a position of 0 or less.
                int favoritesPosition = params.getInt(EXTRA_FAVORITES_POSITION);
                // Drops pages above the root so the guide item opens from the root view. This
                // branch does not call drawer.open.
                drawerFlipper.removeExtraViews();
                if (drawerFlipper.getCurrentView() != null) {
                    ((ContentDrawerView) drawerFlipper.getCurrentView()).openItem(session.getContentDrawerHandler().getGuideItem(), this, false, favoritesPosition, true);
                }
            } else {
                if (params.getBoolean(EXTRA_SEARCH_REQUESTED)) {
                    onSearchRequested();
                }
                
                drawer.open();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back is handled by the first step that applies: cancel the drawer-level search, cancel
        // the current page's list search, pop one page, and otherwise close the drawer.
        boolean handled = false;
        if (drawerController != null) {
            handled = drawerController.cancelSearchIfActive();
        }
        if (!handled) {
            ContentDrawerView currentView = (ContentDrawerView) drawerFlipper.getChildAt(drawerFlipper.getDisplayedChild());
            if (currentView.listView != null) {
                if (currentView.listView.cancelSearchIfActive()) {
                    // Leaving list search also restores the add-section button label, which search
                    // mode changes.
                    currentView.listView.setSearchActive(false);
                    Button addSection = (Button) currentView.findViewById(ViewIds.add_section_button);
                    addSection.setText(getString(AppStrings.add_section));
                    handled = true;
                }
            }

            if (!handled && (!drawerFlipper.isAtFirst() && drawerFlipper.getChildCount() > 0)) {
                drawerFlipper.popView();
                handled = true;
            }
        }
        if (!handled) {
            drawer.close();
        }
    }

    public static void start(Activity activity, boolean searchRequested) {
        // Position -1 with openFirstFavorite false sets only the open and search extras.
        ContentDrawerActivity.startWithOptions(activity, searchRequested, -1, false);
    }

    public static void startWithOptions(Activity activity, boolean searchRequested, int favoritesPosition, boolean openFirstFavorite) {
        Intent intent = new Intent(activity, ContentDrawerActivity.class);
        intent.putExtra(EXTRA_SHOULD_OPEN, true);
        intent.putExtra(EXTRA_SEARCH_REQUESTED, searchRequested);
        if (openFirstFavorite) {
            intent.putExtra(EXTRA_OPEN_IN_FAVORITES, true);
            // Only positive positions are stored, so 0 and -1 both reach handleIntent as 0.
            if (favoritesPosition > 0) {
                intent.putExtra(EXTRA_FAVORITES_POSITION, favoritesPosition);
            }
        }
        activity.startActivity(intent);
        // Zero animation resources suppress the activity transition, so the drawer's own animation
        // is the only one seen.
        activity.overridePendingTransition(0, 0);
    }

    public void compose(View v) {
        drawer.close();
        startActivity(new Intent(this, ComposeActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        session.getContentDrawerHandler().removeObserver(drawerListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        navigationEvent = new Analytics("navigation");
        navigationEvent.addField("type", "drawerSelected");
    }

    @Override
    protected void onPause() {
        if (navigationEvent != null) {
            // Each resume creates a fresh event, so one event is submitted per foreground period,
            // with the elapsed time since the event's timeMillis.
            navigationEvent.durationMillis = System.currentTimeMillis() - navigationEvent.timeMillis;
            navigationEvent.submit();
        }
        super.onPause();

        // Registers with the application only while the drawer is visible but not fully opened.
        if (drawer.isVisible() && !drawer.isOpened()) {
            ((FlipboardApplication) getApplication()).registerActivity(getClass().getName(), this);
        }
    }

    public final void openItem(Section section) {
        // When offline, an error toast is shown and the drawer stays open with nothing started.
        if (!NetworkManager.instance.isConnected()) {
            FlipboardToast.showErrorToast(this, getString(AppStrings.no_network_error));
        }
        else {
            if (navigationEvent != null) {
                // The selection path is recorded as [current page title, section title, section
                // id] before the drawer closes.
                Object[] selectionPath = {((ContentDrawerView) drawerFlipper.getCurrentView()).getTitle(), section.title, section.sectionId};
                navigationEvent.addField("selectionPath", selectionPath);
            }
            drawer.close();
            startActivity(section.toIntent(this));
        }
    }

    public final void trackTap() {
        // update number of tap inputs
        if (navigationEvent != null) {
            // A positive stored count is incremented. A missing or non-positive count restarts at
            // 1, so the first tap records 1 and the third records 3.
            if (navigationEvent.getField("tap") != null && ((Integer) navigationEvent.getField("tap")) > 0) {
                navigationEvent.addField("tap", new Integer(((Integer) navigationEvent.getField("tap")) + 1));
            }
            else {
                navigationEvent.addField("tap", new Integer(1));
            }
        }
    }

    public void login(View v) {
        v.performHapticFeedback(1);
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void createAccount(View v) {
        v.performHapticFeedback(1);
        startActivity(new Intent(this, CreateAccountActivity.class));
    }
}
