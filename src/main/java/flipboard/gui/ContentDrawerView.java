/*
 * Shows one page of the content drawer, a list of items, and handles navigation as the user taps
 * them. Each page is a separate inflated instance stacked in a shared ContentDrawerViewFlipper.
 * Tapping an item with children builds a new page via setupView and slides to it. Childless items
 * are handled by type: they open a section, start a login, expand a group, or load a feed page
 * asynchronously. A page given a section and next-page token fetches more items when the user
 * scrolls to the bottom. It also offers helpers to follow, unfollow and remove sections for the
 * current user.
 */
package flipboard.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.api.Account;
import flipboard.api.ContentDrawerHandler;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.api.User;
import flipboard.app.AppStrings;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.core.Analytics;
import flipboard.json.AvailabilityResponse;
import flipboard.json.JsonValue;
import flipboard.model.Article;
import flipboard.model.ContainerItem;
import flipboard.model.Item;
import flipboard.model.LinkItem;
import flipboard.model.ListItem;
import flipboard.model.StatusItem;
import flipboard.util.Logger;
import flipboard.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class ContentDrawerView extends RelativeLayout implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Duration in milliseconds of the push slide animations.
     */
    private final int animationDuration = 350;
    TextView infoView;
    FLBusyView busyView;
    public EditableListView listView;
    ContentDrawerAdapter adapter;
    Article section;
    /**
     * Token for the next page of results; it is volatile so a change made on one thread is seen by
     * the scroll handler on another.
     */
    volatile JsonValue nextPage;

    /**
     * The drawer, flipper and title are shared by reference with every page pushed from this one.
     */
    private ContentDrawer drawer;
    ContentDrawerViewFlipper flipper;
    private String title;

    public ContentDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * listView is assigned in setupView, so that must run before this method.
     */
    public final void setSection(Article section, JsonValue nextPage) {
        this.section = section;
        this.nextPage = nextPage;
        // Endless scrolling is only wired up when both a section and a next-page token exist.
        if (section != null && nextPage != null) {
            listView.setOnScrollListener(this);
        }
    }

    /**
     * Must be called once right after inflation, since every field used elsewhere (list, adapter,
     * flipper, drawer) is assigned here.
     */
    public final void setupView(final String title, String subtitle, String image, List itemList, ContentDrawerViewFlipper flipper, boolean addSectionShortcut, ContentDrawer drawer) {
        this.flipper = flipper;
        this.title = title;
        this.drawer = drawer;

        // Package name used to look drawable resources up by name below.
        String packageName = FlipboardManager.app.getContext().getPackageName();

        listView = (EditableListView) findViewById(ViewIds.content_drawer_list);
        infoView = (TextView) findViewById(ViewIds.info_text);
        busyView = (FLBusyView) findViewById(ViewIds.busy_indicator);
        // The list shows the empty view whenever the adapter has no items.
        listView.setEmptyView(findViewById(ViewIds.empty_view));

        // The adapter gets this view and the drawer so item rows can call back into both.
        adapter = new ContentDrawerAdapter(this, drawer, itemList);
        listView.setAdapter(adapter);

        // set up the title
        if (title != null && !title.equals("Flipboard")) {
            // A title of exactly "Flipboard" leaves the layout's own title text in place.
            TextTarget titleView = (TextTarget) findViewById(ViewIds.title);
            titleView.setText(title);
        }

        // if the subtitle view exists, set that too
        if (subtitle != null && findViewById(ViewIds.subtitle) != null) {
            TextTarget subtitleView = (TextTarget) findViewById(ViewIds.subtitle);
            subtitleView.setText(subtitle);
        }

        // Only pages built with a section shortcut show an avatar and make the header clickable.
        if (addSectionShortcut) {
            int resourceId;
            // if we were given a custom image drawable, use that
            if (image != null) {
                // getIdentifier returns 0 when no drawable has this name, which selects the URL
                // branch below.
                resourceId = getContext().getResources().getIdentifier(image, "drawable", packageName);
            } else {
                resourceId = getContext().getResources().getIdentifier("avatar_default", "drawable", packageName);
            }

            // if we found a resource, display it
            // otherwise the image is treated as a url
            if (resourceId != 0) {
                // set up the avatar image
                DownloadImageView avatarView = (DownloadImageView) findViewById(ViewIds.avatar);
                avatarView.loadFromIndex(resourceId);
            } else {
                // set up the avatar image from the url
                DownloadImageView avatarView = (DownloadImageView) findViewById(ViewIds.avatar);
                // Reached when the name matched no drawable, so the image string is loaded as a
                // URL.
                avatarView.setUrl(image);
            }

            RelativeLayout sectionRoot = (RelativeLayout) findViewById(ViewIds.section_header);
            if (sectionRoot != null) {
                sectionRoot.setOnClickListener(new SectionClickListener(this));
            }
        }

        listView.setOnItemClickListener(this);
    }

    /**
     * Position-0 selection and no pop are passed, so a tap on a child-bearing item always animates
     * a plain push.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ContentDrawerAdapter drawerAdapter = (ContentDrawerAdapter) parent.getAdapter();
        Item item = drawerAdapter.getItemAt(position);
        openItem(item, view.getContext(), true, 0, false);
    }

    /**
     * Builds a page for the item's children without a section shortcut.
     */
    public final void pushDrawer(Item item, Context context) {
        ContentDrawerView itemDrawerView = (ContentDrawerView) View.inflate(context, LayoutIds.content_drawer_view, null);

        String title2 = item.getTitle();
        String subTitle = item.getSubtitle();
        List itemList = item.getChildren();

        itemDrawerView.setupView(title2, subTitle, null, itemList, flipper, false, drawer);
        // Inserted at index 1, directly above the root page, without changing which page is
        // displayed.
        flipper.addView(itemDrawerView, 1);
    }

    /**
     * selectedPosition 0 means no list selection is made, and shouldPop asks the drawer to pop
     * after the new page is shown.
     */
    public final void openItem(Item item, Context context, boolean animate, int selectedPosition, boolean shouldPop) {

        ((ContentDrawerActivity) context).trackTap();

        // Any item with children, whatever its type, becomes a new drawer page; only childless
        // items reach the type switch.
        if (item.getChildren() != null) {
            ContentDrawerView itemDrawerView = (ContentDrawerView) View.inflate(context, LayoutIds.content_drawer_view, null);

            String title = item.getTitle();
            String subTitle = item.getSubtitle();
            List itemList = item.getChildren();
            itemDrawerView.setupView(title, subTitle, null, itemList, flipper, false, drawer);

            // the manage favorites button
            if (item.getType() == 3) {
                // Type 3 is cast to ListItem; only the favorites group gets the manage button and
                // drag handling.
                ListItem listItem = (ListItem) item;
                if (listItem.groupId != null && listItem.groupId.equals(ContentDrawerActivity.FAVORITES_ID)) {
                    Button manageButton = (Button) itemDrawerView.findViewById(ViewIds.action_button);
                    if (manageButton != null) {
                        manageButton.setVisibility(VISIBLE);
                        manageButton.setText(getContext().getString(AppStrings.manage_button_label));
                        manageButton.setOnClickListener(new ToggleClickListener(this, itemDrawerView, manageButton));
                        // The drag callback is installed only when the layout has the action
                        // button.
                        DragCallback callback = new DragCallback(this, itemDrawerView);
                        itemDrawerView.listView.setListener(callback);
                    }

                    itemDrawerView.showMessage(null, false);
                }
            }

            // if there is a selected section
            if (selectedPosition != 0) {
                // select it
                itemDrawerView.listView.setSelection(selectedPosition);
            }

            // show the next view
            flipper.addView(itemDrawerView);

            // When animate is false, the flipper reuses whatever animations were last set on it.
            if (animate) {
                flipper.setInAnimation(createSlideInAnimation());
                flipper.setOutAnimation(createSlideOutAnimation());
            }
            // addView appended the page, so showNext moves to it.
            flipper.showNext();

            // pop the drawer if we're told so
            if (shouldPop) {
                drawer.pop();
            }
        } else {
            switch (item.getType()) {
                // A link item is turned into a Section and opened by the activity.
                case 4: // link item
                    Section section = createSection(item);
                    ((ContentDrawerActivity) context).openItem(section);
                    break;
                case 5: // article
                    Article feedSection2 = (Article) item;
                    // The article id doubles as the account key; with an account, the feed opens
                    // as a top-level page.
                    Account account = FlipboardManager.app.getUser().findAccount(feedSection2.id.toString());
                    if (account != null) {
                        openFeedPage(feedSection2, feedSection2.displayName, null);
                    } else { // account is null
                        // The "flipboard" id without an account shows the login prompt page in the
                        // drawer, rather than a service login screen.
                        if (feedSection2.id.toString().equals("flipboard")) {
                            Logger logger = ContentDrawerHandler.log;
                            ContentDrawerView loginPromptView = (ContentDrawerView) View.inflate(getContext(), LayoutIds.login_prompt_drawer, null);
                            pushView(loginPromptView);
                        } else { // user needs to log in to that service
                            Logger logger = ContentDrawerHandler.log;
                            // The id is passed as the "service" extra so the login screen knows
                            // which service to connect.
                            Intent intent = new Intent(getContext(), ServiceLoginActivity.class);
                            intent.putExtra("service", feedSection2.id.toString());
                            drawer.open();
                            getContext().startActivity(intent);
                        }
                    }
                    break;
                // Search results are logged to analytics with their service and category details
                // before the section opens.
                case 7: // search item
                    Logger logger = Logger.MAIN;
                    StatusItem searchItem = (StatusItem) item;
                    Section searchFeedSection = createSection(item);

                    AvailabilityResponse props = new AvailabilityResponse();
                    props.put("service", searchItem.service);
                    props.put("category", searchItem.category);
                    // sectionIdentifier comes from the Section built from the item, not from the
                    // item itself.
                    props.put("sectionIdentifier", searchFeedSection.sectionId);
                    props.put("categoryList", searchItem.categoryList);
                    props.put("categoryTitle", searchItem.categoryTitle);
                    props.put("weight", searchItem.weight);
                    Analytics.recordEvent("Search Item Selected", props);

                    ((ContentDrawerActivity) context).openItem(searchFeedSection);
                    break;
                // A "feed" container opens as a section. A "folder" with a pageKey loads that page
                // under the service's article. Any other container does nothing.
                case 8: // container item
                    ContainerItem contItem = (ContainerItem) item;
                    // A "folder" without a pageKey does nothing.
                    if (contItem.type.equals("feed")) {
                        Section feedSection = createSection(item);
                        ((ContentDrawerActivity) context).openItem(feedSection);
                    } else if (contItem.type.equals("folder") && contItem.pageKey != null) {
                        Article virtualFeedSection = FlipboardManager.app.getServiceArticle(contItem.service);
                        // The container id becomes the page title and the pageKey selects which
                        // page to fetch.
                        openFeedPage(virtualFeedSection, contItem.id, contItem.pageKey);
                    }

                    break;
                // A result group expands in place; no page is pushed.
                case 9: // result group
                    ((ResultGroup) item).expand();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null page means the feed's first page, which also gets the feed action button.
     */
    final void openFeedPage(Article section, JsonValue id, JsonValue page) {
        final User user = FlipboardManager.app.getUser();
        final ContentDrawerView loadingPage = (ContentDrawerView) View.inflate(getContext(), LayoutIds.content_drawer_view, null);
        String idString = id != null ? id.toString() : null;
        // The page starts empty and titled from the id; SectionLoadCallback fills it when the
        // fetch completes.
        loadingPage.setupView(idString, null, null, new ArrayList(), flipper, false, drawer);

        // Shows the loading message with the busy indicator while the fetch runs.
        loadingPage.showMessageRes(AppStrings.loading_message, true);

        if (page == null) {
            Button unfollowButton = (Button) loadingPage.findViewById(ViewIds.action_button);
            if (unfollowButton != null) {
                unfollowButton.setVisibility(VISIBLE);
                unfollowButton.setText(getContext().getString(AppStrings.feed_button_label));
                unfollowButton.setOnClickListener(new UnfollowClickListener(this, section));
            }
        }

        // The page is pushed before the fetch starts, so the user sees it loading.
        pushView(loadingPage);

        FlipboardManager.app.getApi().fetchPage(user, section, page, new SectionLoadCallback(this, loadingPage, section));
    }

    private Animation createSlideInAnimation() {
        // Slides the new page in from the right edge of the parent, moving from one parent width
        // to zero.
        Animation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInAnimation.setDuration(animationDuration);
        return slideInAnimation;
    }

    /**
     * Always animates, unlike openItem, which animates only on request.
     */
    void pushView(final ContentDrawerView loadingPage) {
        flipper.addView(loadingPage);
        flipper.setInAnimation(createSlideInAnimation());
        flipper.setOutAnimation(createSlideOutAnimation());
        flipper.showNext();
    }

    private Animation createSlideOutAnimation() {
        // Slides the current page out to the left by one parent width.
        Animation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideOutAnimation.setDuration(animationDuration);
        return slideOutAnimation;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 keeps an empty list from triggering a load. With firstVisibleItem 10,
        // visibleItemCount 5 and total 15, 15 >= 15 starts a fetch.
        if (section != null && nextPage != null && ((totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount))) {

            final JsonValue page = nextPage;
            // The token is cleared before fetching so that further scroll events cannot start a
            // second request for the same page.
            nextPage = null;

            final ContentDrawerAdapter adapter = this.adapter;
            // A footer row is added while the next page loads.
            adapter.addFooter();

            FlipboardManager.app.getApi().fetchPage(FlipboardManager.app.getUser(), section, page, new TileLoadCallback(this, adapter, page));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Do nothing
    }

    /**
     * True only for an item with a section key whose section is not saved with a database id;
     * items without a key report false.
     */
    public static boolean isNotFollowing(Item item) {
        String key = getItemKey(item);
        if (key != null) {
            User user = FlipboardManager.app.getUser();
            Section existingSection = user.findSection(key);
            // A section that exists but has no database id still counts as not followed.
            return !(existingSection != null && existingSection.hasDatabaseId());
        }
        return false;
    }

    /**
     * Only types 4, 7 and feed-type 8 produce a key; any other type, or a null item, returns null.
     */
    private static String getItemKey(Item item) {
        String sectionKey = null;
        if (item != null) {
            if (item.getType() == 4) {
                sectionKey = String.valueOf(((LinkItem) item).remoteId);
            } else if (item.getType() == 8 && ((ContainerItem) item).type != null
                    && ((ContainerItem) item).type.equals("feed")) {
                sectionKey = ((ContainerItem) item).remoteId.toString();
            } else if (item.getType() == 7) {
                sectionKey = ((StatusItem) item).remoteId.toString();
            }
        }
        return sectionKey;
    }

    /**
     * Gives haptic feedback and hides the row, then adds the item's section and shows a toast. If
     * the item's type yields no section, only the row is hidden.
     */
    static void hideAndRemove(View itemView, Item item) {
        itemView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        itemView.setVisibility(GONE);
        Section section = createSection(item);
        if (section != null) {
            FlipboardToast.showPlainToast((FlipboardActivity) itemView.getContext(), itemView.getContext().getResources().getString(AppStrings.section_added_toast));
            User user = FlipboardManager.app.getUser();
            user.addSection(section, true);
        }
    }

    /**
     * Uses the same types as getItemKey, so the Section id matches the key used for lookups and
     * removal.
     */
    static Section createSection(Item item) {
        Section newSection = null;
        if (item.getType() == 4) {
            LinkItem linkItem = (LinkItem) item;
            // Link items always become sections on the "twitter" service.
            newSection = new Section(String.valueOf(linkItem.remoteId), linkItem.title.toString(), "twitter",
                    linkItem.imageUrl != null ? linkItem.imageUrl.toString() : null);
        } else if (item.getType() == 8 && ((ContainerItem) item).type.equals("feed")) {
            ContainerItem containerItem = (ContainerItem) item;
            // Falls back to the container's id when it has no title; a private container becomes a
            // pinned section.
            newSection = new Section(containerItem.remoteId, (containerItem.title != null) ? containerItem.title : containerItem.id,
                    containerItem.service, containerItem.imageUrl);
            newSection.pinned = containerItem.isPrivate;
        } else if (item.getType() == 7) {
            StatusItem mentionItem = (StatusItem) item;
            newSection = new Section(mentionItem.remoteId, mentionItem.sectionTitle != null ? mentionItem.sectionTitle : mentionItem.title,
                    mentionItem.service, mentionItem.imageUrl);
        }
        return newSection;
    }

    final void confirmRemove(final ContentDrawerAdapter drawerAdapter, Item item) {
        Logger logger = ContentDrawer.drawerTag;

        String key = getItemKey(item);
        if (key != null) {
            // The row and the section are removed before the account check, whatever the user then
            // chooses in the dialog.
            drawerAdapter.removeItem(item);
            FlipboardManager.app.getUser().removeSectionById(key);
            // If the removed key also names an account, a dialog offers to remove that service's
            // account, naming it by the service's display name.
            Account account = FlipboardManager.app.getUser().findAccount(key);
            if (account != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                        .setTitle(getContext().getString(AppStrings.remove_account_title))
                        .setMessage(Strings.format(getContext().getString(AppStrings.remove_account_message),
                                FlipboardManager.app.getServiceArticle(JsonValue.fromString(account.service)).displayName));

                // The dialog's buttons are wired to DismissDialogListener and to
                // RemoveItemConfirmListener, which carries the key.
                builder.setPositiveButton(AppStrings.remove_account_positive, new DismissDialogListener(this));

                builder.setNegativeButton(AppStrings.remove_account_negative, new RemoveItemConfirmListener(this, key));

                AlertDialog droidDialog = builder.create();
                droidDialog.show();
            }
            logger = ContentDrawer.drawerTag;
        }
    }

    final void setListAdapter(ListAdapter adapter) {
        // The list is only given the adapter when it differs from the current one.
        if (listView.getAdapter() != adapter) {
            listView.setAdapter(adapter);
        }
    }

    final void resetAdapter() {
        // Puts this page's own adapter back after another adapter was swapped in with
        // setListAdapter.
        if (listView.getAdapter() != adapter) {
            listView.setAdapter(adapter);
        }
    }

    final void showMessageRes(int messageResource, boolean busy) {
        String text = getResources().getString(messageResource, true, false);
        showMessage(text, busy);
    }

    private void showMessage(final String text, final boolean busy) {
        // Posted to the main thread so fetch callbacks on other threads can update the page's text
        // and busy state.
        FlipboardManager.app.runOnMainThread(new SetTextAndVisibilityTask(this, text, busy));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps touches on the page from reaching the onTouchEvent of its parents.
        super.onTouchEvent(event); // always consume the event
        return true;
    }

    /**
     * Delegates to the manager to disconnect the named service.
     */
    static void removeSection(String accountServiceName) {
        FlipboardManager.app.disconnectService(accountServiceName);
    }

    final void logout() {
        // Records the logout event, opens the drawer, then logs out with the context cast to
        // FlipboardActivity.
        Analytics.recordConfigure("logout", null, System.currentTimeMillis() - System.currentTimeMillis(), "flipboard", null, null);
        drawer.open();
        FlipboardManager.app.logout((FlipboardActivity) getContext());
    }

    // Getters
    public final ContentDrawerAdapter getAdapter() {
        return adapter;
    }

    public final String getTitle() {
        return title;
    }

}
