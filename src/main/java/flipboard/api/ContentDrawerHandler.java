/*
 * Builds the item list for the content drawer. Index 0 holds a guide item linking to the user's
 * visible sections; index 1 holds a services item that groups the remote service list by login
 * state. insertGuideItem places the guide item and registers callbacks for the two remote JSON
 * files. guideLoaded and servicesLoaded gate delivery: deliverItems passes the list straight to an
 * observer only when both are set, and otherwise sends null and calls publishItems. The
 * synchronized items list also serves as a monitor, which buildServicesItem notifies after
 * inserting the services item. Static helpers expose the private linking and image resolution to
 * other classes in the package.
 */
package flipboard.api;

import android.content.Context;

import flipboard.app.AppStrings;
import flipboard.json.JsonValue;
import flipboard.model.Article;
import flipboard.model.ArticleList;
import flipboard.model.Item;
import flipboard.model.ItemFolder;
import flipboard.model.LinkItem;
import flipboard.model.ListItem;
import flipboard.model.Separator;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.SourcedObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContentDrawerHandler {
    static final JsonValue favoritesKey;
    private static final JsonValue featuredKey;
    static final JsonValue socialKey;
    /**
     * Set only by buildServicesItem, under the items lock.
     */
    boolean servicesLoaded;
    public static final JsonValue favoritesId;
    public static final Logger log;
    /**
     * Read together with servicesLoaded before items are delivered; while it is false,
     * insertGuideItem keeps watching the guide file.
     */
    boolean guideLoaded;
    ListItem guideItem;
    ArticleList servicesItem;
    Context context;
    /**
     * Observers registered by deliverItems; they stay registered until removeObserver.
     */
    final SourcedObservable observers;
    /**
     * Synchronized list that is also used as a wait/notify monitor.
     */
    List items;

    static {
        featuredKey = JsonValue.fromString("content_guide_featured");
        favoritesKey = JsonValue.fromString("content_guide_favorites");
        socialKey = JsonValue.fromString("content_guide_social");
        favoritesId = JsonValue.fromString("_favorites_");
        log = Logger.getLogger("contentdrawerhandler");
    }

    // Orders the services: the Flipboard account first, then logged-in accounts, then all remaining services.
    static void buildServicesItem(ContentDrawerHandler handler, List services) {
        if (services == null) {
            Logger.MAIN.error("[ContentDrawerHandler] trying to parse null services");
            return;
        }
        // Starts as every service; each service placed above is removed, so what remains goes
        // under the more-services header.
        List otherServices = new ArrayList(services);
        List sortedItems = new ArrayList();
        log.info("Creating 'accounts' for %d services", Integer.valueOf(services.size()));
        User user = FlipboardManager.app.getUser();
        boolean accountsHeaderAdded = false;
        boolean flipboardAdded = false;
        for (Article service : (List<Article>) services) {
            Account account = user.findAccount(service.id.toString());
            log.info("    service %s: logged in = %s", service.id, Boolean.valueOf(account != null));
            if (account != null) {
                // A copy is made so the shared service entry keeps its own title and description;
                // the copy keeps the service id, which the account row opens.
                Article accountItem = service.copy();
                accountItem.title = JsonValue.fromString(account.displayName);
                accountItem.description = JsonValue.fromString(account.name);
                // The first Flipboard account is inserted at positions 0 and 1, ahead of any
                // accounts already added; a later Flipboard match is treated as an ordinary
                // account.
                if (!flipboardAdded && account.service.equals("flipboard")) {
                    sortedItems.add(0, new Separator(JsonValue.fromString(handler.context.getString(AppStrings.flipboardTitle)), null));
                    sortedItems.add(1, accountItem);
                    otherServices.remove(service);
                    flipboardAdded = true;
                    continue;
                }
                // The accounts header is added once, just before the first account that is not
                // Flipboard.
                if (!accountsHeaderAdded) {
                    sortedItems.add(new Separator(JsonValue.fromString(handler.context.getString(AppStrings.accountsHeader)), null));
                    accountsHeaderAdded = true;
                }
                sortedItems.add(accountItem);
                otherServices.remove(service);
                continue;
            }
            // Example: services [twitter (logged in), flipboard, facebook] give [Flipboard header,
            // flipboard, accounts header, twitter] here, then the more-services header and
            // facebook.
            if (!flipboardAdded && service.id.equals("flipboard")) {
                otherServices.remove(service);
                sortedItems.add(0, new Separator(JsonValue.fromString(handler.context.getString(AppStrings.flipboardTitle)), null));
                // The shared service entry itself is changed here, not a copy.
                service.description = JsonValue.fromString(handler.context.getString(AppStrings.flipboardDescription));
                service.displayName = JsonValue.fromString(handler.context.getString(AppStrings.flipboardTitle));
                sortedItems.add(1, service);
                flipboardAdded = true;
            }
        }
        log.info("---------------");
        // The more-services header appears only when at least one service was left unplaced.
        if (otherServices.size() > 0) {
            sortedItems.add(new Separator(JsonValue.fromString(handler.context.getString(AppStrings.moreServicesHeader)), null));
            sortedItems.addAll(otherServices);
        }
        handler.servicesItem.children = sortedItems;
        handler.servicesItem.title = JsonValue.fromString(handler.context.getString(AppStrings.servicesTitle));
        handler.servicesItem.icon = socialKey;
        // A services item added earlier is found by title and replaced; inserting at index 1 needs
        // at least one element, the guide item, to be in the list already.
        synchronized (handler.items) {
            for (int i = 0; i < handler.items.size(); i++) {
                if (handler.servicesItem.title.equals(((Item) handler.items.get(i)).title)) {
                    handler.items.remove(i);
                    break;
                }
            }
            handler.items.add(1, handler.servicesItem);
            handler.servicesLoaded = true;
            // Runs under the same lock and wakes one thread waiting on the items monitor.
            handler.items.notify();
        }
    }

    static void resolveImagesFor(ContentDrawerHandler handler, List itemList) {
        handler.resolveImages(itemList);
    }

    static List linkNestedItemsFor(ContentDrawerHandler handler, List unnestedItems) {
        return handler.linkNestedItems(unnestedItems);
    }

    public ContentDrawerHandler(Context context) {
        this.context = context;
        this.observers = new SourcedObservable(this);
        this.items = Collections.synchronizedList(new ArrayList());
        // Section events reach this handler through the listener registered with the manager.
        FlipboardManager.app.addObserver(new SectionEventListener(this));
    }

    public final void removeObserver(Observer observer) {
        // deliverItems is what registers one.
        this.observers.removeObserver(observer);
    }

    /**
     * The observer stays registered; when data is not ready it gets null now, and publishItems
     * starts loading.
     */
    public final void deliverItems(Observer observer) {
        this.observers.addObserver(observer);
        if (this.guideLoaded && this.servicesLoaded) {
            observer.update(this, DataEvent.ITEMS_RETRIEVED, this.items);
            return;
        }
        observer.update(this, DataEvent.ITEMS_RETRIEVED, null);
        publishItems();
    }

    public final void publishItems() {
        if (this.guideLoaded && this.servicesLoaded) {
            // Both files are parsed, so only a reload on the main thread is needed.
            FlipboardManager.app.runOnMainThread(new ReloadRunnable(this));
            return;
        }
        // The fetch waits until both files are parsed, so it gets its own thread instead of
        // blocking the manager's background handler.
        new Thread(new FetchItemsRunnable(this), "content-drawer").start();
    }

    /**
     * Rebuilt on every call from the user's current visible sections; a non-null entry at index 0
     * is taken to be the old guide item and replaced.
     */
    public final void insertGuideItem() {
        if (this.items.size() > 0 && this.items.get(0) != null) {
            this.items.remove(0);
        }
        this.guideItem = new ListItem();
        this.guideItem.groupId = favoritesId;
        this.guideItem.title = JsonValue.fromString(this.context.getString(AppStrings.contentGuideTitle));
        this.guideItem.icon = featuredKey;
        this.guideItem.children = ContentDrawerHandler.buildSectionLinks();
        this.items.add(0, this.guideItem);
        // Remote files are watched only until their data has been loaded.
        if (!this.guideLoaded) {
            FlipboardManager.app.watchRemoteFile("contentGuide.json?ver=1.8.1", new SectionsJsonCallback(this));
        }
        if (!this.servicesLoaded) {
            FlipboardManager.app.watchRemoteFile("services.json?ver=1.8.1", new ServicesJsonCallback(this));
        }
    }

    public final Item getGuideItem() {
        return this.guideItem;
    }

    /**
     * Walks the list and, for each link item with a brick, points the brick back at its item. A
     * two-per-row brick is swapped for an ItemFolder carrying the same image, size, perRow and
     * section; when the next item is also a two-per-row link, it can become the folder's target
     * and is collected for removal. Items of type 3 with children are processed recursively. The
     * same list is returned, changed in place.
     */
    private List linkNestedItems(List unnestedItems) {
        Item nextItem;
        LinkItem nextLink;
        ItemFolder iof;
        List nestedItems = new ArrayList();
        for (int i = 0; i < unnestedItems.size(); i++) {
            nextItem = null;
            Item item = (Item) unnestedItems.get(i);
            if (i + 1 < unnestedItems.size()) {
                nextItem = (Item) unnestedItems.get(i + 1);
            }
            if (!(item == null || item.getType() != 4 || ((LinkItem) item).brick == null)) {
                ((LinkItem) item).brick.section = (LinkItem) item;
                if (((LinkItem) item).brick.perRow == 2) {
                    iof = new ItemFolder();
                    iof.imageUrl = ((LinkItem) item).brick.imageUrl;
                    iof.width = ((LinkItem) item).brick.width;
                    iof.height = ((LinkItem) item).brick.height;
                    iof.perRow = ((LinkItem) item).brick.perRow;
                    iof.section = ((LinkItem) item).brick.section;
                    if (nextItem != null && nextItem.getType() == 4) {
                        nextLink = (LinkItem) nextItem;
                        if (nextLink.brick != null && nextLink.brick.perRow == 2 && iof.target != null) {
                            iof.target = ((LinkItem) nextItem).brick;
                            nestedItems.add(nextItem);
                        }
                    }
                    ((LinkItem) item).brick = iof;
                }
            }
            if (item.getType() == 3 && item.getChildren() != null) {
                item.children = linkNestedItems(item.getChildren());
            }
        }
        // Removal waits until after the loop so the indices used during the walk stay valid.
        unnestedItems.removeAll(nestedItems);
        return unnestedItems;
    }

    /**
     * One link per visible section, in the user's order, carrying its id, title and image.
     */
    static List buildSectionLinks() {
        List sectionLinks = new ArrayList();
        for (Section section : (List<Section>) FlipboardManager.app.getUser().getVisibleSections()) {
            LinkItem sectionLink = new LinkItem();
            sectionLink.remoteId = section.getSectionId();
            sectionLink.title = JsonValue.fromString(section.title);
            sectionLink.imageUrl = JsonValue.fromString(section.image);
            sectionLinks.add(sectionLink);
        }
        return sectionLinks;
    }

    /**
     * Holds the items lock for the whole walk; the lock is reentrant, so the recursive calls on
     * children lock again without blocking.
     */
    private void resolveImages(List itemList) {
        synchronized (this.items) {
            for (Item item : (List<Item>) itemList) {
                // Only http sources get a download, and only when the item has none yet, so a
                // second pass does not acquire the same image again.
                if (item.getSource() != null && item.getSource().startsWith("http") && item.download == null) {
                    item.download = FlipboardManager.app.getDownloadCache().acquire(item.getSource());
                }
                if (item.getType() == 4 && ((LinkItem) item).brick != null && ((LinkItem) item).brick.imageUrl != null) {
                    ((LinkItem) item).brick.download = FlipboardManager.app.getDownloadCache().acquire(((LinkItem) item).brick.imageUrl.toString());
                    // Only an expandable brick is treated as an ItemFolder, and only one with a
                    // target gets the target's image.
                    if (((LinkItem) item).brick.isExpandable() && ((ItemFolder) ((LinkItem) item).brick).target != null) {
                        ((ItemFolder) ((LinkItem) item).brick).target.download = FlipboardManager.app.getDownloadCache().acquire(((ItemFolder) ((LinkItem) item).brick).target.imageUrl.toString());
                    }
                }
                if (item.getChildren() != null) {
                    resolveImages(item.getChildren());
                }
            }
        }
    }
}
