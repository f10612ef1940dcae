package flipboard.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.AppStrings;
import flipboard.app.FlipboardApplication;
import flipboard.core.Analytics;
import flipboard.gui.DelayedDialog;
import flipboard.gui.SectionView;
import flipboard.gui.item.FeedItemView;
import flipboard.json.JsonValue;
import flipboard.model.Article;
import flipboard.model.FeedItem;
import flipboard.api.Section;
import flipboard.api.User;
import flipboard.util.Logger;
import flipboard.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class SectionActivity extends FeedActivity {
    public static final Logger log2 = Logger.getLogger("section");
    private SectionView sectionView;
    private boolean volumeFlipEnabled;

    /**
     * Time of the last volume-key flip, used with volumeFlipDelay to space out flips from a held
     * key.
     */
    private long lastVolumeFlipTime;
    private int volumeFlipDelay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        User user = session.getUser();
        // section may already be set by the base class; the intent is only consulted when it is
        // null.
        if (section == null) {
            String sectionId = intent.getStringExtra("sid");
            if (sectionId == null || sectionId.length() <= 0) {
                final Uri uri = intent.getData();
                if ("flipboard".equalsIgnoreCase(uri.getScheme())) {
                    log2.info("Launching section from flipboard:// link: " + uri.getPath());
                    String path = uri.getPath();
                    // Drops the leading slash, so a path "/abc" gives the section id "abc".
                    String id = path.substring(1, path.length());
                    section = new Section(id, uri.getQueryParameter("title"), null, null);
                    user.setSelectedSection(section);
                } else {
                    if (uri.getScheme().startsWith("http")) {
                        String username = null;
                        String fragment = uri.getFragment();
                        if (fragment != null) {
                            String[] pathSegments = fragment.split("/");
                            // A fragment "!/alice" splits into ["!", "alice"], giving the username
                            // alice; a fragment such as "about" has one segment and leaves the
                            // username null.
                            if (pathSegments.length == 2 && "!".equals(pathSegments[0])) {
                                username = pathSegments[1];
                            }
                        } else {
                            username = uri.getLastPathSegment();
                        }
                        log2.info("Found username %s", username);
                        if (username != null) {
                            final DelayedDialog d = new FinishOnCancelDialog(this, this, Strings.format(getString(AppStrings.section_loading_user), username));
                            d.show();

                            // Loading continues in UserLookupCallback, which receives the saved
                            // state and the progress dialog; returning here keeps loadSection from
                            // running now.
                            session.getApi().fetchNamed(user, "@" + username, new UserLookupCallback(this, user, savedInstanceState, d));
                            return;
                        }

                        for (Section s : (List<Section>) session.getUser().sections)
                            if ("twitter".equalsIgnoreCase(s.title)) {
                                section = s;
                                user.setSelectedSection(s);
                                // loadSection runs here, inside the loop, and the return at the
                                // end of the branch keeps it from running a second time at the end
                                // of onCreate.
                                loadSection(savedInstanceState);
                                // Only the first one: a second SectionView would be a second
                                // flip transition on this activity.
                                break;
                            }
                        // The user has no twitter section, so the activity opens
                        // ServiceLoginActivity for that service and closes itself.
                        if (section == null) {
                            Article service = session.getServiceArticle(JsonValue.fromString("twitter"));
                            Intent loginIntent = new Intent(this, ServiceLoginActivity.class);
                            loginIntent.putExtra("service", service.id.toString());
                            startActivity(loginIntent);
                            finish();
                            return;
                        }
                    }
                    return;
                }
            } else {
                section = new Section(sectionId, intent.getStringExtra("title"), intent.getStringExtra("service"), intent.getStringExtra("image"));
                user.setSelectedSection(section);
            }
        }

        loadSection(savedInstanceState);
    }

    @Override
    protected final void saveItem(FeedItem item) {
        super.saveItem(item);
        sectionView.updateItem(item);
    }

    void loadSection(Bundle savedInstanceState) {
        int initialFlipPosition = 0;
        if (savedInstanceState != null) {
            // The page to reopen on after a restart; it defaults to 0 when there is no saved
            // state.
            initialFlipPosition = savedInstanceState.getInt("flip_position");
        }

        sectionView = new SectionView(this, section, initialFlipPosition);
        sectionView.setCurrentPageIndex(initialFlipPosition);

        setContentView(sectionView);

        //Analytics stuff
        analytics = new Analytics("section");
        analytics.addField("action", "viewed");
        analytics.addField("sectionType", "feed");
        analytics.addField("sectionIdentifier", section.sectionId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // sectionView is still null while a username lookup is pending, and then no position is
        // saved.
        if (sectionView != null) {
            outState.putInt("flip_position", sectionView.getCurrentPage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(AppStrings.menu_refresh);
        if (session.developerMode) {
            // These titles are matched by exact string in onOptionsItemSelected, so the two places
            // must stay in step.
            menu.add("Dump Pages");
            menu.add("Dump Section");
        }
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        CharSequence title = item.getTitle();
        // Refresh is matched against the resource string, because it was added by resource id
        // rather than by a literal title.
        if (getResources().getString(AppStrings.menu_refresh).equals(title)) {
            sectionView.onRefreshRequested();
        } else if ("Dump Pages".equals(title)) {
            sectionView.dumpPages();
        } else if ("Dump Section".equals(title)) {
            sectionView.logItems();
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // No menu is shown when the long press came with a touch movement; for an item view, the
        // app's own item menu is shown instead of filling the context menu.
        if (!session.isTouchMoved()) {
            if (v instanceof FeedItemView) {
                FeedItem item = ((FeedItemView) v).item;
                showItemMenu(item);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        // Read on every resume, so changes made in settings apply when the user comes back; the
        // delay defaults to 500 ms.
        volumeFlipEnabled = prefs.getBoolean("volume_button_flip", false);
        volumeFlipDelay = prefs.getInt("volume_flip_delay", 500);
        String intentItem = getIntent().getStringExtra("item");
        if (intentItem != null) {
            // Clearing the extra makes the item be sought only once, not again on later resumes of
            // the same intent.
            getIntent().putExtra("item", (String) null);
            if (sectionView != null) {
                sectionView.findOrLoadItem(intentItem);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((FlipboardApplication) getApplication()).unregisterActivity(getClass().getName(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((FlipboardApplication) getApplication()).unregisterActivity(getClass().getName(), this);
        // Nothing is submitted when loadSection never ran. For example, a pendingPosition of 3
        // with the offset still at 1 records a flipCount of 3 and a totalFlipCount of 4.
        if (analytics != null) {
            analytics.addField("flipCount", sectionView.pendingPosition);
            analytics.addField("totalFlipCount", flipCountOffset + sectionView.pendingPosition);
            analytics.addField("maxSectionDepth", sectionView.maxPagesVisible);
            analytics.addField("referrer", referrer);
            analytics.submit();
            sectionView.section.release();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b = true;
        if (volumeFlipEnabled) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        // A flip happens on a fresh press (repeat count 0) or when a held key has
                        // gone longer than the delay since the last flip. With a delay of 500 ms,
                        // a held key flips at most about twice a second.
                        if (System.currentTimeMillis() - lastVolumeFlipTime > volumeFlipDelay || event.getRepeatCount() == 0) {
                            sectionView.flipPrevious();
                            lastVolumeFlipTime = System.currentTimeMillis();
                            return true;
                        }
                        // Held repeats inside the delay are still consumed, so the volume never
                        // changes while volume flipping is on.
                        return true;

                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        if (System.currentTimeMillis() - lastVolumeFlipTime > volumeFlipDelay || event.getRepeatCount() == 0) {
                            sectionView.flipNext();
                            lastVolumeFlipTime = System.currentTimeMillis();
                            return true;
                        }
                        return true;

                    default:
                        break;
                }
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // The key-up of the volume keys is consumed as well, so no half of the press
                // reaches the system.
                if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    return true;
                }
            }
        }
        // Everything else, and every key while volume flipping is off, goes to the normal
        // dispatch.
        b = super.dispatchKeyEvent(event);
        return b;
    }

    public void openDrawer(View v) {
        ContentDrawerActivity.start(this, false);
    }

    @Override
    protected final void applyForwardTransition(final Intent i) {
        ComponentName c = i.getComponent();
        FeedItem lastSection = null;
        if (section != null) {
            lastSection = section.getFirstItem();
            // Opening DetailActivity from a section whose first item is an image runs with no
            // animation. When section is null, neither branch runs and no transition is applied.
            if (c != null && lastSection != null && DetailActivity.class.getName().equals(c.getClassName()) && lastSection.type.equals("image")) {
                overridePendingTransition(0, 0);
            } else {
                super.applyForwardTransition(i);
            }
        }
    }

    @Override
    protected final void afterLike(final FeedItem item) {
        super.afterLike(item);
        sectionView.refreshItem(item);
    }

    public final View getSectionView() {
        return sectionView;
    }

    @Override
    public final Section getFeedData() {
        return section;
    }

    @Override
    public final List getItemList() {
        // A new list on each call, filled with whatever items the section view currently holds.
        ArrayList list = new ArrayList();
        sectionView.collectCurrentItems(list);
        return list;
    }

    @Override
    protected final void launchIntent(final Intent intent) {
        // Started with request code 2 so that FlipCountResultListener receives the result.
        startActivityWithCallback(intent, 2, new FlipCountResultListener(this));
    }

    Analytics analytics;
    int flipCount;
    /**
     * Starts at 1 and is added to pendingPosition when totalFlipCount is recorded in onDestroy.
     */
    int flipCountOffset = 1;
}
