/*
 * Turns a section's feed items into flippable pages of item views and keeps those pages in step
 * with the section. The constructor and reloadItems both call createPages. It walks section.items,
 * skips ids already in seenIds and items that are filtered out, and builds a view for each item's
 * type. It packs those views into new or recent SectionPageViews in sectionPages, then posts the
 * new pages to the main thread through AddPagesRunnable. The creatingPages flag keeps page
 * creation to one run at a time, and update() and the network listener receive events only between
 * onAttachedToWindow and onDetachedFromWindow. Flips drive prefetching of items near the current
 * page, and Header shows the section title and an action button that adds the section to the user.
 */
package flipboard.gui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.api.SectionUpdateEvent;
import flipboard.api.User;
import flipboard.app.AppStrings;
import flipboard.app.DrawableIds;
import flipboard.app.FlipboardApplication;
import flipboard.app.ViewIds;
import flipboard.prefs.SectionFilter;
import flipboard.core.ImageStoreHolder;
import flipboard.core.NetworkManager;
import flipboard.gui.flip.FlipDirection;
import flipboard.gui.flip.FlippingContainer;
import flipboard.gui.item.AlbumItemView;
import flipboard.gui.item.DefaultItemView;
import flipboard.gui.item.ImageItemView;
import flipboard.gui.item.FeedItemView;
import flipboard.gui.item.PostItemView;
import flipboard.gui.item.VideoItemView;
import flipboard.json.AvailabilityResponse;
import flipboard.json.JsonValue;
import flipboard.model.FeedItem;
import flipboard.util.BitmapUtil;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.Strings;
import flipboard.util.Visitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SectionView extends FlippingContainer implements Observer {
    public static final Logger log = Logger.getLogger("section");

    public final Section section;
    /**
     * Local copy of the section's items, refilled by reloadItems; section.hasNewItems compares the
     * section against it to decide whether a reload is needed.
     */
    final List items;
    final User user;
    final Context context;
    /**
     * Holds the id of every item createPages has considered, including items it filtered
     * out. An item returns here to be considered again only when it was dropped for lack of page
     * budget.
     */
    final Set<JsonValue> seenIds;
    /**
     * Section pages in page order; createPages inserts into it directly, before the pages reach
     * the container. The container's pages may hold more than these, such as the footer, so code
     * checks currentPage against sectionPages.size() before treating the current page as a section
     * page.
     */
    final List<SectionPageView> sectionPages;
    final FlipboardManager manager;
    /**
     * Set by createPages through compareAndSet so a second call returns at once; createPages
     * clears it itself only when its loop throws.
     */
    final AtomicBoolean creatingPages;
    /**
     * Set when the section normalizes cover stories or the debug flag is on; handleFlipEnd then
     * calls onPageSelected after forward flips.
     */
    boolean debugMode;
    /**
     * When set, onPageShown recycles each item of the shown page after updating it.
     */
    boolean recycleItems;
    /**
     * Copied from section.updating at construction. While it is set, a modified END_UPDATE with
     * pages present is not reloaded. handleFlipEnd, onRefreshRequested and clearUpdating clear it.
     */
    boolean updating;
    boolean refreshWasShort;
    /**
     * Set by onRefreshRequested when it starts a fresh update; clearLoadingDialog drops it.
     */
    DelayedDialog loadingDialog;
    LoadingFooterView footer;
    /**
     * onPageSelected does nothing unless this is set.
     */
    boolean scrollable;
    /**
     * When set, createPages skips items marked read.
     */
    private boolean googleReader;
    /**
     * Starts from section.hasDatabaseId and is set once by addSection; Header.updateActionButton
     * hides the action button while it is set.
     */
    boolean databaseBacked;
    /**
     * Network listener created at the end of the constructor, added on attach and removed on
     * detach.
     */
    private Observer observer;

    static void handleFlipEnd(SectionView view, boolean flippedNext, boolean forceLoad) {
        // Prefetch runs after every flip, before any page creation.
        view.prefetchNearbyItems();
        // close to the last page: fetch more items if few are left and create more pages
        if ((flippedNext || forceLoad) && view.currentPage >= view.pages.size() - 4) {
            // Unseen items are items minus ids seen so far: 20 items with 16 seen leaves 4, which
            // is under 6, so more are loaded. createPages(0, ...) falls back to a budget of 10 new
            // pages.
            if (view.items.size() - view.seenIds.size() < 6) {
                view.updating = false;
                view.section.loadMore();
            }
            view.createPages(0, false, null);
        }
        // A backward flip that lands on the loading footer hides its loading state.
        if (!flippedNext && view.getCurrentFlippingPage().getView() == view.footer && view.footer.isLoading()) {
            view.footer.hideLoading();
        }
        // flippedNext holds inside this block, so the page before the current one is passed to
        // onPageSelected.
        if (flippedNext && view.debugMode) {
            int page = view.getCurrentPage();
            if (flippedNext) {
                page--;
            } else {
                page++;
            }
            view.onPageSelected(page);
        }
    }

    static String formatItemCount(SectionView view, int count) {
        // Count 1 picks the singular string; 0 picks the plural one because the first test fails,
        // as does 5.
        int resId = count != 0 && count <= 1 ? AppStrings.item_count_one : AppStrings.item_count_other;
        return Strings.format(view.context.getString(resId), count);
    }

    /** Leaves the footer as one page, the last, whether or not it is a page already. */
    final void detachFooter(LoadingFooterView footer) {
        // indexOfPage gives a negative index when the footer is not a page yet, and then it is
        // only added.
        int index = indexOfPage(footer);
        if (index >= 0 && index == getPageCount() - 1) {
            return;
        }
        if (index >= 0) {
            removePage(footer);
        }
        addPage(footer);
    }

    static void updateFooter(SectionView view) {
        // With no section pages the footer switches to its no-content state; otherwise only its
        // loading state is hidden.
        if (view.sectionPages.size() == 0) {
            view.footer.hideNoContent();
            Logger.MAIN.info("No content so ... yeah");
        } else {
            view.footer.hideLoading();
            Logger.MAIN.info("Hiding loading more page");
        }
    }

    /**
     * Clears the dialog field and always returns null.
     */
    static DelayedDialog clearLoadingDialog(SectionView view) {
        view.loadingDialog = null;
        return null;
    }

    /**
     * Clears the updating flag and always returns false.
     */
    static boolean clearUpdating(SectionView view) {
        view.updating = false;
        return false;
    }

    static void reloadInsertingItems(SectionView view) {
        // Passing true makes createPages insert new pages at the front and stop at the first item
        // already shown.
        view.reloadItems(true);
    }

    @Override
    public final void update(final Object observable, Object event, Object instance) {
        // observable must be a Section and event a SectionUpdateEvent, or these casts throw.
        final Section section = (Section) observable;
        SectionUpdateEvent sectionEvent = (SectionUpdateEvent) event;
        switch (sectionEvent) {
            case IN_PROGRESS:
                // IN_PROGRESS can arrive off the main thread, so the state change is posted to it
                // with the event's instance.
                manager.runOnMainThread(new UpdateStateRunnable(this, instance));
                break;

            case END_UPDATE:
                if (section.hasItems()) {
                    // For END_UPDATE with items, instance is an AvailabilityResponse carrying the
                    // refresh and refreshWasShort flags.
                    AvailabilityResponse result = (AvailabilityResponse) instance;
                    final boolean modified = result.getBoolean("refresh");
                    refreshWasShort = result.getBoolean("refreshWasShort");
                    // Skipping the reload leaves new items in the section only; onRefreshRequested
                    // later finds them through hasNewItems and posts SectionUpdateTask.
                    if (updating && modified && sectionPages.size() > 0) {
                        // keep the current pages while an update is pending
                    } else {
                        reloadItems(modified);
                    }
                } else {
                    // nothing to show for this section
                    if (sectionPages.size() == 0) {
                        // An empty section with no pages shows the footer's no-content state;
                        // pages already built stay.
                        footer.hideNoContent();
                    }
                }
                break;

            default:
                break;
        }
    }

    public SectionView(Context context, Section section, int startIndex) {
        super(context);

        manager = FlipboardManager.app;
        user = manager.getUser();
        this.context = context;
        sectionPages = new ArrayList<SectionPageView>(10);
        this.section = section;
        creatingPages = new AtomicBoolean();
        // items comes from section.getItems before any update is started, so an empty list here
        // triggers startUpdate.
        items = section.getItems();

        if (items.size() == 0) {
            section.startUpdate();
        }
        updating = section.updating.get();
        // seenIds must exist before createPages runs below, since createPages reads and fills it.
        seenIds = new HashSet<JsonValue>();
        googleReader = "googlereader".equals(section.service) && SectionFilter.cacheFlag;
        scrollable = section.normalizeCoverStories() || "googlereader".equals(section.service);
        debugMode = section.normalizeCoverStories() || SectionFilter.debugFlag;
        databaseBacked = section.hasDatabaseId();

        footer = new LoadingFooterView(this);

        // if we have items already on launch, show them!
        if (items.size() > 0) {
            // An Integer argument sets the new-page budget: startIndex 2 allows up to 6 new pages,
            // enough to reach the start page and several after it.
            createPages(startIndex + 4, false, new SectionEmptyListener(this));

            // createPages fills sectionPages synchronously, so this check sees its pages even
            // though they reach the container later; it fails if createPages returned early.
            if (sectionPages.size() > startIndex) {
                BitmapUtil.forEachInstance(sectionPages.get(startIndex), DownloadImageView.class, new DownloadImageRefreshListener(this));
            }
        } else {
            // With no items yet, the footer shows no-content while an update is running and hides
            // it otherwise.
            if (section.updating.get()) {
                footer.updateNoContent();
            } else {
                footer.hideNoContent();
            }
        }

        observer = new RefreshOnFlagListener(this);
    }

    void reloadItems(final boolean modified) {
        // Replaces the copy with the section's current items; seenIds is kept, so createPages only
        // builds pages for ids not seen before.
        items.clear();
        items.addAll(section.items);

        createPages(0, modified, new ShowCountListener(this, modified));
    }

    public void collectCurrentItems(List f) {
        // Nothing is collected when the current page is past the section pages, such as the
        // footer.
        if (getCurrentPage() < sectionPages.size()) {
            SectionPageView sv = sectionPages.get(getCurrentPage());
            // Walks the children backwards, so items are added in reverse child order. Every child
            // other than the header must be a FeedItemView.
            for (int i = sv.getChildCount() - 1; i >= 0; i--) {
                View child = sv.getChildAt(i);
                if (child == ((SectionPageView) sv).header) {
                    continue;
                }

                f.add(((FeedItemView) child).item);
            }
        }
    }

    public boolean findOrLoadItem(String itemId) {
        // Three outcomes: the item is already on a page (handled by scheduleRemoval), it has never
        // been seen (a targeted createPages run), or it was seen and filtered out (false).
        JsonValue itemIdJsonValue = JsonValue.fromString(itemId);
        if (scheduleRemoval(itemIdJsonValue)) {
            return true;
        }
        if (!seenIds.contains(itemIdJsonValue) && items != null) {
            // A JsonValue target lets createPages keep making pages, up to 100, until the target
            // turns up.
            createPages(itemIdJsonValue, false, new ApplyItemListener(this, itemIdJsonValue));
            return true;
        }
        return false;
    }

    /**
     * Searches non-dismissed pages from last to first, matching by id equality. For the first page
     * holding the item, it posts BindPageRunnable with that page and its index 400 ms later and
     * returns true.
     */
    final boolean scheduleRemoval(JsonValue itemId) {
        boolean removed = false;
        if (sectionPages != null) {
            for (int i = sectionPages.size() - 1; i >= 0; i--) {
                SectionPageView page = sectionPages.get(i);
                if (page.dismissed) {
                    continue;
                }
                for (int j = page.getChildCount() - 1; j >= 0; j--) {
                    View child = page.getChildAt(j);
                    if (child == page.header) {
                        continue;
                    }

                    if (((FeedItemView) child).item.id.equals(itemId)) {
                        removed = true;
                        break;
                    }
                }

                if (removed) {
                    manager.runOnMainThreadDelayed(400L, new BindPageRunnable(this, i, page));
                    return true;
                }
            }
        }
        return false;
    }

    final void addSection() {
        // The toast shows on every call; the rest runs only the first time.
        FlipboardToast.showPlainToast((FlipboardActivity) getContext(), getResources().getString(AppStrings.section_added));
        if (!databaseBacked) {
            databaseBacked = true;

            // Each page header is refreshed; with databaseBacked now set, updateActionButton hides
            // its button.
            for (int i = sectionPages.size() - 1; i >= 0; i--) {
                sectionPages.get(i).header.updateActionButton();
            }
            footer.refreshHeader();

            user.addSection(section, true);
        }
    }

    public void logItems() {
        Logger.MAIN.info("Section %s: %d items", section.title, section.items.size());
        int i = 0;
        for (FeedItem t : (List<FeedItem>) section.getItems()) {
            // When both title and text are null, String.valueOf yields the text "null", which is
            // logged.
            String text = String.valueOf(t.title == null ? t.text : t.title);
            if (text != null) {
                // Text is cut to at most 128 characters: a 300-character title logs its first 128.
                text = text.substring(0, Math.min(text.length(), 128));
            }
            Logger.MAIN.info("    %d: type=%s, text=%s, prov=%s", i++, t.type, text, t.getPrimaryItem().getStatsSummary());
        }
    }

    public void dumpPages() {
        View view = pages.get(currentPage).getView();
        // Logs one less than the container's page count, with the current page marked "*".
        Logger.MAIN.info("%d pages, current index=%d", pages.size() - 1, currentPage);
        for (int i = 0, n = pages.size(); i < n; i++) {
            View page = pages.get(i).getView();
            if (page instanceof SectionPageView) {
                // The item count is the child count minus one, leaving out the header child that
                // other methods skip.
                Logger.MAIN.info("%spage %d %s: %d items", page == view ? "*" : "", i, page.getVisibility() == View.VISIBLE ? "visible" : "", (page instanceof ViewGroup ? ((ViewGroup) page).getChildCount() : 0) - 1);
                SectionPageView sectionPageView = (SectionPageView) page;
                for (int j = 0; j < sectionPageView.getChildCount(); j++) {
                    View child = sectionPageView.getChildAt(j);
                    if (child instanceof FeedItemView) {
                        FeedItem t = ((FeedItemView) child).getItem();
                        String text = String.valueOf(t.title == null ? t.text : t.title);
                        if (text != null) {
                            text = text.substring(0, Math.min(text.length(), 32));
                        }
                        Logger.MAIN.info("    type=%s, text=%s, liked=%s", t.type, text, t.isSelected());
                    }
                }
            } else {
                Logger.MAIN.info("%s%s %d %s", page == view ? "*" : "", page.getClass().getName(), i, page.getVisibility() == View.VISIBLE ? "visible" : "");
            }
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration here pairs with removal in onDetachedFromWindow, so a detached view gets no
        // section or network events.
        section.addObserver(this);
        NetworkManager.instance.addListener(observer);
        // An update that ended before the view was attached told nobody: show what it left.
        if (sectionPages.size() == 0 && !section.updating.get()) {
            // hasNewItems compares against the local items list; reloadItems(false) then appends
            // the new pages rather than inserting them.
            if (section.hasNewItems(items)) {
                reloadItems(false);
            } else if (!section.hasItems()) {
                footer.hideNoContent();
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        section.removeObserver(this);
        NetworkManager.instance.removeListener(observer);
    }

    /**
     * Creates pages for the section items that are not shown yet and hands them to the manager.
     *
     * @param obj                          the id of an item that should end up on a page,
     *                                     or the number of pages to create
     * @param addIntoCurrentPageIfPossible true to insert the new pages at the front of the section
     * @param cb                           called once the pages are added
     */
    private void createPages(Object obj, boolean addIntoCurrentPageIfPossible, Visitor cb) {
        // compareAndSet flips the flag only if it was false, so concurrent callers see true and
        // return without creating pages.
        if (!creatingPages.compareAndSet(false, true)) {
            // Avoid multiple simultaneous page creations
            return;
        }

        // A JsonValue is a target id and an Integer is a page budget; anything else, including
        // null, leaves the budget at 10.
        final JsonValue targetItemId = (obj instanceof JsonValue ? (JsonValue) obj : null);
        int itemsPerPageOverride = (obj instanceof Integer ? (Integer) obj : 10);

        long t = System.currentTimeMillis();
        final List<SectionPageView> newPages = new ArrayList<SectionPageView>();
        final List<FeedItem> sectionItems = section.items;
        // True only for the very first run; it suppresses the main-thread warning and is handed to
        // AddPagesRunnable.
        final boolean firstViews = sectionPages.size() == 0;
        // Captured before any insertion, so AddPagesRunnable still knows the page shown before
        // this run.
        final int oldPageIndex = currentPage;

        // creating page views is expensive; warn when on the UI thread,
        // but don't warn if it's our first page
        AtomicInteger itemsAdded = new AtomicInteger();

        if (manager.isMainThread() && !firstViews) {
            Logger.MAIN.warn("createSomePages normally is not run on the UIthread");
        }

        // itemsPerPage limits new pages, not items per page. Insert mode is unlimited because it
        // stops at the first seen item; target mode allows 100 until the target is found;
        // otherwise the Integer is used, and 0 or less falls back to 10.
        int itemsPerPage;
        if (addIntoCurrentPageIfPossible) {
            itemsPerPage = Integer.MAX_VALUE;
        } else if (targetItemId != null) {
            itemsPerPage = 100;
        } else {
            itemsPerPage = itemsPerPageOverride > 0 ? itemsPerPageOverride : 10;
        }

        // keep track of where we are in the index to insert the next page
        int insertIndex = (addIntoCurrentPageIfPossible ? 0 : sectionPages.size());
        // Counts items dropped for lack of page budget; the counter is never reset, so the third
        // drop ends the loop.
        int consecutiveFilteredItems = 0;

        // Index of the first new page, passed to AddPagesRunnable.
        final int firstIndexOnPage = insertIndex;
        // set when inserting stops at an item that is shown already
        final AtomicBoolean sawRefreshedItem = new AtomicBoolean(false);

        try {
            for (int i = 0, size = sectionItems.size(); i < size; i++) {
                FeedItem item = sectionItems.get(i);

                if (targetItemId != null && item.id.equals(targetItemId)) {
                    // Once the target is reached, the budget becomes the larger of 4 and one more
                    // than the new pages so far: found while 2 pages exist gives 4, while 5 exist
                    // gives 6.
                    itemsPerPage = Math.max(4, newPages.size() + 1);
                    log.info("found target item on %d'th page, set max pages to %d", newPages.size(), itemsPerPage);
                }

                // only process new items
                if (seenIds.contains(item.id)) {
                    // The new items arrive at the beginning of the list.
                    // If we've seen one, we've seen all remaining items.
                    if (addIntoCurrentPageIfPossible) {
                        sawRefreshedItem.set(true);
                        break;
                    }

                    continue;
                }
                // The id is recorded before the filters below, so a filtered item is never
                // reconsidered; only a budget drop removes it again.
                seenIds.add(item.id);

                if (section.isItemInDatabase(item)) {
                    // Don't show item now.
                    continue;
                }

                // skip read items
                if (googleReader && item.isRead) {
                    continue;
                }

                // skip statuses without a canonical url
                if (item.type.equals("status") && item.getCanonicalUrl() == null) {
                    continue;
                }

                String itemType = item.type.toString();
                FeedItem viewItem = item;
                boolean hasView = true;

                // Statuses pass unchanged. Post, image and video request their image url at 500
                // times the scale factor, so 1000 at scale 2.0; albums request it for their first
                // child. Any other type is shown through its first referring item as a status, or
                // gets no view.
                if (!itemType.equals("status")) {
                    if (!(itemType.equals("post") || itemType.equals("image") || itemType.equals("video"))) {
                        if (itemType.equals("album")) {
                            // smaller album images
                            List<FeedItem> replies = item.items;
                            if (replies != null && replies.size() > 0) {
                                replies.get(0).getImageUrlForWidth((int) (500 * FlipboardApplication.instance.getScaleFactor()));
                            }
                        } else {
                            log.info("Not sure what kind of item %s is!", item);

                            // try "referredBy"
                            if (item.referredByItems != null && item.referredByItems.size() > 0) {
                                viewItem = (FeedItem) item.referredByItems.get(0);
                                itemType = "status";
                            } else {
                                log.info("no referred by item: skipping");
                                hasView = false;
                            }
                        }
                    } else {
                        // larger feature images
                        item.getImageUrlForWidth((int) (500 * FlipboardApplication.instance.getScaleFactor()));
                    }
                }

                FeedItemView itemView = null;
                if (hasView) {
                    // A status, including a referring item standing in for an unknown type, falls
                    // through to DefaultItemView.
                    if ("post".equals(itemType)) {
                        itemView = new PostItemView(context, viewItem);
                    } else if ("album".equals(itemType)) {
                        itemView = new AlbumItemView(context, viewItem);
                    } else if ("image".equals(itemType)) {
                        itemView = new ImageItemView(context, viewItem);
                    } else if ("video".equals(itemType)) {
                        itemView = new VideoItemView(context, viewItem);
                    } else {
                        itemView = new DefaultItemView(context, viewItem);
                    }
                    itemView.setFeedSection(section);
                }

                if (itemView != null) {
                    SectionPageView page = null;

                    // Full-width items always get a new page
                    if (!itemView.isFullWidth()) {
                        int firstPageIndex = Math.max(0, insertIndex - 3);
                        for (int j = firstPageIndex; j < insertIndex; j++) {
                            SectionPageView candidatePage = sectionPages.get(j);
                            if (candidatePage.canAddItem(itemView)) {
                                page = candidatePage;
                                break;
                            }
                        }
                    }

                    if (page == null) {
                        // A new page is made only while the budget allows; otherwise the item is
                        // dropped and its id released for a later run.
                        if (newPages.size() < itemsPerPage) {
                            page = new SectionPageView(this);
                            newPages.add(page);
                            sectionPages.add(insertIndex, page);
                            insertIndex++;
                        } else {
                            // Stop adding items if we exceed the amount of pages to add
                            seenIds.remove(item.id);
                            consecutiveFilteredItems++;
                            if (consecutiveFilteredItems >= 3) {
                                break;
                            }
                            continue;
                        }
                    }

                    page.itemCount++;
                    // A page already inside the container's hierarchy is changed on the main
                    // thread through AddItemRunnable; a page built in this run has no parent yet
                    // and is filled directly.
                    if (page.getParent() != null && page.getParent().getParent() != null) {
                        // the page is attached already; add the item through the manager
                        page.sectionView.manager.runOnMainThread(new AddItemRunnable(page, itemView));
                    } else {
                        page.addItem(itemView);
                    }

                    itemsAdded.incrementAndGet();
                }
            }
        } catch (Throwable t2) {
            // catch any exception and avoid locking the page creation flag
            Logger.MAIN.warn("Unexpected exception creating pages: %-E", t2);
            // Clearing the flag lets later calls run; pages already inserted into sectionPages
            // stay there, but AddPagesRunnable is not posted and cb is not called.
            creatingPages.set(false);
            return;
        }

        log.info("Create %d %s pages, %d total, %d of %d items: %,d ms", newPages.size(), addIntoCurrentPageIfPossible ? "inserted" : "appended",
                sectionPages.size(), seenIds.size(), sectionItems.size(), System.currentTimeMillis() - t);

        // Posted to the main thread along with the callback, the insertion index, the
        // refreshed-item flag, the first-run flag and the old page index.
        manager.runOnMainThread(new AddPagesRunnable(this, newPages, cb, firstIndexOnPage, sawRefreshedItem, firstViews, oldPageIndex));
    }

    /**
     * Walks from pageIndex in direction for at most textNear pages until one adds selected items,
     * then continues up to textFar more pages from where the first walk stopped. start marks the
     * list size on entry, so items added by an earlier call do not count as candidates here.
     */
    private void collectNearby(int textNear, int textFar, int pageIndex, int direction, List<FeedItemView> nearby) {
        int pageNum = sectionPages.size();
        int start = nearby.size();

        // first collect items from the nearest pages until one yields candidates
        for (; --textNear >= 0 && pageIndex >= 0 && pageIndex < pageNum; pageIndex += direction) {
            SectionPageView sectionPageView = sectionPages.get(pageIndex);
            sectionPageView.collectSelectedItems(nearby);
            if (nearby.size() > start) {
                break;
            }
        }

        // only fetch items farther away once nearer pages produced candidates
        if (nearby.size() > start) {
            for (; --textFar >= 0 && pageIndex >= 0 && pageIndex < pageNum; pageIndex += direction) {
                SectionPageView sectionPageView = sectionPages.get(pageIndex);
                sectionPageView.collectSelectedItems(nearby);
            }
        }
    }

    @Override
    public final void postFlipComplete() {
        super.postFlipComplete();
        // The footer or any other non-section page gets no prefetch or item update here.
        if (currentPage < sectionPages.size()) {
            prefetchNearbyItems();

            ((SectionPageView) sectionPages.get(currentPage)).forEachItem(new UpdateItemListener(this));
        }
    }

    public final void refreshItem(FeedItem item) {
        // currentPage must index a section page, or get throws. Matching is by identity, against
        // either the view's item or its primary item.
        SectionPageView page = sectionPages.get(currentPage);
        FeedItemView itemView = null;
        for (int i = page.getChildCount() - 1; i >= 0; i--) {
            View child = page.getChildAt(i);
            if (child == page.header) {
                continue;
            }
            FeedItemView candidate = (FeedItemView) child;
            if (candidate.item == item || candidate.item.getPrimaryItem() == item) {
                itemView = candidate;
                break;
            }
        }
        if (itemView != null) {
            itemView.updateView();
        }
    }

    final void prefetchNearbyItems() {
        // prefetch what's nearby if those items have not already been downloaded
        final NetworkManager networkStatus = NetworkManager.instance;
        // Only prefetch items while connected
        if (networkStatus.isConnected()) {
            final List<FeedItemView> nearby = new ArrayList<FeedItemView>();
            // Looks backward from the current page and forward from the next one, so the current
            // page is counted once, in the backward walk.
            collectNearby(5, 8, currentPage, -1, nearby);
            collectNearby(5, 8, currentPage + 1, 1, nearby);
            final int length = nearby.size();
            if (length != 0) {
                // Keyed by id, so an item reached twice is fetched only once.
                final Map<JsonValue, FeedItem> itemsById = new HashMap<JsonValue, FeedItem>(3);
                for (int i = 0; i < nearby.size(); i++) {
                    FeedItemView itemViewBase = nearby.get(i);

                    FeedItem item = itemViewBase.getItem();
                    // related items are fetched too, by id
                    item = item.getPrimaryItem();
                    itemsById.put(item.id, item);

                    if (item.crossPosts != null) {
                        for (FeedItem related : (List<FeedItem>) item.crossPosts) {
                            itemsById.put(related.id, related);
                        }
                    }
                }

                if (itemsById.size() > 0) {
                    long t = System.currentTimeMillis();
                    // The ids, the id-to-item map, the start time and the views are handed to
                    // CommentaryCallback.
                    manager.fetchItems(new ArrayList<JsonValue>(itemsById.keySet()), new CommentaryCallback(this, itemsById, t, nearby));
                }
            }
        }
    }

    public final void onPageSelected(int page) {
        if (scrollable) {
            // The context must be a FeedActivity; markAsRead runs even when page is out of range.
            FeedActivity activity = (FeedActivity) getContext();
            if (page >= 0 && sectionPages != null && page < sectionPages.size()) {
                ((SectionPageView) sectionPages.get(page)).forEachItem(new ItemLoadListener(this, activity));
            }
            activity.markAsRead(null);
        }
    }

    @Override
    public final void onFlipFinished(FlipDirection direction) {
        super.onFlipFinished(direction);

        if (direction == FlipDirection.NEXT) {
            // A forward flip posts SectionRefreshTask. After a backward flip the page just left
            // sits at current + 1, and its view and the current view go to PageNukeTask.
            manager.postToHandler(new SectionRefreshTask(this));
        } else {
            int index = getCurrentPage() + 1;
            View left = pages.get(index).getView();
            View right = pages.get(currentPage).getView();
            manager.postToHandler(new PageNukeTask(this, left, right, index));
        }
    }

    @Override
    public final void onRefreshRequested() {
        if (!NetworkManager.instance.isConnected()) {
            Context c = getContext();
            FlipboardToast.showErrorToast((FlipboardActivity) c, c.getResources().getString(AppStrings.network_unavailable));
        } else {
            // Clearing updating means the next modified END_UPDATE reloads instead of being
            // skipped.
            updating = false;
            // Items held back by update() are applied here without starting another update;
            // otherwise a retry dialog shows while a fresh update runs.
            if (section.hasNewItems(items)) {
                log.info("processing new items from previous ignored update!");
                manager.postToHandler(new SectionUpdateTask(this));
            } else {
                // show a loading dialog while the section updates
                loadingDialog = new SectionRetryDialog(this, (Activity) getContext(), AppStrings.loading_section);
                loadingDialog.bindCloseButton();
                loadingDialog.show();
                section.startUpdate();
            }
        }
    }

    final void startSectionLoad() {
        // Posted to ImageStoreHolder's queue rather than run on the calling thread.
        ImageStoreHolder.instance.post(new SectionLoadTask(this));
    }

    public final void updateItem(FeedItem item) {
        // Unlike refreshItem, matching is by id equality, so a different object with the same id
        // still matches; no match returns silently.
        SectionPageView page = sectionPages.get(getCurrentPage());
        JsonValue itemId = item.id;
        FeedItemView itemView;
        int i = page.getChildCount();
        while (true) {
            i--;
            if (i < 0) {
                return;
            }
            View child = page.getChildAt(i);
            if (child == page.header) {
                continue;
            }
            itemView = (FeedItemView) child;
            if (itemView.item.id.equals(itemId)) {
                break;
            }
        }
        itemView.updateView();
    }

    /**
     * Header inflated from a layout; the two-argument constructor is the one Android uses for XML
     * inflation.
     */
    public static class Header extends FrameLayout implements View.OnClickListener {
        TextTarget titleView;
        View background;
        View divider;
        Button actionButton;
        Button secondaryButton;
        SectionView sectionView;

        boolean unreadOnly;

        public Header(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onFinishInflate() {
            // Child views exist only once inflation has finished, so they are looked up here; bind
            // needs all of them.
            super.onFinishInflate();

            titleView = (TextTarget) findViewById(ViewIds.header_title);
            background = findViewById(ViewIds.header_background);
            divider = findViewById(ViewIds.header_divider);
            actionButton = (Button) findViewById(ViewIds.header_action_button);
            secondaryButton = (Button) findViewById(ViewIds.header_secondary_button);
        }

        final void bind(Section section, int textColor, int textShadowColor, boolean attachedVertically, boolean flush, boolean unreadOnly) {
            this.unreadOnly = unreadOnly;

            titleView.setText(section.title);
            titleView.setTextColor(textColor);
            // Shadow of radius 0.5 offset one pixel down, in the given shadow color.
            titleView.setShadowLayer(0.5f, 0, 1.0f, textShadowColor);

            if (attachedVertically) {
                background.setBackgroundResource(DrawableIds.header_background_attached);
            }

            if (flush) {
                // A flush header zeroes the divider's left and right margins and keeps its top and
                // bottom margins.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
                if (params != null) {
                    params.setMargins(0, params.topMargin, 0, params.bottomMargin);
                }
            }

            secondaryButton.setBackgroundResource(unreadOnly ? DrawableIds.secondary_button_unread : DrawableIds.secondary_button);

            updateActionButton();
        }

        final void updateActionButton() {
            // The button offers adding the section only for a remote section not yet in the
            // database; INVISIBLE keeps its layout space.
            if (sectionView.section.isRemote() && !sectionView.databaseBacked) {
                actionButton.setBackgroundResource(unreadOnly ? DrawableIds.action_button_unread : DrawableIds.action_button);
                actionButton.setOnClickListener(this);
            } else {
                actionButton.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // Clicks that end a drag are ignored; after addSection sets databaseBacked,
            // updateActionButton hides the button.
            if (!FlipboardManager.app.isTouchMoved()) {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (view == actionButton) {
                    sectionView.addSection();
                    updateActionButton();
                }
            }
        }
    }
}
